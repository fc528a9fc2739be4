/*
 * Sends named analytics events through ModernTracker and writes a matching line to logcat under
 * the tag "AnalyticsEvent". Each public sender builds a fresh attribute map with a private helper,
 * sends it under a fixed dotted event name, then logs the same attributes read back from the map.
 * startActivity and sendWindowShow also share navigation state kept in static EventsUtils fields
 * (prevFragment, currentFragment, reasonChange). startActivity stores the source screen and reason
 * before launching the target. sendWindowShow, when run on the shown screen, reports whatever that
 * state holds at that moment.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import booster.cleaner.optimizer.interfaces.Events;

import com.inappertising.ads.tracking.ModernTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and the class keeps no fields of its own, so its only shared state is the
 * EventsUtils statics.
 */
public class AnalyticsUtils implements Events {

    /**
     * session.start carries an empty map. Unlike the other senders, this one skips sendEvent when
     * getInstance returns null, and the log line is written either way.
     */
    public static void sendSessionStart(Context context) {
        Map<String, String> attrs = getSessionStartMap();
        ModernTracker tracker = ModernTracker.getInstance(context);
        if (tracker != null) {
            tracker.sendEvent("session.start", attrs);
        }
        Log.i("AnalyticsEvent", "session.start: ");
    }


    /**
     * group, name and param are stored unchanged, so a null argument is kept as a null value and
     * logs as "null". For example, ("clean", "junk", "ok") logs "function.activate: clean junk
     * ok".
     */
    public static void sendFunctionActivate(Context context, String group, String name, String param) {
        Map<String, String> attrs = getFunctionActivateMap(group, name, param);
        ModernTracker.getInstance(context).sendEvent("function.activate", attrs);
        Log.i("AnalyticsEvent", "function.activate: " + attrs.get("group") + " " + attrs.get("name") + " " + attrs.get("param"));
    }

    /**
     * Same attribute keys as function.activate; only the event name differs.
     */
    public static void sendFunctionSuccess(Context context, String group, String name, String param) {
        Map<String, String> attrs = getFunctionSuccessMap(group, name, param);
        ModernTracker.getInstance(context).sendEvent("function.success", attrs);
        Log.i("AnalyticsEvent", "function.success: " + attrs.get("group") + " " + attrs.get("name") + " " + attrs.get("param"));
    }

    /**
     * Same attribute keys as function.activate, sent as function.abort.
     */
    public static void sendFunctionAbort(Context context, String group, String name, String param) {
        Map<String, String> attrs = getFunctionAbortMap(group, name, param);
        ModernTracker.getInstance(context).sendEvent("function.abort", attrs);
        Log.i("AnalyticsEvent", "function.abort: " + attrs.get("group") + " " + attrs.get("name") + " " + attrs.get("param"));
    }

    /**
     * The scan-start event carries only the group key.
     */
    public static void sendFunctionScanStart(Context context, String group) {
        Map<String, String> attrs = getFunctionScanStartMap(group);
        ModernTracker.getInstance(context).sendEvent("function.scan.start", attrs);
        Log.i("AnalyticsEvent", "function.scan.start: " + attrs.get("group"));
    }

    /**
     * Scan results carry group and param but no name key.
     */
    public static void sendFunctionScanSuccess(Context context, String group, String param) {
        Map<String, String> attrs = getFunctionScanSuccessMap(group, param);
        ModernTracker.getInstance(context).sendEvent("function.scan.success", attrs);
        Log.i("AnalyticsEvent", "function.scan.success: " + attrs.get("group") + " " + attrs.get("param"));
    }

    public static void sendFunctionScanAbort(Context context, String group, String param) {
        Map<String, String> attrs = getFunctionScanAbortMap(group, param);
        ModernTracker.getInstance(context).sendEvent("function.scan.abort", attrs);
        Log.i("AnalyticsEvent", "function.scan.abort: " + attrs.get("group") + " " + attrs.get("param"));
    }

