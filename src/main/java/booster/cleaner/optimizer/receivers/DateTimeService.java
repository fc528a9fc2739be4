/*
 * Runs a started service that registers broadcast receivers for the minute clock tick, battery
 * changes and widget events, and uses them to decide when to show one secondary notification. On
 * each broadcast, DateTimePushReceiver works out the battery percent, resets stored cleanup
 * results once their expiry time passes and, when the stored random due times arrive, checks
 * running processes or requests cache sizes of launcher apps. Cache sizes come back through one
 * callback per package, and these are summed under the receiver's lock; a push is posted once the
 * number of callbacks received equals the number of requests made. Each push goes through
 * showPush, which counts impressions per push id and replaces the previous secondary notification.
 */
package booster.cleaner.optimizer.receivers;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.BatterySaverActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.IntentConstants;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/**
 * Holds the receivers it registers, so a repeated start and onDestroy can tell whether
 * registration has already happened.
 */
public class DateTimeService extends Service implements EventConstants, Constants {

    private DateTimePushReceiver dateTimeReceiver;
    private CleanWidgetReceiver cleanWidgetReceiver;

    /**
     * Scan counters are per receiver instance, while the message arrays and the
     * NotificationManager are static, so they are shared by all instances in the process and
     * loaded only once.
     */
    public static class DateTimePushReceiver extends BroadcastReceiver implements IntentConstants {

        /**
         * Counts size callbacks received in the current cache scan; count holds the number of
         * requests issued and resCache the running byte total.
         */
        private int queueCount = 0;
        /**
         * Limits each cache scan to at most one push.
         */
        private boolean isStartedPush = false;
        private static NotificationManager mNotificationManager;
        private static String[] pushArrayBatterySmallMessage = null;
        private static String[] pushArrayCleanCacheMessage = null;
        private static String[] pushArrayBatteryMessage = null;
        private int count = 0;
        private long resCache = 0;

