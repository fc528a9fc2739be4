/*
 * Robolectric tests that walk from the app's skins screen and its main screen into the two wall
 * screens and check what each one shows. Each test starts from FreshProcess.reset, opens a screen
 * through StartApp, clicks a view and takes the screen started next from StartApp.follow. The coin
 * test reuses SkinActivityTest.openSkins to enter with a known coin count. The games test uses
 * findList and shownRows to count only the rows that are visible on the wall.
 */
package booster.cleaner.optimizer.skins;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.AdviceAppWallActivity;
import booster.cleaner.optimizer.activities.SkinActivity;
import booster.cleaner.optimizer.activities.SkinAppwallActivity;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    @Before
    public void freshSettings() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void coinWallShowsTheCoinsAndSaysNoVideoIsAvailable() throws Exception {
        // The wall's counter should show the same 25 coins the skins screen was opened with.
        SkinActivity skins = SkinActivityTest.openSkins(25);
        skins.findViewById(R.id.btn_get_coin).performClick();
        Activity wall = StartApp.follow(skins);
        assertTrue(wall instanceof SkinAppwallActivity);
        assertEquals("Change theme", wall.getTitle().toString());
        assertEquals("25", ((TextView) wall.findViewById(R.id.appwall_coin_count_text)).getText().toString());

        // Clearing earlier toasts means getTextOfLatestToast can only return a toast raised by
        // this click.
        ShadowToast.reset();
        wall.findViewById(R.id.btn).performClick();
        // The stub ad manager posts its no-ad answers to the main looper, so those posted tasks
        // have to run before the toast and the coin count are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Video ad not available", ShadowToast.getTextOfLatestToast());
        // A failed video pays nothing, so the count stays at 25.
        assertEquals(25, SharedPreferencesFile.getCoinCount());
        wall.onBackPressed();
        assertEquals(SkinActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gamesIconOpensTheWallWithAHintCardAndNoOffers() throws Exception {
        // The first launch happens before the A/B group is set and the second after it, so the
        // main screen under test is built with group 0.
        StartApp.launch();
        SharedPreferencesFile.setABTestMainScroll(0);
        Activity main = StartApp.launch();
        main.findViewById(R.id.icon_games).performClick();
        Activity wall = StartApp.follow(main);
        assertTrue(wall instanceof AdviceAppWallActivity);
        assertEquals("Games and apps", wall.getTitle().toString());

        List<View> shown = shownRows(findList(wall.getWindow().getDecorView()));
        // The hint card is the only row with a height; the empty offer rows are created with zero
        // height.
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        Intent next = shadowOf(wall).getNextStartedActivity();
        // Either outcome of clicking the card is accepted: it starts SkinActivity, or it shows a
        // dialog.
        assertTrue(next != null ? next.getComponent().getClassName().equals(SkinActivity.class.getName())
                : ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Only the RecyclerView's attached children are checked, and any child with zero height is
     * left out.
     */
    private static List<View> shownRows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getHeight() > 0) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null if
     * there is none; the instanceof test in the loop condition stops at views that have no
     * children.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
