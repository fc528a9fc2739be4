/*
 * Adds up the cache size of launchable apps on a single background thread and reports progress and
 * the running total to a CacheSearchListener. execute submits load, which calls getInstalledApps
 * to request package stats for each non-system app through a reflected PackageManager method. load
 * then blocks on a semaphore until every requested observer has called back, and afterwards calls
 * onFinish and shuts the executor down. Callbacks arrive on other threads and update the shared
 * total and position under the class lock. Each callback releases one permit in a finally block.
 * Because load ends with cancel, an instance's executor rejects a second execute.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.util.Log;

import booster.cleaner.optimizer.interfaces.CacheSearchListener;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

public class AntivirusAppUtils {

    private final ExecutorService threadPoolExecutor;
    private final Runnable longRunningTask;
    /**
     * Set by execute; cancel(true) interrupts load while it waits on the semaphore.
     */
    private Future longRunningTaskFuture;
    /**
     * Static, so it is shared by every instance and reset at the start of each scan.
     */
    private static long totalCacheSize = 0;
    /**
     * Count of list entries handled so far, used as the numerator of the progress percentage.
     */
    private int positions;
    /**
     * Starts with no permits. Each finished stats callback adds one, and load waits for
     * sizesRequested of them.
     */
    private final Semaphore sizesDone = new Semaphore(0);
    /**
     * Incremented only after invoke returns, so a failed lookup does not leave load waiting for a
     * permit that will never come.
     */
    private int sizesRequested;

    public AntivirusAppUtils(Context context, final CacheSearchListener listener) {
        // With isScanFragment false, app names are reported from inside the stats callbacks.
        this(context, listener, false);

    }

    public AntivirusAppUtils(final Context context, final CacheSearchListener listener, final boolean isScanFragment) {
        threadPoolExecutor = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            @Override
            public void run() {
                // The captured context and listener are used only when execute runs this task.
                load(context, listener, isScanFragment);
            }
        };
    }

    public void cancel() {
        if (longRunningTaskFuture != null) {
            longRunningTaskFuture.cancel(true);
        }
        threadPoolExecutor.shutdown();
    }

    public void execute() {
        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
    }

    /**
     * onFinish runs once getInstalledApps has returned and every size observer it started has
     * called back.
     */
    protected void load(Context context, final CacheSearchListener listener, final boolean isScanFragment) {

        getInstalledApps(context, listener, isScanFragment);
        try {
            // Waits for one permit per requested app. For example, with 12 successful requests it
            // blocks until 12 callbacks have released; with none it returns at once.
            sizesDone.acquire(sizesRequested);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and onFinish still runs with the total gathered so
            // far.
            Thread.currentThread().interrupt();
        }
        listener.onFinish();
        cancel();
    }

    public void getInstalledApps(final Context context, final CacheSearchListener listener, final boolean isScanFragment) {

        // These values are reset because the total is static and the counters may hold values from
        // a previous scan. drainPermits discards permits left from earlier callbacks.
        totalCacheSize = 0;
        positions = 0;
        sizesRequested = 0;
        sizesDone.drainPermits();

        try {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Returns one entry per launcher activity, so an app with two launcher activities is
            // visited twice.
            final List<ResolveInfo> packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);

            for (int i = 0; i < packs.size(); i++) {
                try {

                ResolveInfo resolveInfo = packs.get(i);
                final String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                final PackageManager packageManager = context.getPackageManager();

                if (!isSystemPackage(resolveInfo)) {
                    // getPackageSizeInfo is looked up by reflection. If the lookup or the invoke
                    // fails, the catch below logs it and the loop goes on with the next package.
                    Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                    getPackageSizeInfo.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            try {
                            String appName;
                            try {
                                // Each callback waits 500 ms on its delivering thread before
                                // reporting.
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }

                            synchronized (AntivirusAppUtils.class) {
                                // Adds internal and external cache bytes and passes the running
                                // total to the listener. For example, 4 MB and 1 MB added to 10 MB
                                // gives 15 MB.
                                totalCacheSize += pStats.cacheSize + pStats.externalCacheSize;
                                listener.setCount(totalCacheSize);
                            }
                            if (!isScanFragment) {
                                try {
                                    appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                                    // Uses integer percentage of the list. Reaching 3 of 8 entries
                                    // gives 300 / 8 = 37.
                                    listener.nowScanning(appName, positions * 100 / packs.size());
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            synchronized (AntivirusAppUtils.class) {
                                positions++;
                            }
                            } finally {
                                // Released even if reporting throws, so the permit count in load
                                // still matches sizesRequested.
                                sizesDone.release();
                            }
                        }
                    });
                    sizesRequested++;
                    if (isScanFragment){
                        // In scan-fragment mode, the name is reported right after the request,
                        // from the scanning thread, using the current position.
                        String appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                        listener.nowScanning(appName,positions * 100 / packs.size());
                    }
                } else {
                    // System apps are not measured but are still reported and counted, so the
                    // percentage covers the whole list.
                    String appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                    listener.nowScanning(appName, positions * 100 / packs.size());
                    synchronized (AntivirusAppUtils.class) {
                        positions++;
                    }
                }
                } catch (Exception e) {
                    // A failure for one entry is logged and the loop moves to the next.
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {

            Log.e("exception_cleaner", Log.getStackTraceString(e));
            // A failure outside the loop, such as the activity query, zeroes the total. load still
            // waits for any callbacks already requested.
            totalCacheSize = 0;
        }
    }

    private static boolean isSystemPackage(ResolveInfo ri) {
        // True when the FLAG_SYSTEM bit is set on the owning application.
        return ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