    /**
     * Three cases. If prevFragment holds a screen other than SplashActivity (compared ignoring
     * case), the stored currentFragment, prevFragment and reasonChange are reported. Otherwise,
     * meaning no previous screen or a start from the splash, an automatic open of the main screen
     * is reported. "MainActivity" is used when the A/B value from SharedPreferencesFile is 0 or
     * -1, and "MainActivityScroll" is used for any other value.
     */
    public static void sendWindowShow(Activity activity, String from) {
        if (EventsUtils.prevFragment != null && !EventsUtils.prevFragment.equalsIgnoreCase("SplashActivity")) {
            EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.reasonChange);
        } else if (SharedPreferencesFile.getABTestMainScroll() == 0
                || SharedPreferencesFile.getABTestMainScroll() == -1) {
            EventsUtils.sendEventOpenTo("MainActivity", "null", EventsUtils.AUTO);
            // The string "null", not a null reference, is stored, so the next call takes the first
            // branch.
            EventsUtils.prevFragment = "null";
        } else {
            EventsUtils.sendEventOpenTo("MainActivityScroll", "null", EventsUtils.AUTO);
            EventsUtils.prevFragment = "null";
        }
        // name is the shown activity's simple class name and path is the caller-supplied from
        // value, such as the "from" extra that startActivity puts on its intent.
        Map<String, String> attrs = getWindowShowMap(activity.getClass().getSimpleName(), from);
        ModernTracker.getInstance(activity).sendEvent("window.show", attrs);
        Log.i("AnalyticsEvent", "window.show: " + attrs.get("name") + " " + attrs.get("path"));
    }

    /**
     * The price goes through String.valueOf in the helper, so a null Integer is sent as the text
     * "null" instead of throwing.
     */
    public static void sendThemeChange(Context context, String themeName, Integer themePrice) {
        Map<String, String> attrs = getThemeChangeMap(themeName, themePrice);
        ModernTracker.getInstance(context).sendEvent("theme.change", attrs);
        Log.i("AnalyticsEvent", "theme.change: " + attrs.get("name") + " " + attrs.get("price"));
    }

    public static void sendThemeClick(Context context, String themeName, Integer themePrice) {
        Map<String, String> attrs = getThemeClickMap(themeName, themePrice);
        ModernTracker.getInstance(context).sendEvent("theme.click", attrs);
        Log.i("AnalyticsEvent", "theme.click: " + attrs.get("name") + " " + attrs.get("price"));
    }

    public static void sendThemeBuy(Context context, String themeName, Integer themePrice) {
        Map<String, String> attrs = getThemeBuyMap(themeName, themePrice);
        ModernTracker.getInstance(context).sendEvent("theme.buy", attrs);
        Log.i("AnalyticsEvent", "theme.buy: " + attrs.get("name") + " " + attrs.get("price"));
    }

    /**
     * Stores type as the reason for the change, then picks the source screen. For any caller other
     * than BaseActivity, the caller's simple name becomes prevFragment, and an open-from event is
     * sent to cls unless the caller is SplashActivity. For BaseActivity, prevFragment is left as
     * it was and is reported as the source.
     */
    public static void startActivity(Activity activity, Class<?> cls, String type) {

        EventsUtils.reasonChange = type;
        if (!activity.getClass().getSimpleName().equalsIgnoreCase("BaseActivity")) {
            EventsUtils.prevFragment = activity.getClass().getSimpleName();
            if (!activity.getClass().getSimpleName().equalsIgnoreCase("SplashActivity")) {
                EventsUtils.sendEventOpenFrom(activity.getClass().getSimpleName(), cls.getSimpleName(), EventsUtils.reasonChange);
            }
        } else {
            if (!activity.getClass().getSimpleName().equalsIgnoreCase("SplashActivity")) {
                EventsUtils.sendEventOpenFrom(EventsUtils.prevFragment, cls.getSimpleName(), EventsUtils.reasonChange);
            }
        }

        Intent intent = new Intent(activity, cls);
        // With CLEAR_TOP, if cls already runs in the task, the activities above it are finished
        // and that instance is brought forward rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller's simple class name travels as the "from" extra.
        intent.putExtra("from", activity.getClass().getSimpleName());

        activity.startActivity(intent);
    }

    /**
     * Builds the same intent as startActivity but touches no EventsUtils state and sends no event.
     * The result returns to the caller's onActivityResult with requestCode.
     */
    @Deprecated
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", activity.getClass().getSimpleName());

        activity.startActivityForResult(intent, requestCode);
    }

    /*----------------------- Private ---------------------------*/

    private static Map<String, String> getSessionStartMap() {
        // session.start has no attributes, so the map stays empty.
        Map<String, String> attrs = new HashMap<>();

        return attrs;
    }

    private static Map<String, String> getFunctionActivateMap(String group, String name, String param) {
        Map<String, String> attrs = new HashMap<>();
        // These keys must match the ones sendFunctionActivate reads back for its log line.
        attrs.put("group", group);
        attrs.put("name", name);
        attrs.put("param", param);

        return attrs;
    }

    private static Map<String, String> getFunctionSuccessMap(String group, String name, String param) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("group", group);
        attrs.put("name", name);
        attrs.put("param", param);

        return attrs;
    }

    private static Map<String, String> getFunctionAbortMap(String group, String name, String param) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("group", group);
        attrs.put("name", name);
        attrs.put("param", param);
        return attrs;
    }

    private static Map<String, String> getFunctionScanStartMap(String group) {
        Map<String, String> attrs = new HashMap<>();
        // Only group is used by the scan-start log line.
        attrs.put("group", group);
        return attrs;
    }

    private static Map<String, String> getFunctionScanSuccessMap(String group, String param) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("group", group);
        attrs.put("param", param);
        return attrs;
    }

    private static Map<String, String> getFunctionScanAbortMap(String group, String param) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("group", group);
        attrs.put("param", param);
        return attrs;
    }

    private static Map<String, String> getWindowShowMap(String name, String path) {
        Map<String, String> attrs = new HashMap<>();
        // name and path are the keys the window.show log line reads.
        attrs.put("name", name);
        attrs.put("path", path);
        return attrs;
    }

    private static Map<String, String> getThemeChangeMap(String name, Integer price) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("name", name);
        // String.valueOf(Object) is chosen for an Integer, so null becomes "null", and 99 becomes
        // "99".
        attrs.put("price", String.valueOf(price));
        return attrs;
    }

    private static Map<String, String> getThemeClickMap(String name, Integer price) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("name", name);
        attrs.put("price", String.valueOf(price));
        return attrs;
    }

    private static Map<String, String> getThemeBuyMap(String name, Integer price) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("name", name);
        attrs.put("price", String.valueOf(price));
        return attrs;
    }
}
