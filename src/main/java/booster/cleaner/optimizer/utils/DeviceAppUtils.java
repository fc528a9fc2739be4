/*
 * Builds the list of launchable apps other than this one on a background thread and marks each as
 * locked if its package name is a key in the stored lock-list JSON. Each item is handed to a
 * listener on the UI thread. startLoadInstalledApps spawns the thread, and
 * loadInstalledApplications queries launcher activities and matches them against installed
 * packages. Results also go into the static items list, which is replaced at the start of each
 * load. The context must be an AppCompatActivity, because UI-thread delivery casts it.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import booster.cleaner.optimizer.models.AppLockInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAppUtils {

    public interface IDeviceAppUtils {
        void addItem(AppLockInfo appLockInfo);
    }

    /**
     * A new list is assigned on each load and filled from the worker thread while it runs.
     */
    public static List<AppLockInfo> items;

    public static void startLoadInstalledApps(final Context context, final IDeviceAppUtils listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadInstalledApplications(context, listener);
            }
        }).start();
    }

    private static void loadInstalledApplications(final Context context, final IDeviceAppUtils listener) {
        final PackageManager packageManager = context.getPackageManager();

        // ACTION_MAIN with CATEGORY_LAUNCHER matches only launcher activities, and
        // queryIntentActivities returns one entry per matching activity.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);

        final List<AppLockInfo> appList = new ArrayList<>();

        for (final ResolveInfo resolveInfo : list) {
            final PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = resolveInfo.activityInfo.packageName;
            final AppLockInfo infoApp = new AppLockInfo(resolveInfo.loadIcon(packageManager),
                    resolveInfo.loadLabel(packageManager), resolveInfo.activityInfo.packageName);
            // Leaves out this app's own package.
            if (!packageInfo.packageName.equals(context.getPackageName()))
                appList.add(infoApp);
        }
        JSONObject appLockList = null;
        // If the stored string is not valid JSON, appLockList stays null and no items are produced
        // or delivered.
        try {
            appLockList = new JSONObject(SharedPreferencesFile.getAppLockList());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        items = new ArrayList<>();

        if (appLockList != null) {
            Log.i("---", appLockList.toString());
            // Only apps also found among the installed packages are kept, and each app scans the
            // whole package list.
            final List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < appList.size(); i++) {
                final AppLockInfo app = appList.get(i);
                final String packageName = app.getPackageName();
                for (PackageInfo info : packages) {
                    if (info.packageName.equals(packageName)) {
                        try {
                            // get throws JSONException for a missing key, so the mere presence of
                            // the package name as a key sets the lock flag. The value under that
                            // key is ignored.
                            appLockList.get(packageName);
                            app.setLock(true);
                        } catch (JSONException e) {
                            app.setLock(false);
                        }
                        items.add(app);
                        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.addItem(app);
                            }
                        });
                    }
                }
            }
        }
    }
}