        /**
         * Does nothing until showPush has run in this process, because that is where the manager
         * is obtained.
         */
        public static void closePush() {
            if (null != mNotificationManager) {
                mNotificationManager.cancel(PUSH_NOTIFICATION_SECONDARY);
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Texts are loaded on the first broadcast because a Context is needed; each array
            // holds two variants and one is picked at random.
            if (pushArrayBatterySmallMessage == null) {
                pushArrayBatterySmallMessage = new String[]{context.getResources().getString(R.string.push_message_level_25_1),
                        context.getResources().getString(R.string.push_message_level_25_2)};
            }
            if (pushArrayCleanCacheMessage == null) {
                pushArrayCleanCacheMessage = new String[]{context.getResources().getString(R.string.push_message_clear_cache_1),
                        context.getResources().getString(R.string.push_message_clear_cache_2)};
            }
            if (pushArrayBatteryMessage == null) {
                pushArrayBatteryMessage = new String[]{context.getResources().getString(R.string.push_message_kill_process_1),
                        context.getResources().getString(R.string.push_message_kill_process_2)};
            }
            // Time-tick broadcasts carry no battery extras, so both default to 0, percent stays 0
            // and the low-battery branch is skipped.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            int percent = 0;
            if (level >= 0 && scale > 0) {
                // Integer division truncates: level 12 and scale 100 give 12, and level 31 and
                // scale 200 give 15.
                percent = (level * 100) / scale;
            }
            // The small-battery flag makes this fire only once per drop to 15 percent or below; it
            // also requires a positive start count and the low-battery setting to be on.
            if (percent <= 15 && percent != 0 &&
                    !SharedPreferencesFile.getSmallBattery() &&
                    SharedPreferencesFile.getCountStart() > 0 &&
                    SharedPreferencesFile.getCheckLowBattery()) {
                SharedPreferencesFile.setSmallBattery(true);
                // The flag is set even when the battery saver screen is open and no push is shown,
                // so no push follows until the charge rises above 15 again.
                if (!BatterySaverActivity.class.getSimpleName().equals(SharedPreferencesFile.getCurrentOpenActivityName())) {
                    SharedPreferencesFile.setPushActivitySmallBattery(true);
                    showPush(context, pushArrayBatterySmallMessage[AppUtils.getRandomNumber(pushArrayBatterySmallMessage.length)],
                            BatterySaverActivity.class, true, 7, context.getString(R.string.push_button_text_correct));
                }
            }
            // Re-arms the low-battery push.
            if (percent > 15) {
                SharedPreferencesFile.setSmallBattery(false);
            }
            // A stored value of 0 means no cleanup result is pending; once the time has passed,
            // the stored sizes and cleaning flags are cleared.
            if (SharedPreferencesFile.getActiveDateClean() <= new Date().getTime() &&
                    SharedPreferencesFile.getActiveDateClean() != 0) {
                SharedPreferencesFile.setActiveDateClean(0);
                SharedPreferencesFile.setSizeCacheCleared(0);
                SharedPreferencesFile.setSizeLoadRam(0);
                SharedPreferencesFile.setClearingCache(false);
                SharedPreferencesFile.setCleaningWidget(false);
                SharedPreferencesFile.setExceptionClearingCache(false);
            }
            if (SharedPreferencesFile.getStartDate() <= new Date().getTime() &&
                    SharedPreferencesFile.getCheckUnnecessaryBackProc()) {
                // The next due time is set before the check, so even when no process qualifies the
                // next check waits for the new random time.
                SharedPreferencesFile.setStartDate(AppUtils.getRandomTime());
                if (isRunnedProcess(context)) {
                    SharedPreferencesFile.setPushActivityBattery(true);
                    showPush(context, pushArrayBatteryMessage[AppUtils.getRandomNumber(pushArrayBatteryMessage.length)],
                            BatterySaverActivity.class, false, 6, context.getString(R.string.push_button_text_correct));
                }
            }
            if (SharedPreferencesFile.getStartDateClean() <= new Date().getTime() &&
                    SharedPreferencesFile.getCheckExcessGarbageFiles()) {
                // Only starts the size requests; any push comes later from customResiver.
                SharedPreferencesFile.setStartDateClean(AppUtils.getRandomTime());
                isCache(context);
            }
        }

        // Shows the cache push once all size callbacks have arrived and the total exceeds 50 MB
        private synchronized void customResiver(Context context, long state) {
            // Example: three requests return 10 MB, 25 MB and 20 MB; on the third callback
            // queueCount equals count and 55 MB is at least 52428800 bytes, so the push shows the
            // formatted 55 MB. With a 40 MB total no push is shown for that scan.
            queueCount++;
            resCache += state;
            if (count == queueCount && resCache >= 52428800 && !isStartedPush) {
                isStartedPush = true;
                SharedPreferencesFile.setPushActivityCache(true);
                showPush(context, String.format(pushArrayCleanCacheMessage[AppUtils.getRandomNumber(pushArrayCleanCacheMessage.length)],
                                AppUtils.formatSizeApp(resCache)), GarbageStartAnalyzeActivity.class, false, 5,
                        context.getString(R.string.push_button_text_delete));
            }

        }

        private synchronized void isCache(final Context context) {
            // Resets the scan state; because this method and customResiver share the lock,
            // callbacks wait until the request loop has finished setting count.
            isStartedPush = false;
            queueCount = 0;
            resCache = 0;
            count = 0;
            // Only packages that have a launcher activity are considered, excluding system
            // packages, empty names and this app's own package.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                List packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                for (int i = 0; i < packs.size(); i++) {
                    ResolveInfo res = (ResolveInfo) packs.get(i);
                    String packageName = res.activityInfo.applicationInfo.packageName;
                    if (!AppUtils.isSystemPackage(res)) {
                        final PackageManager packageManager = context.getPackageManager();
                        if (!TextUtils.isEmpty(packageName) && !packageName.equals("booster.cleaner.optimizer")) {
                            count++;
                            // getPackageSizeInfo is looked up by reflection; each invocation
                            // reports back through its own observer.
                            Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                            getPackageSizeInfo.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                    // The reported value is the app's cache plus its external
                                    // cache, in bytes.
                                    customResiver(context, pStats.cacheSize + pStats.externalCacheSize);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the loop, and requests already issued still report against the
                // count reached so far.
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
        }

        /**
         * Returns true for the first process that is not a system app and not this app, whose name
         * equals its first package, and whose status shows data size above swap.
         */
        private boolean isRunnedProcess(final Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo aList : list) {
                    try {
                        String pkg = aList.processName;
                        if (pkg.equals(aList.pkgList[0])) {
                            if (!pkg.equals("booster.cleaner.optimizer")) {
                                // Read data and swap sizes from the process status
                                RandomAccessFile reader = new RandomAccessFile("/proc/" + aList.pid + "/status", "r");
                                try {
                                String load = "";
                                int VmData = 0;
                                int VmSwap = 0;
                                while ((load = reader.readLine()) != null) {

                                    // For a line such as "VmData:   2048 kB", the text between the
                                    // first space and "kB" is trimmed to 2048.
                                    if (load.contains("VmData:")) {
                                        String Vm = load.substring(load.indexOf(" ") + 1, load.indexOf("kB"));
                                        VmData = Integer.parseInt(Vm.trim());
                                    }
                                    if (load.contains("VmSwap:")) {
                                        String Vm = load.substring(load.indexOf(" ") + 1, load.indexOf("kB"));
                                        VmSwap = Integer.parseInt(Vm.trim());
                                        // Reading stops at VmSwap, so VmData is only seen if it
                                        // appears earlier in the file; when VmSwap is missing it
                                        // stays 0.
                                        break;
                                    }

                                }
                                // Example: VmData 2048 and VmSwap 512 leave 1536, so the process
                                // qualifies if its app is not flagged as a system app.
                                if (VmData > 0 && VmData - VmSwap > 0) {
                                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
                                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                        return true;
                                    }
                                }
                                } finally {
                                    // Runs on both the early return and an exception, so the
                                    // status file is closed either way.
                                    reader.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An unreadable status file or an unknown package only skips that process.
                        Log.e("exception_cleaner", Log.getStackTraceString(e));
                    }
                }
            }
            return false;
        }

        private void showPush(Context context, String message, Class activityClass, boolean batterySmallFlag, int pushId, String buttonText) {
            // Impressions are counted per push id, for example id 7 increments "7.push.impression"
            // in the EVENT_SP preferences.
            final SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_SP", 0);
            sharedPreferences.edit().putInt(pushId + ".push.impression", sharedPreferences.getInt(pushId + ".push.impression", 0) + 1).commit();
            mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            Intent resultIntent = new Intent(new Intent(context, activityClass));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(resultIntent);
            Intent intent = null;
            // The target class, together with batterySmallFlag, chooses which broadcast action the
            // notification tap sends.
            if (activityClass.getSimpleName().equals("BatterySaverActivity")) {
                if (batterySmallFlag) {
                    intent = new Intent("android.intent.DATE_BATTERY_SMALL");
                } else {
                    intent = new Intent("android.intent.DATE_BATTERY");
                }
            } else if (activityClass.getSimpleName().equals("GarbageStartAnalyzeActivity")) {
                intent = new Intent("android.intent.DATE_CLEARING_CACHE");
            }
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.regular_custom_push);
            contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
            contentView.setTextViewText(R.id.text, message);
            contentView.setTextViewText(R.id.text_view_click, buttonText);
            // Using pushId as the request code keeps separate pending intents for ids 5, 6 and 7,
            // and FLAG_UPDATE_CURRENT refreshes an existing one.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.metla)
                    .setContentTitle("Just Cleaner")
                    .setContentText(message);
            mBuilder.setContent(contentView);
            mBuilder.setContentIntent(pIntent);
            // Every push uses the same notification id, so a new push replaces the one shown and
            // closePush cancels whichever is present.
            mNotificationManager.notify(PUSH_NOTIFICATION_SECONDARY, mBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start keeps the receivers already registered.
        if (dateTimeReceiver != null) {
            return START_STICKY;
        }
        dateTimeReceiver = new DateTimePushReceiver();
        registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Battery-changed broadcasts are sticky, so registering delivers the current battery state
        // at once.
        registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        cleanWidgetReceiver = new CleanWidgetReceiver();
        registerReceiver(cleanWidgetReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        registerReceiver(cleanWidgetReceiver, new IntentFilter(CleanWidgetReceiver.ACTION_CLICK));
        registerReceiver(cleanWidgetReceiver, new IntentFilter(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // Asks the system to recreate the service after it is killed, and the new instance
        // registers its receivers again.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Both receivers are created together in onStartCommand, so a non-null dateTimeReceiver
        // means cleanWidgetReceiver was registered too.
        if (dateTimeReceiver != null) {
            unregisterReceiver(dateTimeReceiver);
            unregisterReceiver(cleanWidgetReceiver);
        }
        super.onDestroy();
    }

}
