/*
 * Robolectric tests of the settings dialog on the scrolling main screen. setUp launches group 1
 * with a 37.1 °C battery broadcast, open clicks the settings block and takes the newest dialog,
 * and the negative button applies the boxes. One test toggles all the boxes in BOXES and checks,
 * by reopening, that each was saved and that the temperature text switched to Fahrenheit. The
 * other checks the battery level service and the widget notification that apply starts, stops,
 * posts or cancels.
 */
package booster.cleaner.optimizer.main;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings dialog, opened from the settings block of the scrolling main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    /**
     * These must be check boxes the dialog shows; states reads them in this order, so before and
     * after compare box by box.
     */
    private static final int[] BOXES = {R.id.check_low_battery, R.id.check_excess_garbage_files,
            R.id.check_unnecessary_back_proc, R.id.check_temp_fahrenheit, R.id.check_display_level_battery,
            R.id.push_connect_charge_battery, R.id.push_privacy_adviser, R.id.push_widget,
            R.id.push_analyze_location, R.id.push_process};

    private Application app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesFile.setCountStart(1);
        SharedPreferencesFile.setABTestMainScroll(1);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 371));
        main = StartApp.launch();
    }

    @Test
    public void applySavesEveryBoxAndRedrawsTheScreen() {
        assertEquals("42 ℃", ((TextView) main.findViewById(R.id.temperature_cpu)).getText().toString());
        AlertDialog dialog = open();
        boolean[] before = states(dialog);
        // performClick toggles each box, so every setting becomes the opposite of what it showed.
        for (int box : BOXES) {
            dialog.findViewById(box).performClick();
        }
        // The negative button applies; the screen is redrawn at once, as the Fahrenheit text below
        // shows without a relaunch.
        Main.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Reopened, each box shows its saved, toggled setting.
        boolean[] after = states(open());
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(!before[i], after[i]);
        }
        assertTrue(SharedPreferencesFile.getCheckTempFahrenheit());
        assertEquals("107 ℉", ((TextView) main.findViewById(R.id.temperature_cpu)).getText().toString());
    }

    @Test
    public void applyStartsOrStopsBatteryServiceAndWidgetNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 101 is posted first so the test can see apply cancel it.
        notifications.notify(101, new Notification());
        // Cleared so startedServices later sees only what the applies start, not what launch
        // started.
        shadowOf(app).clearStartedServices();
        AlertDialog dialog = open();
        ((CheckBox) dialog.findViewById(R.id.check_display_level_battery)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.push_connect_charge_battery)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.push_widget)).setChecked(true);
        Main.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // With level display and connect-charge both off, apply stops BatteryLevelService; with
        // the widget on, it posts notification 219.
        assertEquals("BatteryLevelService", Main.name(shadowOf(app).getNextStoppedService()));
        assertNull(shadowOf(notifications).getNotification(101));
        assertTrue(shadowOf(notifications).getNotification(219) != null);

        dialog = open();
        ((CheckBox) dialog.findViewById(R.id.push_connect_charge_battery)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.push_widget)).setChecked(false);
        // Connect-charge back on starts the service again, and the widget off cancels 219.
        Main.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Main.startedServices().contains("BatteryLevelService"));
        assertNull(shadowOf(notifications).getNotification(219));

        open().findViewById(R.id.btn_exclusion_list).performClick();
        Intent exceptions = shadowOf(main).getNextStartedActivity();
        assertEquals("ListOfExceptionsActivity", Main.name(exceptions));
        // Equality with the flag itself means no other flag is set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exceptions.getFlags());
    }

    /**
     * Each call clicks the block again and returns the dialog it shows, a new one each time.
     */
    private AlertDialog open() {
        main.findViewById(R.id.garbage_post_block_layout).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean[] states(AlertDialog dialog) {
        boolean[] checked = new boolean[BOXES.length];
        for (int i = 0; i < BOXES.length; i++) {
            checked[i] = ((CheckBox) dialog.findViewById(BOXES[i])).isChecked();
        }
        return checked;
    }
}
