/*
 * Each test starts on fresh preferences with the scrolling main screen chosen and a sticky battery
 * broadcast, so screens that register later still read the level. runService fakes running
 * services of other apps backed by real processes, and open walks splash, main screen and one
 * button the way a user would. The tests then check what the battery saver, battery cooling and
 * regular cleaning screens kill, show, store or start, letting the main looper's clock run to
 * reach timed steps.
 */
package booster.cleaner.optimizer.battery;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.*;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Battery saver, battery cooling and regular cleaning, run from the scrolling main screen. */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Real child processes started by runService; tearDown destroys them so none outlive the test.
     */
    private final List<Process> processes = new ArrayList<>();
    /**
     * Grows with each runService call and is handed to the shadow activity manager in full every
     * time.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must come before any preference write below, since reset re-initialises the preferences
        // store.
        FreshProcess.reset();
        // open relies on this choice to land on MainActivityScroll.
        SharedPreferencesFile.setABTestMainScroll(1);
        // level 30 of 200 is 15 %
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
    }

    @After
    public void tearDown() {
        for (Process process : processes) {
            process.destroy();
        }
    }

    /** A running service of another app, in a real process so that /proc/<pid>/status is read. */
    private int runService(String pkg, String label) throws Exception {
        // Installs the package only when the previous service belongs to another package. Example:
        // game, game, chat installs two packages and lists three services.
        if (services.size() == 0 || !services.get(services.size() - 1).service.getPackageName().equals(pkg)) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xffff0000));
        }
        // sleep 60 keeps the pid alive for the test's length; tearDown ends it sooner.
        Process process = new ProcessBuilder("sleep", "60").start();
        processes.add(process);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // The list index as suffix keeps two services of one package distinct components.
        service.service = new ComponentName(pkg, pkg + ".Service" + services.size());
        service.pid = (int) process.pid();
        services.add(service);
        // setServices replaces the whole list, which is why the accumulated list is passed each
        // time.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        return service.pid;
    }

    private Activity open(int buttonOnMainScreen) throws Exception {
        // launch stops at the first screen that waits for input; that screen must hold
        // button_next, and follow then runs on to the main screen.
        Activity splash = StartApp.launch();
        splash.findViewById(R.id.button_next).performClick();
        Activity main = StartApp.follow(splash);
        assertTrue(main instanceof MainActivityScroll);
        main.findViewById(buttonOnMainScreen).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The new screen is built with the started intent itself, so any extras the main screen
        // put in reach it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batterySaverStopsTickedAppsAndSettingsThenShowsResult() throws Exception {
        // Three services in two packages; the saver groups them by package, so it counts two apps.
        int game = runService("com.example.game", "Game");
        int gameSync = runService("com.example.game", "Game");
        int chat = runService("com.example.chat", "Chat");
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        Activity saver = open(R.id.button_battery_saver);
        assertEquals("15%", text(saver, R.id.volume_battery));
        assertEquals("Apps to stop: 2", text(saver, R.id.battery_saver_percent_desc_top));
        saver.findViewById(R.id.check_app_0).performClick();

        saver.findViewById(R.id.reduce_battery_consumption_button).performClick();
        // The saver also turns Wi-Fi off, which is why Wi-Fi was switched on before opening it.
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertTrue(ShadowProcess.wasKilled(game) && ShadowProcess.wasKilled(gameSync) && ShadowProcess.wasKilled(chat));
        // Time runs on first so the saver reaches the point where it starts its result screen.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Activity result = StartApp.follow(saver);
        assertTrue(result instanceof BatterySaverPostActivity);
        assertEquals(SharedPreferencesFile.getValueOfferWall(), text(result, R.id.test_text));

        result.findViewById(R.id.push_widget_layout).performClick();
        // Tapping the push widget tile posts notification id 219.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(219));
        // tiles and screens are matched by index. getNextStartedActivity consumes each started
        // intent, so every check sees only the screen its own tap opened.
        int[] tiles = {R.id.clean_history_layout, R.id.privacy_layout, R.id.battery_layout,
                R.id.garbage_post_skin_layout, R.id.garbage_post_block_layout, R.id.garbage_post_booster_layout};
        Class<?>[] screens = {HistoryActivity.class, PrivacyAdviserActivity.class, BatteryCoolingActivity.class,
                SkinActivity.class, AppLockActivity.class, GBMainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            result.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rowStoppedThroughItsDialogIsNoLongerTicked() throws Exception {
        // Two services of one package make a single row.
        runService("com.example.game", "Game");
        int gameSync = runService("com.example.game", "Game");
        Activity saver = open(R.id.button_battery_saver);
        View row = ((android.view.ViewGroup) saver.findViewById(R.id.list_app)).getChildAt(0);
        // Tapping a row opens a confirm dialog; its positive button stops that package and hides
        // the row.
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the dialog run before the row and counter are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("Apps to stop: 0", text(saver, R.id.battery_saver_percent_desc_top));

        // Nothing is ticked now: the package's other service stays.
        saver.findViewById(R.id.reduce_battery_consumption_button).performClick();
        // With no row ticked the saver only shows a toast, so the remaining service of the package
        // is not killed.
        assertEquals(app.getString(R.string.none_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(gameSync));
    }

    @Test
    public void batteryCoolingScansThenShowsResult() throws Exception {
        Activity cooling = open(R.id.btn_battery_cooling);
        assertTrue(cooling instanceof BatteryCoolingActivity);
        // Right after setup the scan has not yet filled the bar.
        assertTrue(((ProgressBar) cooling.findViewById(R.id.progressBar)).getProgress() < 100);
        // Eight seconds of looper time lets the scan finish and start its result screen.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(100, ((ProgressBar) cooling.findViewById(R.id.progressBar)).getProgress());
        assertEquals(BatteryCoolingPostActivity.class.getName(), shadowOf(cooling).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coolingLeftBeforeTheEndOpensNoResult() {
        ActivityController<BatteryCoolingActivity> cooling = Robolectric.buildActivity(BatteryCoolingActivity.class).setup();
        // The screen is left before the scan ends; its timer must not start the result screen once
        // the time passes.
        cooling.pause().stop().destroy();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertNull(shadowOf(cooling.get()).getNextStartedActivity());
    }

    @Test
    public void regularCleaningSavedTimeBringsItsPush() throws Exception {
        Activity settings = open(R.id.btn_privacy_adviser);
        assertTrue(settings instanceof RegularCleaningActivity);
        ((Spinner) settings.findViewById(R.id.regular_cleaning_period_spinner)).setSelection(1);
        ((TimePicker) settings.findViewById(R.id.time_picker)).setCurrentHour(7);
        ((TimePicker) settings.findViewById(R.id.time_picker)).setCurrentMinute(30);
        settings.findViewById(R.id.save_button).performClick();
        assertEquals(7, SharedPreferencesFile.getRegularCleaningHour());
        // The spinner position is stored as its index, here 1.
        assertEquals(1, SharedPreferencesFile.getRegularCleaningSpinner());

        // The app is closed and the clock reaches 7:30.
        SharedPreferencesFile.setIsAppActive(false);
        // Starting TimeCleanService is what lets the later minute tick reach the code that posts
        // the push.
        Robolectric.buildService(TimeCleanService.class).create().startCommand(0, 1);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        // Today's date at 7:30 in the device's time zone, set on the clock the app reads.
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // The push is notification 217; its content intent is read back to see which screen it
        // opens.
        Intent push = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(217).contentIntent).getSavedIntent();
        assertEquals(GarbageStartAnalyzeActivity.class.getName(), push.getComponent().getClassName());
        // push_id 4 marks which push the analyze screen was opened from.
        assertEquals(4, push.getIntExtra("push_id", 0));
    }

    @Test
    public void regularCleaningCancelKeepsStoredSettings() throws Exception {
        Activity settings = open(R.id.btn_privacy_adviser);
        ((Spinner) settings.findViewById(R.id.regular_cleaning_period_spinner)).setSelection(3);
        // The spinner was moved to 3, but cancel stores nothing.
        settings.findViewById(R.id.cancel_button).performClick();
        // Spinner 0 and hour -1 are what fresh preferences hold, showing the settings were left
        // untouched.
        assertEquals(0, SharedPreferencesFile.getRegularCleaningSpinner());
        assertEquals(-1, SharedPreferencesFile.getRegularCleaningHour());
    }
}
