/*
 * Static helpers for device checks and cleanup: a system-app flag test, root detection, runtime
 * requests for two permissions, a process kill, a rounded screen-diagonal estimate and cache
 * deletion. deleteCache resolves another package's context and PackageManager. It then starts a
 * new thread that calls clearCache, which invokes freeStorageAndNotify by reflection, followed by
 * deleteDir, which removes that package's external cache directory recursively.
 * mClearCacheObserver and screenInch are static state shared by all callers.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.CachePackageDataObserver;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import booster.cleaner.optimizer.models.GBAppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class GBAppUtils {

    private static final long CACHE_APP = Long.MAX_VALUE;
    private static List<GBAppInfo> appInfos;
    private static int screenInch;
    private static CachePackageDataObserver mClearCacheObserver;

    /**
     * True when the activity's owning application has the FLAG_SYSTEM bit set in its flags mask.
     */
    public static boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Short-circuits, so the which lookup runs only when none of the fixed su paths exists.
     */
    public static boolean isDeviceRooted() {
        return checkRootMethod2() || checkRootMethod3();
    }

    /**
     * The context must be an Activity because each request casts it; request codes 1 and 2 let the
     * result callback tell the two permissions apart.
     */
    public static void checkPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                "android.permission.CLEAR_APP_CACHE")
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        "android.permission.CLEAR_APP_CACHE"},
                        1);

        }

        if (ContextCompat.checkSelfPermission(context,
                "android.permission.KILL_BACKGROUND_PROCESSES"
        )
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        "android.permission.KILL_BACKGROUND_PROCESSES"
                }, 2);

        }
    }

    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Any line of output from which su counts as a found binary. Any exception, including a
     * missing which, counts as not rooted, and the process is destroyed on every path.
     */
    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String string = in.readLine();
            if (string != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    public static void closeApp(Activity activity, int pid) {
        android.os.Process.killProcess(pid);
        activity.finish();
    }

    /**
     * The diagonal in inches is the root of the summed squares of width and height in inches, each
     * being pixels over dpi.
     */
    public static int getScreenInch(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // The value is rounded up only when the fraction is at least 0.5 and the width exceeds 500
        // pixels. Example: 1080 by 1920 at 420 dpi gives sqrt(2.571² + 4.571²) ≈ 5.245, which
        // truncates to 5.
        if (screenInches % 1 >= 0.5 && dm.widthPixels > 500)
            screenInch = (int) screenInches + 1;
        else
            screenInch = (int) screenInches;
        return screenInch;
    }

    /**
     * Throws before any thread starts if the package can't be resolved. Errors inside the thread
     * are only printed, so the caller gets no result or completion signal.
     */
    public static void deleteCache(Context context, GBAppInfo appInfo) throws Exception {
        final Context mContext = context.createPackageContext(appInfo.getPackageName(),
                Context.CONTEXT_IGNORE_SECURITY);
        final PackageManager packageManager = mContext.getPackageManager();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearCache(packageManager);
                    deleteDir(mContext.getExternalCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The shared observer is created once and then reused. Long.MAX_VALUE as the requested size
     * asks the system to free as much as it can; the call throws if the PackageManager class has
     * no such method signature.
     */
    public static void clearCache(PackageManager mPM) throws Exception {
        if (mClearCacheObserver == null) {
            mClearCacheObserver = new CachePackageDataObserver();
        }
        Class[] classes = new Class[]{long.class, IPackageDataObserver.class};
        Long maxSize = CACHE_APP;
        Method method = mPM.getClass().getMethod("freeStorageAndNotify", classes);
        method.invoke(mPM, maxSize, mClearCacheObserver);
    }

    /**
     * Depth-first: children are deleted before their parent, and the first failed child stops the
     * walk with false, leaving the rest in place. A null dir returns false and a plain file is
     * simply deleted; synchronized on the class, so concurrent walks run one at a time.
     */
    public static synchronized boolean deleteDir(File dir) throws Exception {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

}
