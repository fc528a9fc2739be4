/*
 * Robolectric tests for the three promo screens reached from the main screen's drawer buttons. The
 * first test walks each screen. It checks that the get button starts the market link, then makes
 * unresolvable starts fail so the same button has to fall back to the https link. The second test
 * removes the active network and expects a toast and no started activity.
 */
package booster.cleaner.optimizer.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import booster.cleaner.optimizer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static booster.cleaner.optimizer.files.AppsFixture.app;
import static booster.cleaner.optimizer.files.AppsFixture.follow;
import static booster.cleaner.optimizer.files.AppsFixture.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The promo screens of the drawer open their store page, on the web when no store app is there. */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

    @Before
    public void setUp() throws Exception {
        AppsFixture.setUp();
    }

    @Test
    public void getButtonOpensStoreLinkElseWebPage() throws Exception {
        // Each row holds four resources: the main-screen button, the promo screen's get button,
        // the market link and the https link.
        int[][] screens = {
                {R.id.btn_just_file_manager, R.id.btn_get_just_file_manager, R.string.just_file_manager_market_link, R.string.just_file_manager_market_link_https},
                {R.id.btn_just_battery_saver, R.id.btn_get_just_battery_saver, R.string.just_battery_saver_market_link, R.string.just_battery_saver_market_link_https},
                {R.id.btn_just_book_reader, R.id.btn_get_just_book_reader, R.string.just_book_reader_market_link, R.string.just_book_reader_market_link_https}};
        Activity main = openMain();
        for (int[] screen : screens) {
            main.findViewById(screen[0]).performClick();
            // follow is read as giving the promo activity the main screen just started.
            Activity promo = follow(main);
            promo.findViewById(screen[1]).performClick();
            assertEquals(Uri.parse(app().getString(screen[2])), shadowOf(promo).getNextStartedActivity().getData());

            // With no store app the link opens in the browser.
            shadowOf(app()).checkActivities(true);
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(app().getString(screen[3])));
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
            promo.findViewById(screen[1]).performClick();
            assertEquals(web.getData(), shadowOf(promo).getNextStartedActivity().getData());
            // This is switched off again so the next screen's first click can start its market
            // link without a registered store app.
            shadowOf(app()).checkActivities(false);
        }
    }

    @Test
    public void offlineGetButtonOnlyTellsSo() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.btn_just_file_manager).performClick();
        Activity promo = follow(main);
        // A null active network makes the device look offline before the get button is pressed.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        promo.findViewById(R.id.btn_get_just_file_manager).performClick();
        assertNull(shadowOf(promo).getNextStartedActivity());
        assertEquals(app().getString(R.string.toastInetError), ShadowToast.getTextOfLatestToast());
    }
}
