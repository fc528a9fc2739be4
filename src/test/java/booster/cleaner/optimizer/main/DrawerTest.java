/*
 * Robolectric tests of the main screen's navigation: opening the drawer from the toolbar and
 * following its items, the three-item overflow popup, and the rating prompt on the game booster's
 * app wall. Each test calls FreshProcess.reset, picks the main screen's A/B group and launches it.
 * It then reads what a click started from the activity's queue of started intents, so each intent
 * is read once and the next read sees the next start. Drawer slides and popups need the main
 * looper idled, by settle or popupItem, before their result can be checked; the Main helpers do
 * the clicking and dialog-button pressing.
 */
package booster.cleaner.optimizer.main;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.GBMainActivity;
import booster.cleaner.optimizer.activities.GBRecyclerAppallActivity;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer, the overflow menu and the rate and feedback dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The store page opened by rate us from both the drawer and the overflow menu; the wall's
     * prompt leads to a market link instead.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=booster.cleaner.optimizer";

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        SharedPreferencesFile.setCountStart(1);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        // Group 1 is the scrolling main screen, whose drawer shows the Skins item that group 0
        // hides.
        SharedPreferencesFile.setABTestMainScroll(1);
        Activity main = StartApp.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View panel = main.findViewById(R.id.navigation_view);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.my_awesome_toolbar);
        // Every ImageButton child of the toolbar is clicked; the drawer toggle is among them, so
        // no id is needed to find it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Without settle the drawer would still be mid-slide and isDrawerOpen would be false.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(panel));
        // items and screens are parallel: the item at index i must start the activity named at
        // index i, so both arrays change together. An item that starts nothing makes Main.click
        // return null and fails the match.
        int[] items = {R.id.btn_game_booster, R.id.btn_privacy_adviser, R.id.btn_battery_cooling, R.id.btn_scan_junk,
                R.id.btn_apps_manager, R.id.btn_browser_phone, R.id.btn_battery_saver, R.id.btn_detail_clean,
                R.id.btn_app_lock, R.id.btn_skins, R.id.btn_just_file_manager, R.id.btn_just_battery_saver,
                R.id.btn_just_book_reader};
        String[] screens = {"GBMainActivity", "PrivacyAdviserActivity", "BatteryCoolingActivity", "GarbageStartAnalyzeActivity",
                "FileManagerActivity", "HistoryActivity", "BatterySaverActivity", "DetailCleanStartActivity",
                "AppLockActivity", "SkinActivity", "JustFileManagerActivity", "JustBatterySaverActivity",
                "JustBookReaderActivity"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], Main.click(panel, main, items[i]));
        }

        // Rate us starts a view of the store page rather than a screen of this app, so its data
        // string is checked instead of a class name, and the click alone sets the rate flag.
        panel.findViewById(R.id.btn_rate_us).performClick();
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(SharedPreferencesFile.getRateUsFlag());
        // Settings closes the drawer and opens the settings dialog, recognized here by its
        // Fahrenheit check box.
        panel.findViewById(R.id.btn_settings).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(panel));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.check_temp_fahrenheit) != null);
    }

    @Test
    public void overflowMenuOpensSettingsRateAndFeedback() throws Exception {
        // Group 0 is the other main screen, with the overflow menu under test.
        SharedPreferencesFile.setABTestMainScroll(0);
        Activity main = StartApp.launch();
        // Skins have no drawer item in this group.
        assertEquals(View.GONE, main.findViewById(R.id.btn_skins).getVisibility());

        // Popup positions 0, 1 and 2 are settings, rate and feedback; the settings dialog is
        // dismissed so it does not stay open under the next ones.
        popupItem(main, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.check_temp_fahrenheit) != null);
        ShadowDialog.getLatestDialog().dismiss();
        popupItem(main, 1);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        popupItem(main, 2);
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.support_message)).setText("Works well");
        // The negative button is the one that sends: it starts a SENDTO intent to the support
        // address carrying the typed text, and closes the form.
        Main.press(feedback, DialogInterface.BUTTON_NEGATIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void gameBoosterWallAsksForRatingAndLeadsToStoreOrFeedback() throws Exception {
        SharedPreferencesFile.setABTestMainScroll(0);
        Activity main = StartApp.launch();
        // The game booster card starts GBMainActivity, which on setup at once starts the app wall;
        // that wall intent is kept to build the wall twice below.
        main.findViewById(R.id.btn_game_booster).performClick();
        Activity booster = Robolectric.buildActivity(GBMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent wall = shadowOf(booster).getNextStartedActivity();

        // Every fifth start of the wall asks "Do you like this app?"; yes leads to the store.
        SharedPreferencesFile.setCountRateUs(4);
        // With the rate count at 4, the wall's setup shows the like prompt; a count of 9 does the
        // same in the second half.
        Activity wallScreen = Robolectric.buildActivity(GBRecyclerAppallActivity.class, wall).setup().get();
        AlertDialog like = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you like this app?", ((TextView) like.findViewById(android.R.id.message)).getText().toString());
        Main.press(like, DialogInterface.BUTTON_POSITIVE);
        // Yes opens a second dialog, whose positive button starts the market link and sets the
        // rate flag.
        Main.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=booster.cleaner.optimizer", shadowOf(wallScreen).getNextStartedActivity().getDataString());
        assertTrue(SharedPreferencesFile.getRateUsFlag());

        // No leads to the feedback form.
        SharedPreferencesFile.setRateUsFlag(false);
        SharedPreferencesFile.setCountRateUs(9);
        Robolectric.buildActivity(GBRecyclerAppallActivity.class, wall).setup();
        // No on the like prompt opens the feedback form in place of the store.
        Main.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.support_message).isShown());
        assertTrue(SharedPreferencesFile.getRateUsFlag());
    }

    /** Lets the drawer's slide run to its end, as drawn frames would. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the main looper's clock by a second lets the drawer's settle time pass.
        // computeScroll then moves the drawer to where that time puts it, and the last idle runs
        // the callbacks the finished slide posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the toolbar's overflow popup and clicks its item at the position. */
    @SuppressWarnings("unchecked")
    private static void popupItem(Activity main, int position) throws Exception {
        // icon_menu shows the popup; idling lets it attach its window.
        main.findViewById(R.id.icon_menu).performClick();
        ShadowLooper.idleMainLooper();
        // The popup has its own window outside the activity's view tree, so the root views are
        // read from the platform's hidden WindowManagerGlobal list by reflection; the last root is
        // the newest window, the popup.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        ListView list = findList(roots.get(roots.size() - 1));
        // performItemClick takes getChildAt(position), which matches the adapter position only
        // while the list shows from its first item.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        // Idling runs the work the item click posts before the caller checks dialogs or started
        // activities.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when none is
     * found; a null then fails in popupItem at getAdapter.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
