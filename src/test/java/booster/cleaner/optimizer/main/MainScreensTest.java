/*
 * Robolectric tests of the two main screens chosen by the A/B setting: group 0, with storage,
 * temperature, RAM and CPU gauges and cards, and group 1, the scrolling screen, with its gauges,
 * top-cleaned apps and buttons. setUp fixes the readings both screens show: a sticky battery
 * broadcast, memory info on the shadow ActivityManager, and the start count. Each test registers
 * external storage stats through storage before StartApp.launch, since the screen reads them while
 * it is set up. Texts are read back with text, and each card or button is checked through
 * Main.click, which returns the next started activity's simple name.
 */
package booster.cleaner.optimizer.main;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.MainActivityScroll;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.AppCacheItem;
import booster.cleaner.optimizer.db.tables.AppStartItem;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two main screens of the A/B test, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        Context app = RuntimeEnvironment.getApplication();
        // A later start, a battery at 37.1 °C and 4 GB of RAM with 1 GB free.
        SharedPreferencesFile.setCountStart(1);
        // Sticky, so the screen's battery receiver, registered later at launch, still receives it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 371));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Long shifts are needed: as an int, 4 << 30 overflows to 0. 4 GiB total with 1 GiB free
        // gives the 3.00GB / 4.00GB and 75% both screens show.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void abTestScreenShowsGaugesAndOpensItsCards() throws Exception {
        SharedPreferencesFile.setABTestMainScroll(0);
        // The active widget setting is why notification 219 is expected after launch.
        SharedPreferencesFile.setIsPushWidgetActive(true);
        SharedPreferencesFile.setCheckTempFahrenheit(true);
        SharedPreferencesFile.setNumberThemeApp(7);
        // 32 GiB of external storage in 4 KiB blocks, 8 GiB of it free.
        storage(32 << 18, 8 << 18);
        Activity main = StartApp.launch();
        // 32 GiB with 8 GiB free leaves 24 GiB used, and 24 / 32 = 75%.
        assertEquals("75%", text(main, R.id.space_value));
        assertEquals("24.00GB / 32.00GB", text(main, R.id.space_subvalue));
        // The bar's track, then its fill, each show against the header.
        final List<Integer> bar = new ArrayList<>();
        // A Canvas subclass that records the paint colour of each drawRect(RectF, Paint) call; the
        // bar must draw track and then fill through that overload for the indexes below to hold.
        main.findViewById(R.id.space_progress).draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                bar.add(paint.getColor());
            }
        });
        // The header's background has to be a ColorDrawable for this cast to work.
        int header = ((ColorDrawable) main.findViewById(R.id.ll_subbar).getBackground()).getColor();
        assertNotEquals(header, (int) bar.get(0));
        assertNotEquals(header, (int) bar.get(1));
        // With Fahrenheit on, the reading is in ℉; the scrolling screen shows the same battery as
        // 42 ℃, and 42 × 9 / 5 + 32 = 107.6.
        assertEquals("107 ℉", text(main, R.id.temp_value));
        // The temperature bar's fill holds 107 of its 212.
        final List<RectF> temperature = new ArrayList<>();
        main.findViewById(R.id.temp_level).draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                temperature.add(new RectF(rect));
            }
        });
        // Example: a 212 px track expects a 107 px fill, with half a pixel allowed for rounding.
        assertEquals(temperature.get(0).width() * 107 / 212, temperature.get(1).width(), 0.5f);
        assertEquals("75%", text(main, R.id.ram_value));
        assertEquals("3.00GB / 4.00GB", text(main, R.id.ram_subvalue));
        // Waits in real time and then runs what the main looper holds, so the CPU text has been
        // filled; its value varies, so only the % sign is checked.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertTrue(text(main, R.id.cpu_value).endsWith("%"));
        // containsAll, because launch may start further services besides these two.
        assertTrue(Main.startedServices().containsAll(Arrays.asList("AppLockService", "AutoStartService")));
        assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(219));

        // A pending package in the delete list must be cleared when the apps card opens the file
        // manager.
        SharedPreferencesFile.setListPackageAppDelete("a.b");
        assertEquals("FileManagerActivity", Main.click(main, R.id.cv_apps));
        assertEquals("", SharedPreferencesFile.getListPackageAppDelete());
        assertEquals("BatterySaverActivity", Main.click(main, R.id.cv_battery));
        assertEquals("HistoryActivity", Main.click(main, R.id.cv_history));
        assertEquals("AdviceAppWallActivity", Main.click(main, R.id.icon_games));
        // Junk: a clean under two hours ago shows the finished screen, else a new analysis.
        SharedPreferencesFile.setLastClean(new Date().getTime() - 119 * 60 * 1000);
        assertEquals("GarbageAllCleanActivity", Main.click(main, R.id.cv_junk));
        // Exactly 120 minutes already counts as old, so the two-hour limit is strict: 119 minutes
        // gives the finished screen, 120 a new analysis.
        SharedPreferencesFile.setLastClean(new Date().getTime() - 120 * 60 * 1000);
        assertEquals("GarbageStartAnalyzeActivity", Main.click(main, R.id.cv_junk));
    }

    @Test
    public void scrollScreenShowsGaugesTopAppsAndOpensItsButtons() throws Exception {
        SharedPreferencesFile.setABTestMainScroll(1);
        // Days since the epoch in UTC, milliseconds divided by 86,400,000; the AppStartItems below
        // are dated against this number.
        int today = (int) (new Date().getTime() / (1000 * 60 * 60 * 24));
        SharedPreferencesFile.setTodayNumber(today);
        // The app's database outlives a test's Application, so the tables start empty here.
        HelperFactory.getHelper().clearAppCacheDB();
        HelperFactory.getHelper().clearAppStartDB();
        // Bytes cleaned per app are One 300, Two 200, Three 150 and Four 100, so the top three in
        // falling order are One, Two and Three, and Four is left out. They are inserted out of
        // order so that the screen's sort is what lines them up.
        String[] apps = {"One", "Four", "Two", "Three"};
        long[] cleaned = {300, 100, 200, 150};
        for (int i = 0; i < apps.length; i++) {
            // Each package gets an icon in the shadow package manager, so icon look-ups for it
            // succeed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("a." + apps[i], new ColorDrawable());
            HelperFactory.getHelper().getAppCacheDAO().create(new AppCacheItem("a." + apps[i], apps[i], cleaned[i]));
        }
        // One start record dated six days back and one five days back; after launch only the
        // five-day one remains.
        HelperFactory.getHelper().getAppStartDAO().create(new AppStartItem("old.app", false, 1, 0, today - 6));
        HelperFactory.getHelper().getAppStartDAO().create(new AppStartItem("new.app", false, 1, 0, today - 5));
        // 16 GiB of external storage, 12 GiB of it free.
        storage(16 << 18, 12 << 18);
        Activity main = StartApp.launch();
        // 12 GiB free of 16 leaves 4 GiB used, which is 25%; RAM is 75% from setUp.
        assertEquals("25%", text(main, R.id.percent_load_memory));
        assertEquals("4.00GB / 16.00GB", text(main, R.id.load_memory));
        assertEquals("42 ℃", text(main, R.id.temperature_cpu));
        assertEquals("75%", text(main, R.id.percent_load_ram));
        assertEquals("One", text(main, R.id.apps_statistics_percent_first_name));
        assertEquals("Two", text(main, R.id.apps_statistics_percent_second_name));
        assertEquals("Three", text(main, R.id.apps_statistics_percent_third_name));
        List<AppStartItem> starts = HelperFactory.getHelper().getAppStartDAO().getAllItems();
        assertEquals(1, starts.size());
        assertEquals("new.app", starts.get(0).getPackageName());
        assertEquals(View.GONE, main.findViewById(R.id.rectangle_view).getVisibility());

        // Parallel arrays of 14 entries: the button at index i must start the activity named at
        // index i. On this screen btn_privacy_adviser leads to RegularCleaningActivity, and both
        // skin layouts lead to SkinActivity.
        int[] buttons = {R.id.button_manager_file, R.id.button_battery_saver, R.id.button_phone,
                R.id.btn_privacy_adviser, R.id.btn_battery_cooling, R.id.privacy_layout, R.id.garbage_post_skin_layout,
                R.id.icon_skin_layout, R.id.garbage_post_booster_layout, R.id.pin_layout, R.id.app_ex_layout,
                R.id.detail_clean_layout, R.id.ic_game_light_anim_layout, R.id.button_delete_cache};
        String[] screens = {"FileManagerActivity", "BatterySaverActivity", "HistoryActivity",
                "RegularCleaningActivity", "BatteryCoolingActivity", "PrivacyAdviserActivity", "SkinActivity",
                "SkinActivity", "GBMainActivity", "AppLockActivity", "ListOfExceptionsActivity",
                "DetailCleanStartActivity", "AdviceAppWallActivity", "GarbageStartAnalyzeActivity"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i], Main.click(main, buttons[i]));
        }
        // The statistics button sends a chooser rather than opening a screen of the app, so only
        // the action is checked.
        main.findViewById(R.id.apps_statistics_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // A main screen that is destroyed, as on rotation, takes its battery receiver with it.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Counted before building the new screen, so receivers of the screen launched above are in
        // both counts and only the new screen's own registration is measured.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size();
        Robolectric.buildActivity(MainActivityScroll.class).setup().destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
    }

    /**
     * Free and available blocks are both set to freeBlocks, so either reading gives the same free
     * space.
     */
    static void storage(int blocks, int freeBlocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, freeBlocks, freeBlocks);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
