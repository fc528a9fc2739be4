package booster.cleaner.optimizer.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.PrivacyAdviserActivity;
import booster.cleaner.optimizer.fragments.ScanResultFragment;
import booster.cleaner.optimizer.interfaces.ApkUninstallListener;
import booster.cleaner.optimizer.utils.ApkUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

/**
 * Checks each newly installed app for the privacy adviser and reports removals to the open
 * adviser screen. A new instance serves each broadcast, so the listener and the notification
 * manager are static.
 */
public class AntivirusAppInstallingReceiver extends BroadcastReceiver {

    private static ApkUninstallListener listener;
    private static NotificationManager mNotificationManager;

    /**
     * The last registered screen wins; it is told the package of each removed app.
     */
    public static void setListener(ApkUninstallListener uninstallListener) {
        listener = uninstallListener;
    }

    /**
     * Does nothing if no new-app push has been shown in this process.
     */
    public static void destroyPush() {
        if (null != mNotificationManager) {
            mNotificationManager.cancel(220);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        // An update sends a removal and an install of the same package; neither is a new app.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            if (listener != null) {
                listener.checkForRemove(packageName);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The kept scan results lack the new app, so the next adviser screen scans again.
            ScanResultFragment.clear();
            if (SharedPreferencesFile.getPushPrivacyAdviser()) {
                showPush(context, packageName);
            }
        }
    }

    private void showPush(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        String label = packageName;
        int riskyCount = 0;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            label = packageManager.getApplicationLabel(applicationInfo).toString();
            riskyCount = ApkUtils.checkNewApk(applicationInfo.sourceDir).size();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
        String message = context.getString(R.string.push_message_new_app, label, riskyCount);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // PrivacyAdviserActivity selects the app whose package comes in "app_name".
        Intent appIntent = new Intent(context, PrivacyAdviserActivity.class);
        appIntent.setAction("android.intent.action.NEW_APP_INSTALLED");
        appIntent.putExtra("app_name", packageName);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 220, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.regular_custom_push);
        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title, context.getString(R.string.app_name));
        contentView.setTextViewText(R.id.text, message);
        contentView.setTextViewText(R.id.text_view_click, context.getString(R.string.push_button_text_learn));
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.metla)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message);
        mBuilder.setContent(contentView);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        // One id for every new-app push, so destroyPush can cancel it; a newer install replaces it.
        mNotificationManager.notify(220, mBuilder.build());
    }

}
