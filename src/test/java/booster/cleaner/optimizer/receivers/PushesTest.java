/*
 * Robolectric tests check the notifications posted by the battery-level, date-time and time-clean
 * services, the push receiver, and the clean widget. setUp resets process state, sets stored start
 * dates, and adds another app, GAME, with a launcher entry, 60 MB of cache and a running service
 * backed by a real sleep process. tearDown kills that process. Services are started through
 * Robolectric controllers and then driven by sticky battery broadcasts and TIME_TICK. Each push is
 * read from the shadow notification manager by id and tapped through its PendingIntent to build
 * the screen it opens. Settings pass between tests and services through SharedPreferencesFile's
 * static setters.
 */
package booster.cleaner.optimizer.receivers;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.BatterySaverActivity;
import booster.cleaner.optimizer.activities.GBMainActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.activities.SplashActivity;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pushes of the app's background services, the push receivers and the clean widget. */
@RunWith(RobolectricTestRunner.class)
public class PushesTest {

    private static final String GAME = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * The OS process whose pid the fake running service reports; tearDown destroys it.
     */
    private Process process;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        SharedPreferencesFile.setCountStart(1);
        // Both start dates are pushed to Long.MAX_VALUE; dateTimeServicePushesOpenTheirScreens
        // moves them to the current time to get the process and cache pushes.
        SharedPreferencesFile.setStartDate(Long.MAX_VALUE);
        SharedPreferencesFile.setStartDateClean(Long.MAX_VALUE);
        // Another app with a launcher activity, 60 MB of cache and a service in a real process.
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        PackageStats stats = new PackageStats(GAME);
        // 60 × 1024 × 1024 = 62,914,560 bytes, the cache that the cache push is expected to show
        // as "60.0 MB".
        stats.cacheSize = 60L * 1024 * 1024;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME;
        launcher.activityInfo.name = GAME + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Makes GAME appear in launcher-intent queries alongside its package entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        // A real process gives the service a live pid; pid() returns a long and is narrowed to int
        // for the Android structs.
        process = new ProcessBuilder("sleep", "60").start();
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(GAME, GAME + ".Sync");
        service.pid = (int) process.pid();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(service));
        // The process entry shares the service's pid and lists GAME as its package, so both
        // lookups point at the same app.
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(GAME, service.pid, new String[]{GAME})));
    }

    @After
    public void tearDown() {
        process.destroy();
    }

    private void battery(int level, int scale, int plugged) {
        // Sent sticky, so a receiver registered later still gets the latest state; e.g. level 100
        // on scale 200 is the 50% the first test asserts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        ShadowLooper.idleMainLooper();
    }

    private void tick() {
        // Sends the minute tick that the services' runtime receivers react to, then runs what they
        // post.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the notification and opens the screen it starts. */
    private Activity tap(int id) throws Exception {
        // Sends the PendingIntent, takes the activity it started from the application, and builds
        // that class with its intent; a missing notification makes this throw.
        notifications.getNotification(id).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static String helpText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.help_text)).getText().toString();
    }

    @Test
    public void batteryLevelServiceShowsLevelAndChargerPush() throws Exception {
        SharedPreferencesFile.setDisplayLevelBattery(true);
        SharedPreferencesFile.setPushBatteryCharge(true);
        // Both settings are turned on before the service starts.
        Robolectric.buildService(BatteryLevelService.class).create().startCommand(0, 1);
        battery(100, 200, BatteryManager.BATTERY_PLUGGED_AC);
        Notification level = notifications.getNotification(101);
        assertEquals("Battery level: 50%", level.extras.getString(Notification.EXTRA_TEXT));
        // The level push is ongoing, so it cannot be swiped away.
        assertTrue((level.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(tap(101) instanceof BatterySaverActivity);

        // 102 is the charger push, caused by BATTERY_PLUGGED_AC; opening it is expected to cancel
        // it.
        Activity saver = tap(102);
        assertEquals(app.getString(R.string.help_text_charge_battery), helpText(saver));
        assertNull(notifications.getNotification(102));
    }

    @Test
    public void settingsKeepTheServiceWhileTheChargerPushIsOn() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.btn_settings).performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.check_display_level_battery)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.push_connect_charge_battery)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStoppedService());

        main.findViewById(R.id.btn_settings).performClick();
        settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.push_connect_charge_battery)).setChecked(false);
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BatteryLevelService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dateTimeServicePushesOpenTheirScreens() throws Exception {
        Robolectric.buildService(DateTimeService.class).create().startCommand(0, 1);
        // 20 of 200 is 10% with no charger, which yields the small-battery push under id 218.
        battery(20, 200, 0);
        assertEquals(app.getString(R.string.help_text_small_battery), helpText(tap(218)));

        // A start date of now makes the next tick post the process push, replacing the one under
        // id 218.
        SharedPreferencesFile.setStartDate(new Date().getTime());
        tick();
        assertEquals(app.getString(R.string.help_text_excess_process), helpText(tap(218)));

        // A clean date of now makes the next tick post the cache push, whose text carries GAME's
        // 60 MB.
        SharedPreferencesFile.setStartDateClean(new Date().getTime());
        tick();
        assertTrue(notifications.getNotification(218).extras.getString(Notification.EXTRA_TEXT).contains("60.0 MB"));
        assertTrue(tap(218) instanceof GarbageStartAnalyzeActivity);
    }

    @Test
    public void activeCleanEndsAtItsDate() {
        Robolectric.buildService(DateTimeService.class).create().startCommand(0, 1);
        SharedPreferencesFile.setClearingCache(true);
        // While the active date is a minute ahead, a tick keeps the clean running; once the date
        // reaches now, the next tick ends it.
        SharedPreferencesFile.setActiveDateClean(new Date().getTime() + 60000);
        tick();
        assertTrue(SharedPreferencesFile.isClearingCache());
        SharedPreferencesFile.setActiveDateClean(new Date().getTime());
        tick();
        assertFalse(SharedPreferencesFile.isClearingCache());
    }

    /** Sets the local clock to hour:00 and sends the minute tick; returns the push's intent. */
    private Intent timeClean(int hour) {
        // Only hour and minute are set; seconds and milliseconds keep the current values.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        tick();
        Notification push = notifications.getNotification(218);
        return push == null ? null : shadowOf(push.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> screen, int pushId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A push without a push_id extra reads as 0 and fails this check.
        assertEquals(pushId, intent.getIntExtra("push_id", 0));
    }

    @Test
    public void timeCleanServicePushesWhileTheAppIsClosed() {
        Robolectric.buildService(TimeCleanService.class).create().startCommand(0, 1);
        // Hours since the epoch by the wall clock; both stored times start at the current hour.
        int hour = (int) (new Date().getTime() / 3600000);
        SharedPreferencesFile.setTimeToProcess(hour);
        SharedPreferencesFile.setTimeToGameBoost(hour);
        // While the app counts as active, no push is posted.
        assertNull(timeClean(19));

        SharedPreferencesFile.setIsAppActive(false);
        // With the app closed, 19:00 gives the garbage push with push_id 1.
        assertOpens(GarbageStartAnalyzeActivity.class, 1, timeClean(19));
        SharedPreferencesFile.setTimeToProcess(hour - 12);
        // Process time 12 hours back gives the battery-saver push at 10:00 with push_id 2.
        assertOpens(BatterySaverActivity.class, 2, timeClean(10));
        SharedPreferencesFile.setTimeToGameBoost(hour - 12);
        assertOpens(GBMainActivity.class, 3, timeClean(10));
        SharedPreferencesFile.setTimeToGameBoost(hour - 48);
        // Game-boost time 48 hours back still gives the game push, but the following 10:00 tick
        // posts nothing.
        assertOpens(GBMainActivity.class, 3, timeClean(10));
        assertNull(timeClean(10));
    }

    @Test
    public void startedAgainTheServicesKeepOneTickReceiverEachAndDropThemWhenDestroyed() {
        // Each service gets two start commands; the tick receivers must stay at three afterwards
        // and drop to none once both services are destroyed.
        ServiceController<TimeCleanService> timeClean = Robolectric.buildService(TimeCleanService.class).create().startCommand(0, 1).startCommand(0, 2);
        ServiceController<DateTimeService> dateTime = Robolectric.buildService(DateTimeService.class).create().startCommand(0, 1).startCommand(0, 2);
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        assertEquals(3, shadowOf(app).getReceiversForIntent(tick).size());
        timeClean.destroy();
        dateTime.destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(tick).size());
    }

    @Test
    public void yandexPushOpensSplash() {
        // Sent explicitly to the receiver class with an arbitrary action, which is still expected
        // to start SplashActivity.
        app.sendBroadcast(new Intent("com.yandex.push.ANY").setClass(app, YandexPushReciver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanWidgetCleansOnTapUntilTheActiveDate() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget instance served by CleanWidgetReceiver with the clean layout.
        int widget = widgets.createWidget(CleanWidgetReceiver.class, R.layout.clean_widget);
        Robolectric.buildService(DateTimeService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(CleanWidgetReceiver.ACTION_CLICK));
        ShadowLooper.idleMainLooper();
        // getBackgroundPackage returns the last package passed to killBackgroundProcesses, so the
        // tap is expected to have killed GAME.
        assertEquals(GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(((TextView) widgets.getViewFor(widget).findViewById(R.id.clean_widget_text)).getText().toString().startsWith("Cleaned"));
        assertTrue(SharedPreferencesFile.isCleaningWidget());

        // With the active date at now, the next tick restores the widget's default text.
        SharedPreferencesFile.setActiveDateClean(new Date().getTime());
        tick();
        assertEquals(app.getString(R.string.clean_widget_text),
                ((TextView) widgets.getViewFor(widget).findViewById(R.id.clean_widget_text)).getText().toString());
    }
}
