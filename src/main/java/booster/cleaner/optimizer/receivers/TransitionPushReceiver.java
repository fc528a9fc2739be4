/*
 * Routes taps on battery and cache pushes to the matching screen. Each custom action picks the
 * target activity, may store a help text for that screen in SharedPreferencesFile, and dismisses
 * the push through a static close method of the service that posted it. The launch happens last,
 * after every action check.
 */
package booster.cleaner.optimizer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.BatterySaverActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.interfaces.IntentConstants;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class TransitionPushReceiver extends BroadcastReceiver implements IntentConstants {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent startActivity = new Intent();
        // Each action is tested separately. This one opens the battery screen and leaves the
        // stored help text unchanged.
        if (intent.getAction().equals("android.intent.BATTERY_LEVEL_NATIFICATION")) {
            startActivity.setClass(context, BatterySaverActivity.class);
            startActivity.setAction(BatterySaverActivity.class.getName());
        }
        if (intent.getAction().equals("android.intent.CHARGE_BATTERY")) {

            startActivity.setClass(context, BatterySaverActivity.class);
            startActivity.setAction(BatterySaverActivity.class.getName());
            // Stored before the launch so the battery screen can read which hint to show.
            SharedPreferencesFile.setTextHelpPush(context.getResources().getString(R.string.help_text_charge_battery));
            BatteryLevelService.BatteryLevelReceiver.closePushChargeBattery();
        }

        if (intent.getAction().equals("android.intent.DATE_BATTERY")) {

            startActivity.setClass(context, BatterySaverActivity.class);
            startActivity.setAction(BatterySaverActivity.class.getName());
            SharedPreferencesFile.setTextHelpPush(context.getResources().getString(R.string.help_text_excess_process));
            DateTimeService.DateTimePushReceiver.closePush();
        }
        if (intent.getAction().equals("android.intent.DATE_BATTERY_SMALL")) {

            startActivity.setClass(context, BatterySaverActivity.class);
            startActivity.setAction(BatterySaverActivity.class.getName());
            SharedPreferencesFile.setTextHelpPush(context.getResources().getString(R.string.help_text_small_battery));
            DateTimeService.DateTimePushReceiver.closePush();
        }

        if (intent.getAction().equals("android.intent.DATE_CLEARING_CACHE")) {

            startActivity.setClass(context, GarbageStartAnalyzeActivity.class);
            startActivity.setAction(GarbageStartAnalyzeActivity.class.getName());
            // Cache clearing sets no help text.
            DateTimeService.DateTimePushReceiver.closePush();

        }

        // NEW_TASK is required because a receiver's context is not an activity.
        // EXCLUDE_FROM_RECENTS keeps the launched screen out of the recents list.
        startActivity.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(startActivity);

    }

}
