package booster.cleaner.optimizer.garbage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;

import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.GarbagePostAnalyzeActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of this area share: the app's start, its screens, its input. */
class Flow {

    /** External storage at one fixed, emptied folder, as /sdcard is on a phone. */
    static File sdcard() throws Exception {
        File sd = new File("target/sdcard").getAbsoluteFile();
        FileUtils.deleteDirectory(sd);
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        // The clean screen resolves the Downloads folder once per process: as in a new process.
        Field downloads = GarbagePostAnalyzeActivity.class.getDeclaredField("downloadFolder");
        downloads.setAccessible(true);
        downloads.set(null, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        return sd;
    }

    /** A later start of the app: it ends on a main screen. */
    static Activity mainScreen() throws Exception {
        StartApp.launch();
        return StartApp.launch();
    }

    /** Clicks the first of the ids the screen holds and opens the screen that click starts. */
    static Activity click(Activity from, int... ids) {
        for (int id : ids) {
            if (from.findViewById(id) != null) {
                from.findViewById(id).performClick();
                return open(shadowOf(from).getNextStartedActivity());
            }
        }
        throw new AssertionError("no such view");
    }

    static Activity open(Intent intent) {
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, without moving the clock, until the view shows (background work). */
    static void awaitShown(Activity activity, int id) {
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(id).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(50000000L);
            ShadowLooper.idleMainLooper();
        }
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Installs a user app with a launcher activity and the given cache bytes. */
    static void installApp(String packageName, String label, long cache, long externalCache) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addPackage(info, stats);
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
