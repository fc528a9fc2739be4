/*
 * Finds .apk files through MediaStore on a background thread and fills FragmentMFInstallApk's
 * shared list with archives whose package is not installed. Progress is published through
 * FragmentMFInstallApk.stateFind: 1 while the list is rebuilt and 2 when done. execute runs load,
 * which calls loadFiles, which first refreshes the static files list with searchApk. load sets
 * state 2 and calls cancel even when an exception escapes. The static isFinished flag, shared by
 * all instances, is false from construction until cancel.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import booster.cleaner.optimizer.fragments.FragmentMFInstallApk;
import booster.cleaner.optimizer.models.AppInstall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AppInstallSearch {

    private final ExecutorService threadPoolExecutor;
    private final Runnable longRunningTask;
    private Future longRunningTaskFuture;
    /**
     * Static, so shared by every instance. It is cleared only when the query returns a cursor, so
     * a null cursor keeps earlier results.
     */
    static List<File> files = new ArrayList<>();
    private Context context;
    private static final String[] EXTENSIONS = new String[]{"apk"};
    private long totalSizeApk;
    static String filter = "kpa";
    static String DIR = "RID";
    private static boolean isFinished = true;

    public AppInstallSearch(Context context) {
        this.context = context;
        // Marked unfinished at construction, before execute is called.
        isFinished = false;
        threadPoolExecutor = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            @Override
            public void run() {
                load();
            }
        };
    }

    public static boolean isFinished() {
        return isFinished;
    }

    public void cancel() {
        if (longRunningTaskFuture != null) {
            longRunningTaskFuture.cancel(true);
        }
        threadPoolExecutor.shutdown();
        // cancel is also the normal end of load, so this is what turns isFinished back to true.
        isFinished = true;
    }

    public void execute() {
        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
    }

    protected void load() {
        // An exception, such as a refused MediaStore query, still ends the search, so a later one
        // can start and the Install tab stops waiting.
        try {
            loadFiles();
        } finally {
            FragmentMFInstallApk.stateFind = 2;
            cancel();
        }
    }

    public void loadFiles() {
        searchApk();
        // The list is cleared and refilled while stateFind is 1, so a reader on another thread can
        // see it partly built.
        FragmentMFInstallApk.stateFind = 1;
        FragmentMFInstallApk.getAppInstallList().clear();
        for(File file : files){
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // Archives whose package is already installed are dropped.
                if (!AppUtils.appInstalledOrNot(context, packageInfo.packageName)){
                    // An archive is kept only when the taskAffinity reported by receiptInfoFile
                    // equals the archive's package name.
                    if (AppUtils.receiptInfoFile(context, file.getPath()).taskAffinity.equals(packageInfo.packageName)){
                        ApplicationInfo applicationInfo = AppUtils.receiptInfoFile(context, file.getPath());
                        String versionName = packageInfo.versionName;
                        FragmentMFInstallApk.getAppInstallList().add(new AppInstall(file, false, applicationInfo.loadIcon(context.getPackageManager()),
                                applicationInfo.loadLabel(context.getPackageManager()).toString(),
                                applicationInfo.packageName,
                                versionName));
                    }
                }
            }
        }
        FragmentMFInstallApk.stateFind = 2;
    }

    public void searchApk() {

        Cursor cursorApk = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null,
                requestBodyApk("_data LIKE '%."), null, null);

        if (cursorApk != null) {
            files.clear();
            while (cursorApk.moveToNext()) {
                try {
                    // A missing _data column gives index -1, and the resulting exception is
                    // swallowed, skipping the row. Paths no longer on disk are skipped as well.
                    File file = new File(cursorApk.getString(cursorApk.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    if (file.exists()) {
                        files.add(file);
                    }
                } catch (Exception e) {
                }
            }
            cursorApk.close();
        }
    }

    private String requestBodyApk(String selectionMimeType) {

        String requestBody = "";
        // For example, "_data LIKE '%." + "apk'" gives "_data LIKE '%.apk'".
        requestBody = requestBody + selectionMimeType + "apk'";

        return requestBody;
    }
}
