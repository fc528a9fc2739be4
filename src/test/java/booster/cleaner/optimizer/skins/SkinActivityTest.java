/*
 * Robolectric test that walks through the theme shop: it buys a theme with exactly enough coins,
 * switches to another theme, fails a purchase with no coins left and returns to the main screen.
 * openSkins puts the app in A/B group 1 with a set coin count and opens the skins screen;
 * AppWallTest uses it as well. clickPositive reads the latest dialog's message, confirms the
 * dialog and runs the main looper, so the checks after it see the dialog's effects. The two color
 * helpers compare a resolved color resource with a view's ColorDrawable background.
 */
package booster.cleaner.optimizer.skins;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.SkinActivity;
import booster.cleaner.optimizer.activities.SkinAppwallActivity;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
    }


    /** Exactly 30 coins buy a theme; an owned theme applies free; with too few coins the dialog leads to the coin wall. */
    @Test
    public void buysAndAppliesThemesAndSendsAShortUserToTheCoinWall() throws Exception {
        // 30 coins minus the 30-coin price leaves 0, which the next purchase attempt depends on.
        SkinActivity skins = openSkins(30);
        assertEquals("Your coins: 30", text(skins, R.id.txt_coin_count));

        skins.findViewById(R.id.theme_3).performClick();
        assertEquals("Unlock this theme for 30 coins?", clickPositive());
        assertEquals("Your coins: 0", text(skins, R.id.txt_coin_count));
        assertEquals(View.VISIBLE, skins.findViewById(R.id.check_theme3).getVisibility());
        // "Gray" paints the app bar grey.
        assertEquals(0xFF757575, color(skins.findViewById(R.id.appbar_layout)));

        skins.findViewById(R.id.theme_2).performClick();
        // No dialog is confirmed here. Clicking theme_2 stores theme number 0, so view ids and
        // stored theme numbers differ.
        assertEquals(0, SharedPreferencesFile.getNumberThemeApp());
        assertEquals(View.VISIBLE, skins.findViewById(R.id.check_theme2).getVisibility());
        // Theme 3 stays bought after the switch, so its accept button shows instead of a price
        // prompt.
        assertEquals(View.VISIBLE, skins.findViewById(R.id.btn_accept_theme3).getVisibility());

        skins.findViewById(R.id.theme_8).performClick();
        // With 0 coins the prompt reports the count and the 30-coin price, and confirming it
        // starts the coin wall.
        assertEquals("Not enough coins. You have 0 coins, and a theme costs 30. Get free coins?", clickPositive());
        assertEquals(SkinAppwallActivity.class.getName(), shadowOf(skins).getNextStartedActivity().getComponent().getClassName());

        skins.onBackPressed();
        Activity main = StartApp.follow(skins);
        // Theme number 0 was stored by the theme_2 click, so the main toolbar takes color index 0
        // of COLOR_APPBAR_BG_NEW.
        assertEquals(color(main, Constants.COLOR_APPBAR_BG_NEW[0]), color(main.findViewById(R.id.my_awesome_toolbar)));
    }

    /** Starts the app, later in A/B group 1 (scrolling main screen), with the coins earned so far, and opens the skins. */
    static SkinActivity openSkins(int coins) throws Exception {
        // The coin count and A/B group are set between the two launches, so the main screen used
        // here is built with them.
        StartApp.launch();
        SharedPreferencesFile.setABTestMainScroll(1);
        SharedPreferencesFile.setCoinCount(coins);
        Activity main = StartApp.launch();
        main.findViewById(R.id.icon_skin_layout).performClick();
        // The cast throws ClassCastException if the icon starts some other screen.
        return (SkinActivity) StartApp.follow(main);
    }

    /**
     * The message is read before the click, because an AlertDialog button dismisses the dialog by
     * default; the looper is then run so work posted by the click is done before the caller
     * checks.
     */
    private static String clickPositive() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getColor resolves the resource to an ARGB int, the same form that color(View) returns.
     */
    private static int color(Activity activity, int colorRes) {
        return activity.getResources().getColor(colorRes);
    }

    /**
     * This throws ClassCastException if the background is not a plain ColorDrawable.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
