package booster.cleaner.optimizer.receivers;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home-screen clean widget. DateTimeService registers it for the minute tick and the widget's
 * own click broadcast, so the shown state follows the widget-clean state kept in
 * SharedPreferencesFile.
 */
public class CleanWidgetReceiver extends AppWidgetProvider {

    /**
     * Sent by a tap on the widget. It is implicit, so it reaches the instance DateTimeService has
     * registered.
     */
    public static final String ACTION_CLICK = "booster.cleaner.optimizer.CLEAN_WIDGET_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_CLICK.equals(action)) {
            clean(context.getApplicationContext());
        }
        if (ACTION_CLICK.equals(action) || Intent.ACTION_TIME_TICK.equals(action)) {
            updateWidgets(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Cleaned within the active hour: green icon with the freed sizes; otherwise red and a
        // call to clean.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clean_widget);
        if (SharedPreferencesFile.isCleaningWidget()) {
            views.setImageViewResource(R.id.clean_widget_icon, R.drawable.analyze_widget_green_ic);
            views.setTextViewText(R.id.clean_widget_text, context.getString(R.string.clean_widget_text_cleaned,
                    AppUtils.formatSizeApp(SharedPreferencesFile.getSizeCacheCleared()), SharedPreferencesFile.getSizeLoadRam()));
        } else {
            views.setImageViewResource(R.id.clean_widget_icon, R.drawable.analyze_widget_red_ic);
            views.setTextViewText(R.id.clean_widget_text, context.getString(R.string.clean_widget_text));
        }
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_CLICK), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.clean_widget, clickIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, CleanWidgetReceiver.class)));
    }

    /**
     * Kills the background services the battery saver would list and frees all app caches. The
     * memory of the killed processes and the widget-clean state are stored at once; the freed
     * cache size when the system reports it.
     */
    private void clean(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = AppUtils.getSpecialAppsList(context);
        int[] pids = new int[services.size()];
        for (int i = 0; i < services.size(); i++) {
            pids[i] = services.get(i).pid;
        }
        // Total PSS is in kB; the stored value is in MB.
        float freedRam = 0;
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
        for (int i = 0; memoryInfos != null && i < memoryInfos.length; i++) {
            freedRam += memoryInfos[i].getTotalPss();
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            activityManager.killBackgroundProcesses(service.service.getPackageName());
        }
        SharedPreferencesFile.setSizeLoadRam(freedRam / 1024);
        // The cache is left out of the junk scan until the active date passes.
        SharedPreferencesFile.setCleaningWidget(true);
        SharedPreferencesFile.setActiveDateClean(new Date().getTime() + TimeUnit.HOURS.toMillis(1));

        final long freeBefore = Environment.getDataDirectory().getUsableSpace();
        try {
            // freeStorageAndNotify is hidden, so it is reached by reflection as in AppUtils.
            PackageManager packageManager = context.getPackageManager();
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            method.invoke(packageManager, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    if (succeeded) {
                        SharedPreferencesFile.setSizeCacheCleared(Math.max(0, Environment.getDataDirectory().getUsableSpace() - freeBefore));
                        updateWidgets(context);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

}
