/*
 * Sends UI and push analytics events through ExternalAnalyticsManager, each payload a small JSON
 * string built by concatenation. Current and previous screen names are kept in shared static
 * fields. Both open events overwrite those fields, and callers such as DialogUtils read them to
 * build the next event and later restore them.
 */
package booster.cleaner.optimizer.utils;

import android.util.Log;

import com.inappertising.ads.ExternalAnalyticsManager;

public class EventsUtils {

    public static String currentFragment;
    public static String prevFragment;
    /**
     * Only read in the log lines here, and none of these methods assigns it.
     */
    public static String reasonChange;

    public static String AUTO = "auto", BUTTON = "button";

    public static void sendEventOpenTo(String to, String from, String type) {
        // For to "Home", from "Menu" and type "button", the payload is {"Home":{"Menu":"button"}}.
        String text = "{\"" + to + "\":{\"" + from + "\":\"" + type + "\"}}";
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent("UI.open.to", text);

        currentFragment = to;
        prevFragment = from;

        Log.d("WTF_EVENTS", "to: " + currentFragment + ", from: " + prevFragment + ", type: " + reasonChange);
    }

    public static void sendEventOpenFrom(String from, String to, String type) {
        String text = "{\"" + from + "\":{\"" + to + "\":\"" + type + "\"}}";
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent("UI.open.from", text);

        // Both open methods leave currentFragment as the destination and prevFragment as the
        // source, even though their parameter orders differ.
        currentFragment = to;
        prevFragment = from;

        Log.d("WTF_EVENTS", "from: " + prevFragment + ", to: " + currentFragment + ", type: " + reasonChange);
    }

    public static void sendEventButton(String activity, String button) {
        String text = "{\"" + activity + "\":\"" + button + "\"}";
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent("UI.button", text);
        Log.d("WTF_EVENTS", "ACTIVITY: " + activity + ", BUTTON: " + button);
    }

    public static void sendEventSelector(String activity, String selector, String variant, String prevVariant) {
        // For activity "Main", selector "theme", variant "dark" and prevVariant "light", the
        // payload is {"Main":{"theme":{"dark":"light"}}}, which nests the new variant over the old
        // one.
        String text = "{\"" + activity + "\":{\"" + selector + "\":{\"" + variant + "\":\"" + prevVariant + "\"}}}";
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent("UI.selector", text);
        Log.d("WTF_EVENTS", "ACTIVITY: " + activity + ", SELECTOR: " + selector + ", now: " + variant + ", old: " + prevVariant);
    }

    public static void sendEventPushClick(String pushID, String groupTest) {
        String text = "{\"" + pushID + "\":\"" + groupTest + "\"}";
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent("push.click", text);
        Log.d("WTF_EVENTS", "pushId: " + pushID + ", groupTest: " + groupTest);
    }

    public static void sendEventPushImpression(String pushID, String groupTest, String count) {
        String text = "{\"" + pushID + "\":{\"" + groupTest + "\":\"" + count + "\"}}";
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent("push.impression", text);
        Log.d("WTF_EVENTS", "pushId: " + pushID + ", groupTest: " + groupTest + ", count: " + count);
    }

}
