/*
 * Scans .apk files found through MediaStore and installed non-system apps on a background thread,
 * looking for permissions listed in PermissionsMap. It reports each item and a percentage to an
 * ApkSearchListener. execute runs load, which calls loadFiles and then shuts the executor down.
 * Matches collect in the permissions map, keyed by Apk. That map goes to listener.finished and is
 * also returned by getPermissions. The percentage counts files and installed apps together.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import booster.cleaner.optimizer.interfaces.ApkSearchListener;
import booster.cleaner.optimizer.modules.Apk;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AppSearch {

    private final ExecutorService threadPoolExecutor;
    private final Runnable longRunningTask;
    /**
     * Cleared at the start of each loadFiles. The same map object is handed to finished and
     * getPermissions, so a later scan empties what earlier callers hold.
     */
    private HashMap<Apk, List<Integer>> permissions = new HashMap<>();
    private Future longRunningTaskFuture;

    public AppSearch(final Context context, final ApkSearchListener listener) {
        threadPoolExecutor = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            @Override
            public void run() {
                load(context, listener);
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

    protected void load(Context context, final ApkSearchListener listener) {

        // Any exception ends the scan, and listener.finished gets what was found up to then.
        try {
            loadFiles(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.finished(permissions);
            }
        }
        // Runs after both success and failure, so each instance performs one scan.
        cancel();
    }

    public void loadFiles(Context context, final ApkSearchListener listener) throws Exception {
        permissions.clear();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        String[] selectionArgs = new String[0];
        String selectionMimeType = "_data LIKE '%.apk'";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null,
                selectionMimeType, selectionArgs, null);

        // Number of matching files. It is added to the app count to form the progress denominator.
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }

        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                List<Integer> wrong_perm = ApkUtils.checkApk(file);
                if (listener != null) {
                    // Files come first in the percentage. With 30 files and 70 apps, the file at
                    // position 15 reports 15 * 100 / 100 = 15.
                    listener.currentApk(file.getPath(), cursor.getPosition() * 100 / (packages.size() + count));
                }
                if (wrong_perm.size() > 0) {
                    // getPackageArchiveInfo returns null for an archive it cannot parse. Such an
                    // archive is skipped and the scan goes on.
                    PackageInfo pi = pm.getPackageArchiveInfo(file.getPath(), 0);
                    if (pi == null) {
                        continue;
                    }
                    // Points the parsed ApplicationInfo at the archive file so loadIcon reads the
                    // icon from it.
                    pi.applicationInfo.sourceDir = file.getPath();
                    pi.applicationInfo.publicSourceDir = file.getPath();
                    permissions.put(new Apk(file, pi.applicationInfo.loadIcon(pm)), wrong_perm);
                }
            }
            } finally {
                cursor.close();
            }
        }

        // Apps follow the files in the percentage. With 30 files and 70 apps, i = 10 reports (30 +
        // 10) * 100 / 100 = 40.
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            String name = pm.getApplicationLabel(packageInfo).toString();
            if (!ApkUtils.isSystemPackage(packageInfo)) {
                if (listener != null) {
                    listener.currentApk(name, (count + i) * 100 / (packages.size() + count));
                }

                List<Integer> wrong_perm = ApkUtils.checkApk(packageInfo.sourceDir);

                if (wrong_perm.size() > 0) {
                    // The scanning app's own package is never added to the results.
                    if (!packageInfo.packageName.equals(context.getPackageName())) {
                        Apk apk = new Apk(name, packageInfo.packageName, packageInfo.loadIcon(pm));
                        permissions.put(apk, wrong_perm);
                    }
                }

            } else {
                if (listener != null) {
                    // System apps are only reported for progress; their permissions are not
                    // checked.
                    listener.currentApk(name, (count + i) * 100 / (packages.size() + count));
                }
            }
        }

        if (listener != null) {
            // Called here on the success path. When an exception escapes, load calls finished
            // instead.
            listener.finished(permissions);
        }
    }

    public Map<Apk, List<Integer>> getPermissions() {
        // Returns the live map, not a copy.
        return permissions;
    }
}
