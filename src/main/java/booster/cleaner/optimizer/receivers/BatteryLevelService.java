package booster.cleaner.optimizer.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.IntentConstants;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

/**
 * Keeps a BatteryLevelReceiver registered for battery changes while the service lives. It is
 * started on every launch, so each push checks its own setting.
 */
public class BatteryLevelService extends Service {

    private BatteryLevelReceiver batteryLevelReceiver;

    /**
     * Shows the ongoing battery-level notification (id 101) while "display battery level" is on,
     * and the charger push (id 102) when a charger is connected while its setting is on. Both taps
     * go through TransitionPushReceiver to BatterySaverActivity.
     */
    public static class BatteryLevelReceiver extends BroadcastReceiver implements IntentConstants {

        private static NotificationManager mNotificationManager;

        /**
         * Does nothing if no charger push has been shown in this process.
         */
        public static void closePushChargeBattery() {
            if (null != mNotificationManager) {
                mNotificationManager.cancel(102);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            if (SharedPreferencesFile.getDisplayLevelBattery() && level >= 0 && scale > 0) {
                showPush(context, 101, BATTERY_LEVEL_NATIFICATION,
                        context.getString(R.string.battery_level_push_text, (level * 100) / scale), true);
            }
            // The charge flag is kept in the settings, so a connection already pushed is not
            // pushed again after the service restarts. It clears once the charger is removed.
            boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            if (plugged && !SharedPreferencesFile.getIsChargeBattery()) {
                SharedPreferencesFile.setIsChargeBattery(true);
                if (SharedPreferencesFile.getPushBatteryCharge()) {
                    showPush(context, 102, CHARGE_BATTERY, context.getString(R.string.push_message_charge_battery), false);
                }
            } else if (!plugged) {
                SharedPreferencesFile.setIsChargeBattery(false);
            }
        }

        private void showPush(Context context, int pushId, String action, String message, boolean ongoing) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.regular_custom_push);
            contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
            contentView.setTextViewText(R.id.title, context.getString(R.string.app_name));
            contentView.setTextViewText(R.id.text, message);
            contentView.setTextViewText(R.id.text_view_click, context.getString(R.string.push_button_text_correct));
            // The broadcast reaches TransitionPushReceiver through its manifest intent-filter.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, pushId, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.metla)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message);
            mBuilder.setContent(contentView);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setOngoing(ongoing);
            mBuilder.setAutoCancel(!ongoing);
            mNotificationManager.notify(pushId, mBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance, so repeated starts add no second receiver. The
        // sticky battery intent is delivered at once, which shows the level without waiting.
        batteryLevelReceiver = new BatteryLevelReceiver();
        registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryLevelReceiver);
    }

}
