/*
 * Drives the history cleaner under Robolectric against two RowsProvider tables, sms and call_log,
 * which are seeded fresh before each test. A test reaches the screen from the main screen and
 * waits for its clean button as the sign that the counts have loaded. It then checks the totals
 * shown, the rows the clean deletes and the screen that opens next. The widget test instead checks
 * the ongoing notification the screen toggles. RowsProvider.gate is static and shared by every
 * provider, so it is cleared after each test.
 */
package booster.cleaner.optimizer.garbage;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.AdviceAppWallActivity;
import booster.cleaner.optimizer.activities.BatteryCoolingActivity;
import booster.cleaner.optimizer.activities.BatterySaverActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.activities.HistoryActivity;
import booster.cleaner.optimizer.activities.MainABTestActivity;
import booster.cleaner.optimizer.activities.MainActivityScroll;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static booster.cleaner.optimizer.garbage.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History cleaner on SMS and call-log rows, and the widget notification it toggles. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private RowsProvider sms;
    private RowsProvider calls;

    @Before
    public void rows() throws Exception {
        FreshProcess.reset();
        // Three inbox rows (type 1), one of them unread, and one sent row (type 2); the tests
        // expect the screen to read 2 inbox, 1 unread and 1 sent from these rows.
        sms = RowsProvider.register("sms").row("read", 1, "type", 1).row("read", 1, "type", 1)
                .row("read", 0, "type", 1).row("read", 1, "type", 2);
        // Call types follow the call log's codes, 1 incoming, 2 outgoing and 3 missed, so this
        // gives one outgoing call, two incoming and one missed.
        calls = RowsProvider.register("call_log").row("type", 2).row("type", 1).row("type", 1).row("type", 3);
    }

    @After
    public void open() {
        // A test that fails before counting the latch down would otherwise leave every later query
        // blocked.
        RowsProvider.gate = null;
    }

    private static Activity history() throws Exception {
        // Flow.click takes the first of these ids that the main screen holds, so this path works
        // from either main screen.
        Activity history = Flow.click(Flow.mainScreen(), R.id.button_phone, R.id.cv_history);
        // The counts load in the background, and the clean button showing marks the point where
        // the totals can be read.
        Flow.awaitShown(history, R.id.reduce_battery_consumption_button);
        return history;
    }

    @Test
    public void deletesCheckedSmsAndCalls() throws Exception {
        Activity history = history();
        assertEquals("Total: 2", text(history, R.id.count_inbox_sms));
        assertEquals("Total: 1", text(history, R.id.count_unread_sms));
        assertEquals("Total: 1", text(history, R.id.count_sent_sms));
        assertEquals("Total: 1", text(history, R.id.count_outgoing));
        assertEquals("Total: 2", text(history, R.id.count_incoming));
        assertEquals("Total: 1", text(history, R.id.count_missed));

        // With all SMS and only missed calls checked, no SMS row is left, the one type-3 call is
        // gone and the other three calls stay. The deletes have already run by the time the click
        // returns, because the rows are counted before the looper runs.
        history.findViewById(R.id.check_sms).performClick();
        history.findViewById(R.id.check_missed).performClick();
        history.findViewById(R.id.reduce_battery_consumption_button).performClick();
        assertEquals(0, sms.count(null));
        assertEquals(0, calls.count("type=3"));
        assertEquals(3, calls.count(null));

        // Six seconds of looper time let the post-clean delay pass; the screen then opens the
        // advice wall and finishes.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(AdviceAppWallActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
    }

    /** The blocks show when the query ends, however long it takes; offline, a clean goes back to the main screen. */
    @Test
    public void showsBlocksWhenSlowQueryEnds() throws Exception {
        // The gate is set before the screen is built, so the screen's query blocks. Because the
        // test thread later counts the latch down, the query must run on another thread.
        RowsProvider.gate = new CountDownLatch(1);
        Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Three seconds of looper time pass while the query waits, and the SMS block stays hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(history.findViewById(R.id.root_sms).isShown());
        RowsProvider.gate.countDown();
        Flow.awaitShown(history, R.id.reduce_battery_consumption_button);
        assertEquals("Total: 2", text(history, R.id.count_inbox_sms));

        // With no active network, the clean returns to whichever main screen the app uses instead
        // of the advice wall.
        shadowOf((ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        history.findViewById(R.id.check_inbox_sms).performClick();
        history.findViewById(R.id.reduce_battery_consumption_button).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        String main = shadowOf(history).getNextStartedActivity().getComponent().getClassName();
        assertTrue(main.equals(MainActivityScroll.class.getName()) || main.equals(MainABTestActivity.class.getName()));
        // Four SMS rows less the two inbox rows counted earlier leave two.
        assertEquals(2, sms.count(null));
    }

    @Test
    public void widgetNotificationOpensItsThreeScreens() throws Exception {
        // The widget starts off, so the first click turns it on.
        SharedPreferencesFile.setIsPushWidgetActive(false);
        Activity history = history();
        history.findViewById(R.id.push_widget_layout).performClick();
        NotificationManager manager = (NotificationManager) history.getSystemService(Context.NOTIFICATION_SERVICE);
        // The widget uses notification id 219 and must carry the ongoing flag.
        Notification widget = shadowOf(manager).getNotification(219);
        assertTrue((widget.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's RemoteViews are inflated so each button's click can be fired. The
        // started screen is read from the application, not from this activity.
        View buttons = widget.contentView.apply(history, new FrameLayout(history));
        int[] ids = {R.id.battery_saver, R.id.clean_cache, R.id.battery_cooling};
        Class<?>[] screens = {BatterySaverActivity.class, GarbageStartAnalyzeActivity.class, BatteryCoolingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            buttons.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // A second click turns the widget off and cancels the notification.
        history.findViewById(R.id.push_widget_layout).performClick();
        assertNull(shadowOf(manager).getNotification(219));
    }
}
