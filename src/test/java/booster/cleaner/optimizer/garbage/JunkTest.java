/*
 * Builds a fake external storage before each test: a 3000-byte download, a 2000-byte Bluetooth
 * file, an empty folder and two .apk files, one real and one broken, listed through a MediaStore
 * RowsProvider. Tests add apps with chosen cache sizes through Flow.installApp, open the junk scan
 * from the main screen or directly, and wait until its clean button shows. They then check the
 * rows, the checkbox defaults and the running total, and what a clean removes from disk, the
 * app-cache table and the day's total. One test instead records a recent clean and expects the
 * all-clean screen.
 */
package booster.cleaner.optimizer.garbage;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.GarbageAllCleanActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.activities.HistoryActivity;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static booster.cleaner.optimizer.garbage.Flow.click;
import static booster.cleaner.optimizer.garbage.Flow.text;
import static booster.cleaner.optimizer.utils.AppUtils.formatSizeApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk scan, junk clean and the already-clean screen, on files, APKs and app caches made here. */
@RunWith(RobolectricTestRunner.class)
public class JunkTest {
    private File downloads;
    private File bluetooth;
    private File empty;
    private File apk;

    @Before
    public void input() throws Exception {
        FreshProcess.reset();
        File sd = Flow.sdcard();
        // Flow.sdcard has already pointed external storage at target/sdcard, so this is the
        // Download folder inside it.
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.write(new File(downloads, "movie.bin").toPath(), new byte[3000]);
        bluetooth = new File(sd, "media/bluetooth");
        bluetooth.mkdirs();
        Files.write(new File(bluetooth, "photo.jpg").toPath(), new byte[2000]);
        empty = new File(sd, "old/empty");
        empty.mkdirs();
        // A real package archive: the app's own resource apk.
        apk = new File(sd, "apps/cleaner.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        // A broken download first: it is no package and must not hide the real one.
        File broken = new File(sd, "apps/broken.apk");
        Files.write(broken.toPath(), new byte[700]);
        // DATA is the _data column, the same column the provider's table uses to hold each path.
        RowsProvider.register(MediaStore.AUTHORITY).row(MediaStore.Files.FileColumns.DATA, broken.getPath())
                .row(MediaStore.Files.FileColumns.DATA, apk.getPath());
    }

    private static Activity scan(Activity start) throws Exception {
        // The clean button showing marks the end of the scan for these tests.
        Flow.awaitShown(start, R.id.clear_junk);
        return start;
    }

    private static ViewGroup rows(Activity start, int list) {
        return (ViewGroup) start.findViewById(list);
    }

    private static void tap(View row) {
        // App-cache rows and APK rows share the check_app checkbox, so one helper toggles either
        // kind.
        row.findViewById(R.id.check_app).performClick();
    }

    private static boolean checked(View view) {
        return ((CheckBox) view).isChecked();
    }

    @Test
    public void scanFromMainListsJunk() throws Exception {
        Flow.installApp("com.example.junk", "Junk App", 2000000, 1000);
        // A browser with no cache gets no cache row, but it becomes the first manual-cleaning row,
        // which is used below.
        Flow.installApp("com.android.chrome", "Chrome", 0, 0);
        Activity start = scan(click(Flow.mainScreen(), R.id.button_delete_cache, R.id.cv_junk));

        assertEquals(1, rows(start, R.id.list_app).getChildCount());
        View cacheRow = rows(start, R.id.list_app).getChildAt(0);
        assertEquals("Junk App", text(cacheRow, R.id.name_app));
        // Internal and external cache are shown together: 2000000 + 1000 = 2001000 bytes.
        assertEquals(formatSizeApp(2001000), text(cacheRow, R.id.total_size_app_cache));
        assertTrue(checked(cacheRow.findViewById(R.id.check_app)));
        assertEquals(1, rows(start, R.id.list_app_apk).getChildCount());
        View apkRow = rows(start, R.id.list_app_apk).getChildAt(0);
        assertEquals(formatSizeApp(apk.length()), text(apkRow, R.id.total_size_app));
        // Cache rows start checked and APK rows start unchecked.
        assertFalse(checked(apkRow.findViewById(R.id.check_app)));
        // 3000 bytes is 2.93 KB and 2000 bytes is 1.95 KB, shown to one decimal as 2.9 and 2.0.
        assertEquals("1 files 2.9 KB", text(start, R.id.downloads_text));
        assertEquals("1 files 2.0 KB", text(start, R.id.bluetooth_text));
        assertEquals("1 folders", text(start, R.id.empty_folder_text));
        // The device total counts only what is checked by default: the 2001000 cache bytes, not
        // the APK, the downloads or the Bluetooth file.
        assertEquals(formatSizeApp(2001000), text(start, R.id.total_size_cache_device));

        // Manual cleaning: a browser's row opens its app details in the phone's settings.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.android.chrome"));
        // This ResolveInfo is registered so the app-details intent resolves in the shadow package
        // manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "InstalledAppDetails";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(details, settings);
        rows(start, R.id.body_manual_cleaning).getChildAt(0).findViewById(R.id.card_app).performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.android.chrome", opened.getDataString());
    }

    @Test
    public void cleanDeletesTheSelection() throws Exception {
        Flow.installApp("com.example.cached", "Cached App", 3000000, 0);
        // A real file is written into the app's external cache folder so that the clean's deletion
        // can be seen on disk.
        File appCache = new File(RuntimeEnvironment.getApplication().createPackageContext("com.example.cached",
                Context.CONTEXT_IGNORE_SECURITY).getExternalCacheDir(), "img.bin");
        Files.write(appCache.toPath(), new byte[100]);
        Activity start = scan(click(Flow.mainScreen(), R.id.button_delete_cache, R.id.cv_junk));
        // The APK and both file groups are checked on top of the cache row, which is already
        // checked.
        tap(rows(start, R.id.list_app_apk).getChildAt(0));
        start.findViewById(R.id.downloads_checkbox).performClick();
        start.findViewById(R.id.bluetooth_checkbox).performClick();
        // The expected total follows those checks: 3000000 cache bytes, plus the APK's length,
        // plus 3000 download bytes and 2000 Bluetooth bytes.
        long total = 3000000 + apk.length() + 3000 + 2000;
        // Read before the clean so the test can check that the clean adds exactly the total to it.
        long today = SharedPreferencesFile.getTotalTodayCache();
        assertEquals(formatSizeApp(total), text(start, R.id.total_size_cache_device));
        // These rate-us settings lead to the dialog that is found showing after the clean.
        SharedPreferencesFile.setCountRateUs(3);
        SharedPreferencesFile.setRateUsFlag(false);
        // 32 GiB of external storage in 4 KiB blocks, 8 GiB of it free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 32 << 18, 8 << 18, 8 << 18);

        Activity post = click(start, R.id.clear_junk);
        // The storage line, less the cleaned size.
        double all = ((32L << 30) - total) / 1024.0 / 1024 / 1024;
        // The storage line reads used / all in GB with two decimals. Here all is 32 GiB less the
        // cleaned bytes, and used is all less the 8 GiB registered as free.
        assertEquals(String.format("%1$,.2fGB / %2$,.2fGB", all - 8, all), text(post, R.id.total_size_memory_device));
        assertFalse(apk.exists());
        assertEquals(0, downloads.list().length);
        assertEquals(0, bluetooth.list().length);
        // The empty folder is removed too, although no box of its own was clicked in this test.
        assertFalse(empty.exists());
        assertFalse(appCache.exists());
        // The cleaned app is recorded with its 3000000 cache bytes.
        assertEquals(3000000, HelperFactory.getHelper().getAppCacheDAO().getItemByPackageName("com.example.cached").get(0).getTotalSpace());
        assertEquals(today + total, SharedPreferencesFile.getTotalTodayCache());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After six seconds of looper time, the result screen shows the cleaned total, and its
        // history entry opens the history cleaner.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(formatSizeApp(total), text(post, R.id.test_text));
        assertTrue(click(post, R.id.clean_history_layout) instanceof HistoryActivity);
    }

    @Test
    public void recentCleanOpensAllCleanScreen() throws Exception {
        Activity main = Flow.mainScreen();
        // A clean recorded just now makes the same path open the all-clean screen instead of the
        // scan.
        SharedPreferencesFile.setLastClean(System.currentTimeMillis());
        Activity allClean = click(main, R.id.button_delete_cache, R.id.cv_junk);
        assertTrue(allClean instanceof GarbageAllCleanActivity);
        assertTrue(text(allClean, R.id.desc).length() > 0);
        assertTrue(allClean.findViewById(R.id.desc).isShown());
    }

    /** After a partial selection the master boxes set every row, and the totals follow. */
    @Test
    public void masterBoxesSetRowsAndTotals() throws Exception {
        Flow.installApp("com.example.alpha", "Alpha", 1000000, 0);
        Flow.installApp("com.example.beta", "Beta", 2000000, 0);
        Activity start = scan(Robolectric.buildActivity(GarbageStartAnalyzeActivity.class).setup().get());
        // With downloads checked and the first app row unchecked, the app master box is off,
        // because not every row is checked.
        start.findViewById(R.id.downloads_checkbox).performClick();
        tap(rows(start, R.id.list_app).getChildAt(0));
        assertFalse(checked(start.findViewById(R.id.unnecessary_check)));
        // The master box checks both rows: 1000000 + 2000000 + 3000 download bytes = 3003000.
        start.findViewById(R.id.unnecessary_check).performClick();
        assertEquals(formatSizeApp(3003000), text(start, R.id.total_size_cache_device));
        // This box drops both app caches and leaves only the 3000 download bytes; the system cache
        // line then reads zero.
        start.findViewById(R.id.global_check_system).performClick();
        assertEquals(formatSizeApp(3000), text(start, R.id.total_size_cache_device));
        // The APK master box adds the length of the one real APK.
        start.findViewById(R.id.unnecessary_check_apk).performClick();
        assertEquals(formatSizeApp(3000 + apk.length()), text(start, R.id.total_size_cache_device));
        assertEquals(formatSizeApp(0), text(start, R.id.system_size_cache));

        click(start, R.id.clear_junk);
        // Neither app is recorded, because neither cache was checked when the clean ran.
        assertFalse(HelperFactory.getHelper().getAppCacheDAO().isPackageNameExist("com.example.alpha"));
        assertFalse(HelperFactory.getHelper().getAppCacheDAO().isPackageNameExist("com.example.beta"));
        assertFalse(apk.exists());
    }

    /** A second visit counts the checked APKs from zero: checking the only one checks its master box. */
    @Test
    public void secondVisitCountsCheckedApksAfresh() throws Exception {
        Activity first = scan(Robolectric.buildActivity(GarbageStartAnalyzeActivity.class).setup().get());
        // One APK is checked on the first visit, and that screen is then closed.
        tap(rows(first, R.id.list_app_apk).getChildAt(0));
        first.finish();
        Activity second = scan(Robolectric.buildActivity(GarbageStartAnalyzeActivity.class).setup().get());
        // If the first visit's check were still counted, the count would be two against one APK.
        // The test expects the count to match and the master box to turn on.
        tap(rows(second, R.id.list_app_apk).getChildAt(0));
        assertTrue(checked(second.findViewById(R.id.unnecessary_check_apk)));
    }

    /** An app removed after the scan has no icon for the clean animation; the clean still ends. */
    @Test
    public void cleanEndsWhenACheckedAppWasRemovedAfterTheScan() throws Exception {
        Flow.installApp("com.example.gone", "Gone App", 3000000, 0);
        Activity start = scan(click(Flow.mainScreen(), R.id.button_delete_cache, R.id.cv_junk));
        // The package and its icon are removed after the scan but before the clean, so the checked
        // row names an app that no longer exists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.gone");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.gone", null);
        Activity post = click(start, R.id.clear_junk);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The clean still reports the 3000000 bytes and shows its result view.
        assertEquals(formatSizeApp(3000000), text(post, R.id.test_text));
        assertEquals(View.VISIBLE, post.findViewById(R.id.scrollView).getVisibility());
    }
}
