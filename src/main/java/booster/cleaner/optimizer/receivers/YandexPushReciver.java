/*
 * Opens the splash screen whenever this receiver gets a broadcast, whatever the broadcast holds.
 */
package booster.cleaner.optimizer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import booster.cleaner.optimizer.activities.SplashActivity;

public class YandexPushReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Intent startActivity = new Intent();
            startActivity.setClass(context, SplashActivity.class);
            startActivity.setAction(SplashActivity.class.getName());


            // NEW_TASK is required to start an activity from a receiver's context, which has no
            // task of its own.
            startActivity.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            context.startActivity(startActivity);

        }
}
