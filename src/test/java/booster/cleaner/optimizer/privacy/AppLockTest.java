/*
 * Robolectric tests of app lock: choosing apps and a confirmed PIN in AppLockActivity and
 * PinActivity, and AppLockService asking for that PIN while a locked app is in the foreground.
 * ShadowProcesses replaces the android-processes reads of /proc, so the service sees whatever
 * running sets on the shadow ActivityManager, with the first package in front. setUp installs two
 * launcher apps and empties the process list. Tests start activities from recorded intents, drive
 * the PIN pad with enter, and read what was started through nextPinScreen and started, which both
 * drain the application's queue of started activities; tearDown destroys the service when a test
 * started one.
 */
package booster.cleaner.optimizer.privacy;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.AppLockActivity;
import booster.cleaner.optimizer.activities.PinActivity;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.services.AppLockService;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App lock and the lock in force, run from the app's start on launcher apps installed here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppLockTest.ShadowProcesses.class, instrumentedPackages = "com.jaredrummler.android.processes")
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startLockService; null when a test does not start the service.
     */
    private ServiceController<AppLockService> service;

    /**
     * The phone's process table, which android-processes reads from /proc, here taken from the
     * processes set on Robolectric's ActivityManager.
     */
    @Implements(AndroidProcesses.class)
    public static class ShadowProcesses {
        @Implementation
        public static List<AndroidAppProcess> getRunningAppProcesses() {
            return processes(false);
        }

        @Implementation
        public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
            return processes(true);
        }

        /**
         * foregroundOnly keeps only processes with IMPORTANCE_FOREGROUND; otherwise every process
         * is listed. Each AndroidAppProcess is built by writing name, pid, foreground flag and uid
         * into a Parcel and reading it back through the library's CREATOR, so this order must
         * match what the CREATOR reads, and the rewind to position 0 must come before reading.
         */
        private static List<AndroidAppProcess> processes(boolean foregroundOnly) {
            List<AndroidAppProcess> list = new ArrayList<>();
            List<RunningAppProcessInfo> running = ((ActivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // ActivityManager gives null for no processes.
            for (RunningAppProcessInfo info : running == null ? Collections.<RunningAppProcessInfo>emptyList() : running) {
                boolean foreground = info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                if (foreground || !foregroundOnly) {
                    Parcel parcel = Parcel.obtain();
                    parcel.writeString(info.processName);
                    parcel.writeInt(info.pid);
                    parcel.writeByte((byte) (foreground ? 1 : 0));
                    parcel.writeInt(info.uid);
                    parcel.setDataPosition(0);
                    list.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
                }
            }
            return list;
        }
    }

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        installLauncherApp("com.bank.app", "Bank");
        installLauncherApp("com.chat.app", "Chat");
        // With no arguments, no process is running until a test sets one.
        running();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void checkedAppsAreLockedWithAConfirmedPinAndLongPressRemovesTheLock() throws Exception {
        Activity locker = PrivacyAdviserTest.openFromDrawer(R.id.btn_app_lock);
        // Waits until both installed apps are listed.
        RecyclerView list = awaitRows(locker);
        // Lock with nothing checked shows the choose-items toast and starts nothing.
        locker.findViewById(R.id.btn_lock).performClick();
        assertEquals(app.getString(R.string.pin_choose_the_items), ShadowToast.getTextOfLatestToast());

        // Clicking a row checks it; the lock intent then lists only that package.
        row(list, "Bank").performClick();
        locker.findViewById(R.id.btn_lock).performClick();
        Intent intent = shadowOf(locker).getNextStartedActivity();
        assertEquals(Collections.singletonList("com.bank.app"), intent.getStringArrayListExtra(PinActivity.PIN_ITEMS));
        ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class, intent).setup();
        // The first entry sets the PIN and turns the title to the confirm prompt. A different
        // second entry shows the not-confirmed toast, and entering the first PIN again confirms
        // it.
        enter(pin.get(), "1234");
        assertEquals(app.getString(R.string.pin_title_confirm), ((TextView) pin.get().findViewById(R.id.title)).getText());
        enter(pin.get(), "1235");
        assertEquals(app.getString(R.string.pin_password_not_confirm), ShadowToast.getTextOfLatestToast());
        enter(pin.get(), "1234");
        // The saved list is read only after the PIN screen's life cycle has run to its end; it
        // maps each locked package to its PIN as JSON.
        pin.pause().stop().destroy();
        assertEquals("1234", new JSONObject(SharedPreferencesFile.getAppLockList()).getString("com.bank.app"));

        // After confirming, the PIN screen starts AppLockActivity, which is built again to see the
        // lock marks.
        intent = shadowOf(pin.get()).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), intent.getComponent().getClassName());
        locker = Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
        list = awaitRows(locker);
        assertEquals(View.VISIBLE, row(list, "Bank").findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, row(list, "Chat").findViewById(R.id.lock).getVisibility());
        // A long press asks for confirmation; the positive button's click is posted, so idle runs
        // it before the list and row are checked.
        row(list, "Bank").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new JSONObject(SharedPreferencesFile.getAppLockList()).has("com.bank.app"));
        assertEquals(View.GONE, row(list, "Bank").findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void lockedAppInTheForegroundOpensOnlyWithItsPin() throws Exception {
        SharedPreferencesFile.setAppLockList("{\"com.bank.app\":\"1234\"}");
        startLockService();
        // An unlocked app in front for 1.5 s brings no PIN screen; nextPinScreen(0) still looks
        // once.
        running("com.chat.app");
        Thread.sleep(1500);
        assertNull(nextPinScreen(0));

        running("com.bank.app");
        // Bringing the locked app forward must start a PIN screen within 3 s, naming that package.
        Intent intent = nextPinScreen(3000);
        assertEquals("com.bank.app", intent.getStringExtra(PinActivity.PIN_PACKAGE));
        ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class, intent).setup();
        enter(pin.get(), "4321");
        assertEquals(app.getString(R.string.pin_password_not_confirm), ShadowToast.getTextOfLatestToast());
        // The right PIN starts the locked app's launcher activity, the one installLauncherApp
        // registered.
        enter(pin.get(), "1234");
        pin.pause().stop().destroy();
        assertTrue(started().contains("com.bank.app/com.bank.app.Main"));

        // Unlocked while it runs, its start counted once; locked again once it has stopped.
        Thread.sleep(1500);
        assertNull(nextPinScreen(0));
        // getItemByPackageName returns a list, and its first record holds the start count.
        assertEquals(1, HelperFactory.getHelper().getAppStartDAO().getItemByPackageName("com.bank.app").get(0).getCountStart());
        // The process list is emptied for 1.5 s so the service sees the app stop; bringing the app
        // back then asks for the PIN again.
        running();
        Thread.sleep(1500);
        running("com.bank.app");
        assertNotNull(nextPinScreen(3000));
    }

    @Test
    public void cancelOrBackSendsTheLockedAppAway() throws Exception {
        SharedPreferencesFile.setAppLockList("{\"com.chat.app\":\"1234\"}");
        startLockService();
        running("com.chat.app");
        Intent intent = nextPinScreen(3000);
        // 0 stands for the back key: the same PIN intent is used for one round with a cancel click
        // and one with onBackPressed.
        for (int button : new int[]{R.id.btn_cancel, 0}) {
            ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class, intent).setup();
            // Drains the queue so that only the starts caused by this round are counted.
            started();
            if (button == 0) {
                pin.get().onBackPressed();
            } else {
                pin.get().findViewById(button).performClick();
            }
            pin.pause().stop().destroy();
            List<String> started = started();
            // Starts of the PIN screen's own component are dropped; what remains must be the main
            // screen alone.
            started.removeAll(Collections.singleton(intent.getComponent().flattenToString()));
            // The main screen once, and no relaunch of the locked app.
            assertEquals(1, started.size());
            assertTrue(started.get(0).contains(".activities.Main"));
        }
    }

    @Test
    public void rightPinForAnAppWithoutLauncherEntryOpensTheMainScreen() throws Exception {
        SharedPreferencesFile.setAppLockList("{\"com.no.launcher\":\"1234\"}");
        // PIN_VERIFY asks for the stored PIN. The package has no installed launcher activity, so
        // the right PIN leads to this app's main screen as the only start.
        Intent intent = new Intent(app, PinActivity.class).putExtra(PinActivity.PIN_PACKAGE, "com.no.launcher")
                .putExtra(PinActivity.PIN_VERIFY, true);
        enter(Robolectric.buildActivity(PinActivity.class, intent).setup().get(), "1234");
        List<String> started = started();
        assertEquals(1, started.size());
        assertTrue(started.get(0).contains(".activities.Main"));
    }

    /** Starts AppLockService as the main screen does. */
    private void startLockService() throws Exception {
        // Launches twice; the loop then skips other started services until AppLockService's
        // intent, and an empty queue before that ends in a NullPointerException.
        StartApp.launch();
        StartApp.launch();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!AppLockService.class.getName().equals(intent.getComponent().getClassName()));
        // create and startCommand, with flags 0 and start id 1, run the service as a startService
        // call would.
        service = Robolectric.buildService(AppLockService.class, intent).create().startCommand(0, 1);
    }

    /** Sets the running apps; the first one is in the foreground. */
    private void running(String... packages) {
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            // pids start at 100 and uids at 10100, one per package; only the first is in front and
            // the rest are cached, so ShadowProcesses reports only the first as foreground.
            RunningAppProcessInfo info = new RunningAppProcessInfo(packages[i], 100 + i, null);
            info.uid = 10100 + i;
            info.importance = i == 0 ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
            processes.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** The next PIN screen the lock service starts within the time given, or null. */
    private Intent nextPinScreen(long millis) throws InterruptedException {
        // Polls every 50 ms until the deadline, taking every queued start and discarding those not
        // for PinActivity; the do-while makes a time of 0 still check once.
        long end = System.currentTimeMillis() + millis;
        do {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (PinActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private List<String> started() {
        // Idling first lets posted starts reach the queue; every queued start is then taken, so a
        // later call sees only newer ones.
        idle();
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().flattenToString());
        }
        return names;
    }

    private static void enter(Activity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // Digit buttons are found by name, btn_0 to btn_9, through the resources; accept then
            // submits the digits.
            pin.findViewById(pin.getResources().getIdentifier("btn_" + digit, "id", pin.getPackageName())).performClick();
        }
        pin.findViewById(R.id.btn_accept).performClick();
    }

    private static RecyclerView awaitRows(Activity locker) throws InterruptedException {
        RecyclerView list = locker.findViewById(R.id.app_list);
        // Up to 200 tries of 20 ms, about 4 s, idling between; then exactly two rows must be
        // shown.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, list.getChildCount());
        return list;
    }

    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched on their R.id.text label; only rows laid out as children are
            // searched.
            if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs the package with a label, adds its .Main activity and a MAIN/LAUNCHER filter, so
     * launcher queries list it and its launch intent points to that activity.
     */
    private void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
