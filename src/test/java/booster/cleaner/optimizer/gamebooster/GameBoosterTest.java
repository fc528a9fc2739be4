/*
 * Robolectric tests for the game booster. They reach its grid through the main screen and the
 * GBMainActivity step between, or start its screens directly. Packages are registered with
 * launcher activities, and the saved game list is a properties file in external storage that the
 * tests read and write. Static lists on GBRecyclerAppallActivity are cleared before each test.
 * openGameBooster waits for killProcList to reach a given size because that list fills while the
 * grid activity is only created. The tests cover adding a game and boosting it, killing services
 * and clearing caches, removing a game, keeping list rows unique, and the like dialog and menu.
 */
package booster.cleaner.optimizer.gamebooster;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.GBAnimationActivity;
import booster.cleaner.optimizer.activities.GBListAppsActivity;
import booster.cleaner.optimizer.activities.GBMainActivity;
import booster.cleaner.optimizer.activities.GBRecyclerAppallActivity;
import booster.cleaner.optimizer.skins.SkinActivityTest;
import booster.cleaner.optimizer.utils.GBAppwallOfflane;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {

    @Before
    public void clearStateOfEarlierTests() throws Exception {
        // The three lists are static, so they outlive a test. Leftover entries in killProcList
        // would also end openGameBooster's wait early.
        FreshProcess.reset();
        GBRecyclerAppallActivity.appInfos.clear();
        GBRecyclerAppallActivity.killProcList.clear();
        GBRecyclerAppallActivity.propCleanedCache.clear();
    }

    @Test
    public void addsAGameFromTheListAndBoostsIt() throws Exception {
        install("com.example.racer", "Racer");
        install("com.example.mail", "Mail");
        Activity gb = openGameBooster(0);
        // With no saved games, the grid shows only the Add game tile.
        assertEquals(Arrays.asList("Add game"), names(GBAppwallOfflane.mainRecyclerView));

        GBAppwallOfflane.mainRecyclerView.getChildAt(0).performClick();
        ActivityController<GBListAppsActivity> list =
                Robolectric.buildActivity(GBListAppsActivity.class, shadowOf(gb).getNextStartedActivity()).setup();
        LinearLayout rows = list.get().findViewById(R.id.list_app);
        ((SearchView) list.get().findViewById(R.id.search_item)).setQuery("RAC", false);
        assertEquals(Arrays.asList("Racer"), names(rows));
        row(rows, "Racer").performClick();
        list.get().findViewById(R.id.button_add_apps).performClick();

        // The list screen is left for the grid, and its end saves the added games.
        assertTrue(list.get().isFinishing());
        Activity games = StartApp.follow(list.get());
        // The list is paused, stopped and destroyed only after its follow-up screen is taken,
        // since the destroy step is what writes the file read below.
        list.pause().stop().destroy();
        assertEquals(Arrays.asList("Racer", "Add game"), names(GBAppwallOfflane.mainRecyclerView));
        String saved = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                ".list_apps.properties").toPath()), StandardCharsets.UTF_8);
        // The file is in properties form, with each added package written as a key followed by
        // "=".
        assertTrue(saved.contains("com.example.racer="));
        assertFalse(saved.contains("com.example.mail"));
        GBAppwallOfflane.mainRecyclerView.getChildAt(0).performClick();
        Intent boost = shadowOf(games).getNextStartedActivity();
        assertEquals(GBAnimationActivity.class.getName(), boost.getComponent().getClassName());

        Activity animation = Robolectric.buildActivity(GBAnimationActivity.class, boost).setup().get();
        // The main looper is idled six seconds ahead so the animation's delayed work runs. That
        // work shows the toast and starts the game's launcher activity, which install()
        // registered.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Game boosted!", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.racer", shadowOf(animation).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Only other apps' services are killed and caches are cleared; the boost starts whichever service is listed last. */
    @Test
    public void boostKillsOnlyOtherAppsAndRemoveDropsTheGame() throws Exception {
        install("com.example.racer", "Racer");
        install("com.example.mail", "Mail");
        // The game is saved beforehand in the same properties format, so the grid lists Racer
        // without the add flow.
        saveGames("com.example.racer");
        File junk = cacheFile("com.example.racer");
        // Clearing killed processes makes wasKilled reflect only this test's boost.
        ShadowProcess.clearKilledProcesses();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(new ArrayList<>(Arrays.asList(service("com.example.mail", 4001), service("com.example.racer", 4002))));
        // Waiting for two entries makes both services part of the scan before the first tap.
        Activity gb = openGameBooster(2);
        RecyclerView grid = GBAppwallOfflane.mainRecyclerView;
        assertEquals(Arrays.asList("Racer", "Add game"), names(grid));

        grid.getChildAt(0).performClick();
        assertEquals(GBAnimationActivity.class.getName(), shadowOf(gb).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(4001));
        assertFalse(ShadowProcess.wasKilled(4002));
        // The cache file may still exist when the click returns, so the test polls for up to 100
        // rounds of 20 ms before asserting it is gone.
        for (int i = 0; i < 100 && junk.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(junk.exists());

        grid.getChildAt(0).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Idling before and after the item click lets the popup's list and the removal finish
        // their posted work.
        ShadowLooper.idleMainLooper();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Add game"), names(grid));
        // Removing the game must also rewrite the saved file without its package.
        assertFalse(new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                ".list_apps.properties").toPath()), StandardCharsets.UTF_8).contains("com.example.racer"));
    }

    @Test
    public void appListKeepsOneRowPerAppAcrossResumes() {
        install("com.example.racer", "Racer");
        ActivityController<GBListAppsActivity> list = Robolectric.buildActivity(GBListAppsActivity.class).setup();
        // Pausing and resuming the screen must not add Racer's row a second time.
        list.pause().resume();
        assertEquals(Arrays.asList("Racer"), names(list.get().findViewById(R.id.list_app)));
    }

    /** The like dialog comes on every fifth opening, at most three times; the menu rates and shares. */
    @Test
    public void likeDialogIsCappedAndMenuRatesAndShares() {
        // Starting the screen with these counts must show the like dialog.
        SharedPreferencesFile.setCountShowRateUs(2);
        SharedPreferencesFile.setCountRateUs(4);
        GBRecyclerAppallActivity gb = Robolectric.buildActivity(GBRecyclerAppallActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        SharedPreferencesFile.setCountRateUs(9);
        // Resetting ShadowDialog clears the latest dialog, so the null check below sees only what
        // the second start shows. That start differs from the first in the rate count of 9 and in
        // whatever the first start stored.
        ShadowDialog.reset();
        Robolectric.buildActivity(GBRecyclerAppallActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(gb).clickMenuItem(R.id.rate);
        // The rate item is expected to start a URI ending in the app's own id. The share item is
        // expected to go through a chooser.
        assertTrue(shadowOf(gb).getNextStartedActivity().getData().toString().endsWith("id=booster.cleaner.optimizer"));
        shadowOf(gb).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gb).getNextStartedActivity().getAction());
    }

    /** Opens the game booster from the main screen; it shows once its scan has found the services. */
    private static Activity openGameBooster(int services) throws Exception {
        // The first launch comes before the A/B setting is stored. Only the main screen from the
        // second launch is used.
        StartApp.launch();
        SharedPreferencesFile.setABTestMainScroll(1);
        Activity main = StartApp.launch();
        main.findViewById(R.id.garbage_post_booster_layout).performClick();
        Activity pass = Robolectric.buildActivity(GBMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityController<GBRecyclerAppallActivity> gb = Robolectric.buildActivity(GBRecyclerAppallActivity.class,
                shadowOf(pass).getNextStartedActivity()).create();
        for (int i = 0; i < 100 && GBRecyclerAppallActivity.killProcList.size() < services; i++) {
            Thread.sleep(20);
        }
        return gb.start().postCreate(null).resume().visible().get();
    }

    private static void install(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The package is registered with its label as nonLocalizedLabel, so rows and tiles can
        // show the plain name.
        shadowOf(pm).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN and LAUNCHER filter on a "<package>.Main" activity gives each package a
        // launchable entry. The boost's final launch of Racer targets that entry.
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }

    private static ActivityManager.RunningServiceInfo service(String packageName, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // Each service gets the component "<package>.Sync" and the given pid. The boost test tells
        // the services apart only by package and pid.
        info.service = new ComponentName(packageName, packageName + ".Sync");
        info.pid = pid;
        return info;
    }

    private static File cacheFile(String packageName) throws Exception {
        // The path comes from the other package's context, so the file lands in that package's
        // external cache directory, the place the boost is expected to clear.
        File file = new File(RuntimeEnvironment.getApplication().createPackageContext(packageName, 0).getExternalCacheDir(), "junk.tmp");
        file.getParentFile().mkdirs();
        // createNewFile must return true, so a leftover file from an earlier run fails here
        // instead of passing the deletion check by accident.
        assertTrue(file.createNewFile());
        return file;
    }

    private static void saveGames(String packageName) throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), ".list_apps.properties").toPath(),
                (packageName + "=\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The names shown by the visible rows or tiles. */
    private static ArrayList<String> names(ViewGroup rows) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows filtered out by the search stay in the layout but are hidden, so only visible
            // children are counted. Every child must contain a name_app TextView.
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) rows.getChildAt(i).findViewById(R.id.name_app)).getText().toString());
            }
        }
        return names;
    }

    private static View row(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Visibility is ignored here. A missing name throws an AssertionError that carries the
            // name being looked for.
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.name_app)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }
}
