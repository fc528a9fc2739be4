/*
 * Shows a settings dialog of ten checkboxes, each seeded from SharedPreferencesFile and logging an
 * event when tapped. On Apply it writes every box back and brings the widget notification and
 * BatteryLevelService in line with the new values. showSettingDialog inflates the view through
 * getView and hands that same view to saveSettings, so the values saved are the ones on screen
 * when Apply is pressed. The static componentName is shared between saveSettings and
 * setComponentName and records whether this class has started the battery service. Both dialog
 * buttons end by restoring EventsUtils.currentFragment to prevFragment.
 */
package booster.cleaner.optimizer.dialogs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.ListOfExceptionsActivity;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.receivers.BatteryLevelService;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

/**
 * Builds and shows the settings dialog. saveSettings reads the checkboxes of the dialog whose
 * Apply was pressed.
 */
public class SettingsDialog implements Constants {

    /**
     * Non-null once a started BatteryLevelService has been recorded, by saveSettings or
     * setComponentName; saveSettings starts the service only while this is null and resets it to
     * null when it stops the service. Being static, it outlives any one dialog and is shared by
     * all of them.
     */
    private static ComponentName componentName = null;

    /**
     * the method shows the settings dialog
     *
     * @param context context of calling activity
     */
    public static void showSettingDialog(Context context) {
        // Logs the opening of the settings before the dialog is built; both events read
        // EventsUtils.currentFragment and prevFragment as they stand at this moment.
        EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, EventsUtils.currentFragment + ".showSettingDialog",
                EventsUtils.BUTTON);
        EventsUtils.sendEventOpenTo(EventsUtils.currentFragment, EventsUtils.prevFragment, EventsUtils.BUTTON);
        // The Apply listener captures this same inflated view, so saveSettings reads the checkbox
        // states the user left, not the stored ones.
        final View view = getView(context);
        // The Apply label sits on the negative button and Cancel on the positive one; only the
        // attached listeners decide what each does, so moving a label means moving its listener
        // with it.
        AlertDialog alert = new AlertDialog.Builder(context,
                R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(
                        view)
                .setNegativeButton(context.getString(R.string.apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSettings(context, view);
                    }
                })
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel saves nothing and only restores the screen marker. Because
                        // setCancelable(false) stops the back key and outside taps from closing
                        // the dialog, closing goes through one of the two buttons, and each one
                        // restores the marker.
                        EventsUtils.currentFragment = EventsUtils.prevFragment;
                    }
                })
                .create();
        // The calling activity redraws what the settings change when the dialog closes.
        if (context instanceof DialogInterface.OnDismissListener) {
            // This listener also fires after Cancel, when nothing was saved.
            alert.setOnDismissListener((DialogInterface.OnDismissListener) context);
        }
        // context must be an Activity, or this cast throws ClassCastException. When the activity
        // is finishing, the dialog is built but never shown, so no button listener runs and
        // currentFragment stays as the caller left it.
        if (!((Activity) context).isFinishing()) {
            alert.show();
        }
    }

    /**
     * @param context context of calling activity
     * @return the View object
     */
    private static View getView(Context context) {
        // Each checkbox is seeded with setChecked, which does not fire the click listeners
        // attached below, so opening the dialog logs no selector events.
        final View view = View.inflate(context, R.layout.settings_dialog, null);
        ((CheckBox) view.findViewById(R.id.check_low_battery)).setChecked(SharedPreferencesFile.getCheckLowBattery());
        (view.findViewById(R.id.check_low_battery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the listener, the parameter view is the tapped checkbox, and findViewById
                // on a view returns that view when the id is its own. A click has already toggled
                // the box, so the first value is the new state and the second is the state before
                // the tap. For example, ticking an unticked box logs "true" then "false". The
                // other nine listeners follow the same pattern.
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "check_low_battery",
                        String.valueOf(((CheckBox) view.findViewById(R.id.check_low_battery)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.check_low_battery)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.check_excess_garbage_files)).setChecked(SharedPreferencesFile.getCheckExcessGarbageFiles());
        (view.findViewById(R.id.check_excess_garbage_files)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "check_excess_garbage_files",
                        String.valueOf(((CheckBox) view.findViewById(R.id.check_excess_garbage_files)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.check_excess_garbage_files)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.check_unnecessary_back_proc)).setChecked(SharedPreferencesFile.getCheckUnnecessaryBackProc());
        (view.findViewById(R.id.check_unnecessary_back_proc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "check_unnecessary_back_proc",
                        String.valueOf(((CheckBox) view.findViewById(R.id.check_unnecessary_back_proc)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.check_unnecessary_back_proc)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.check_temp_fahrenheit)).setChecked(SharedPreferencesFile.getCheckTempFahrenheit());
        (view.findViewById(R.id.check_temp_fahrenheit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "check_temp_fahrenheit",
                        String.valueOf(((CheckBox) view.findViewById(R.id.check_temp_fahrenheit)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.check_temp_fahrenheit)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.check_display_level_battery)).setChecked(SharedPreferencesFile.getDisplayLevelBattery());
        (view.findViewById(R.id.check_display_level_battery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This box and push_connect_charge_battery together decide in saveSettings whether
                // BatteryLevelService runs; this box alone decides whether notification 101 is
                // cancelled.
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "check_display_level_battery",
                        String.valueOf(((CheckBox) view.findViewById(R.id.check_display_level_battery)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.check_display_level_battery)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.push_connect_charge_battery)).setChecked(SharedPreferencesFile.getPushBatteryCharge());
        (view.findViewById(R.id.push_connect_charge_battery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "push_connect_charge_battery",
                        String.valueOf(((CheckBox) view.findViewById(R.id.push_connect_charge_battery)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.push_connect_charge_battery)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.push_privacy_adviser)).setChecked(SharedPreferencesFile.getPushPrivacyAdviser());
        (view.findViewById(R.id.push_privacy_adviser)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "push_privacy_adviser",
                        String.valueOf(((CheckBox) view.findViewById(R.id.push_privacy_adviser)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.push_privacy_adviser)).isChecked()));
            }
        });
        ((CheckBox) view.findViewById(R.id.push_widget)).setChecked(SharedPreferencesFile.isPushWidgetActive());
        (view.findViewById(R.id.push_widget)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved value of this box also decides, in saveSettings, whether the widget
                // notification is shown or closed.
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "push_widget",
                        String.valueOf(((CheckBox) view.findViewById(R.id.push_widget)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.push_widget)).isChecked()));
            }
        });

        ((CheckBox) view.findViewById(R.id.push_analyze_location)).setChecked(SharedPreferencesFile.isPushActiveTimeToAnalyze());
        (view.findViewById(R.id.push_analyze_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "push_analyze_location",
                        String.valueOf(((CheckBox) view.findViewById(R.id.push_analyze_location)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.push_analyze_location)).isChecked()));
            }
        });

        ((CheckBox) view.findViewById(R.id.push_process)).setChecked(SharedPreferencesFile.isPushActiveTimeToProcess());
        (view.findViewById(R.id.push_process)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendEventSelector(EventsUtils.currentFragment, "push_process",
                        String.valueOf(((CheckBox) view.findViewById(R.id.push_process)).isChecked()),
                        String.valueOf(!((CheckBox) view.findViewById(R.id.push_process)).isChecked()));
            }
        });

        LinearLayout btnExclusionList = (LinearLayout) view.findViewById(R.id.btn_exclusion_list);
        // The layout may not contain the exclusion-list row; without this check the listener setup
        // would throw on such a layout.
        if (btnExclusionList != null) {
            btnExclusionList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventsUtils.sendEventOpenFrom(EventsUtils.currentFragment, "ListOfExceptionsActivity", EventsUtils.BUTTON);
                    Intent intent = new Intent(context, ListOfExceptionsActivity.class);
                    // The list opens from the dialog's context while the dialog stays up.
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ListOfExceptionsActivity in the
                    // task, finishing the activities above it, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
        }
        // The caller keeps this seeded view and passes it to saveSettings, so reads and writes use
        // the same widgets.
        return view;
    }

    /**
     * @param context context of calling activity
     */
    private static void saveSettings(Context context, View view) {
        // All ten values are written before anything else, because the notification and service
        // steps below read them back through the SharedPreferencesFile getters.
        SharedPreferencesFile.setCheckLowBattery(((CheckBox) (view.findViewById(R.id.check_low_battery))).isChecked());
        SharedPreferencesFile.setCheckExcessGarbageFiles(((CheckBox) (view.findViewById(R.id.check_excess_garbage_files))).isChecked());
        SharedPreferencesFile.setCheckUnnecessaryBackProc(((CheckBox) (view.findViewById(R.id.check_unnecessary_back_proc))).isChecked());
        SharedPreferencesFile.setCheckTempFahrenheit(((CheckBox) (view.findViewById(R.id.check_temp_fahrenheit))).isChecked());
        SharedPreferencesFile.setDisplayLevelBattery(((CheckBox) (view.findViewById(R.id.check_display_level_battery))).isChecked());
        SharedPreferencesFile.setPushBatteryCharge(((CheckBox) (view.findViewById(R.id.push_connect_charge_battery))).isChecked());
        SharedPreferencesFile.setPushPrivacyAdviser(((CheckBox) (view.findViewById(R.id.push_privacy_adviser))).isChecked());
        SharedPreferencesFile.setIsPushWidgetActive(((CheckBox) (view.findViewById(R.id.push_widget))).isChecked());
        SharedPreferencesFile.setIsPushActiveTimeToAnalyze(((CheckBox) (view.findViewById(R.id.push_analyze_location))).isChecked());
        SharedPreferencesFile.setIsPushActiveTimeToProcess(((CheckBox) (view.findViewById(R.id.push_process))).isChecked());
        // The widget notification follows the saved push_widget value on every Apply, whether or
        // not the box changed: it is shown when the box is on and closed when it is off.
        if (SharedPreferencesFile.isPushWidgetActive()) {
            TimeCleanService.TimeCleanReceiver.showWidgetNotification(context);
        } else {
            TimeCleanService.TimeCleanReceiver.closeWidgetNotification(context);
        }
        // The service carries both the battery display and the charge push. componentName guards
        // against repeated starts: pressing Apply twice calls startService only once.
        boolean serviceNeeded = SharedPreferencesFile.getDisplayLevelBattery() || SharedPreferencesFile.getPushBatteryCharge();
        if (serviceNeeded && componentName == null) {
            // startService returns the started service's ComponentName, which makes the guard
            // non-null after a start. For example, with the display off and the charge push on,
            // serviceNeeded is still true, so the service keeps running while notification 101 is
            // cancelled below.
            componentName = context.startService(new Intent(context, BatteryLevelService.class));
        } else if (!serviceNeeded) {
            // Turning both off stops the service. Clearing componentName lets a later Apply start
            // the service again.
            context.stopService(new Intent(context, BatteryLevelService.class));
            componentName = null;
        }
        if (!SharedPreferencesFile.getDisplayLevelBattery()) {
            // Turning the display off cancels notification 101.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs on every Apply while the display option is off, even when nothing is
            // posted; cancelling an id that is not shown has no effect.
            nm.cancel(101);
        }
        // The screen marker is restored last, after the service and notification work, which
        // matches what Cancel does.
        EventsUtils.currentFragment = EventsUtils.prevFragment;
    }

    /**
     * method needed for run the service of the BatteryLevelService class
     *
     * @param componentName Identifier for a particular Service(BatteryLevelService) class object
     */
    public static void setComponentName(ComponentName componentName) {
        // Lets other code set the guard that saveSettings checks. Passing null makes the next
        // Apply that needs the service call startService again; a non-null value makes that Apply
        // skip the start.
        SettingsDialog.componentName = componentName;
    }
}
