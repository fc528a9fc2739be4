/*
 * Robolectric tests that drive the apps manager from the main screen. They use the AppsFixture
 * helpers to register user apps, place APK files on storage and read a tab's rows by name. setUp
 * gives every test three apps whose sizes, fourth arguments and install locations differ, so each
 * sort order and the move filter give a different result. Each test opens the manager, checks rows
 * in one tab and presses that tab's button. It then asserts on the intent started, the toast
 * shown, the files written or the rows left after the app list changes.
 */
package booster.cleaner.optimizer.files;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.fragments.FragmentMFBackupApk;
import booster.cleaner.optimizer.fragments.FragmentMFDeleteApk;
import booster.cleaner.optimizer.fragments.FragmentMFInstallApk;
import booster.cleaner.optimizer.fragments.FragmentMFTransferApk;
import booster.cleaner.optimizer.utils.AppInstallSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static booster.cleaner.optimizer.files.AppsFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apps manager's four tabs and the install watcher, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {

    @Before
    public void setUp() throws Exception {
        // The fixture is reset before any app is registered, so only the three apps below and the
        // APKs a test adds are visible.
        AppsFixture.setUp();
        // The expected orders in the tests follow from these values. By the fourth argument,
        // descending, the order is Notes 3000, Zoo 2000, Maps 1000. By size it is Zoo 50 MB, Maps
        // 30 MB, Notes 5 MB. Only Maps (AUTO) and Zoo (PREFER_EXTERNAL) are expected on the move
        // tab, while Notes (UNSPECIFIED) is left out.
        userApp("com.example.maps", "Maps", 30_000_000L, 1000L, PackageInfo.INSTALL_LOCATION_AUTO);
        userApp("com.example.notes", "Notes", 5_000_000L, 3000L, PackageInfo.INSTALL_LOCATION_UNSPECIFIED);
        userApp("com.example.zoo", "Zoo", 50_000_000L, 2000L, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL);
    }

    @Test
    public void installTabInstallsCheckedApkOfMissingPackage() throws Exception {
        // Two APKs are placed on storage, but maps.apk belongs to a package that is already
        // installed. The install tab must therefore list only Chess, labelled as name, "_v." and
        // version.
        File chess = apkOnStorage("Download/chess.apk", "com.example.chess", "Chess", "2.1");
        apkOnStorage("Download/maps.apk", "com.example.maps", "Maps", "1.0");
        Activity manager = open(openMain(), R.id.button_manager_file);
        View install = tab(manager, FragmentMFInstallApk.class);
        assertEquals(Collections.singletonList("Chess_v.2.1"), names(install));

        check(install, "Chess_v.2.1");
        install.findViewById(R.id.button_install_app).performClick();
        // The install button is expected to start a VIEW intent on the file's URI with the APK
        // MIME type, which hands the file to the system installer.
        Intent installer = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(chess), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void installWatcherDropsInstalledApkAndManagerRescans() throws Exception {
        apkOnStorage("Download/chess.apk", "com.example.chess", "Chess", "2.1");
        Activity manager = open(openMain(), R.id.button_manager_file);
        View install = tab(manager, FragmentMFInstallApk.class);
        check(install, "Chess_v.2.1");
        install.findViewById(R.id.button_install_app).performClick();

        // The package is registered before the broadcast is sent, so anything the broadcast
        // triggers already sees Chess as installed.
        userApp("com.example.chess", "Chess", 1_000_000L, 4000L, PackageInfo.INSTALL_LOCATION_AUTO);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess");
        // With its only APK now installed, the install tab must show the empty-state text and no
        // rows.
        assertEquals(View.VISIBLE, install.findViewById(R.id.text_not_file).getVisibility());
        assertEquals(Collections.emptyList(), names(install));

        // Reopening the manager rescans the apps. Chess, with 4000 as its fourth argument, then
        // comes before Notes 3000, Zoo 2000 and Maps 1000.
        manager = open(back(manager), R.id.button_manager_file);
        assertEquals(Arrays.asList("Chess", "Notes", "Zoo", "Maps"), names(tab(manager, FragmentMFDeleteApk.class)));
    }

    @Test
    public void deleteTabUninstallsCheckedAppsAndDropsThemOnReturn() throws Exception {
        Activity manager = open(openMain(), R.id.button_manager_file);
        View delete = tab(manager, FragmentMFDeleteApk.class);
        check(delete, "Maps");
        delete.findViewById(R.id.button_delete_app).performClick();
        Intent uninstall = shadowOf(manager).getNextStartedActivity();
        // Uninstalling goes through the system's uninstall screen, identified by a package: URI.
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.maps", uninstall.getDataString());

        // The app is removed without a broadcast, so dropping Maps has to come from the manager
        // rescanning when it is returned to.
        removeApp("com.example.maps");
        returnTo(manager);
        assertEquals(Arrays.asList("Notes", "Zoo"), names(delete));
        // The page at index 2 is read as the backup tab, which must also stop listing the
        // uninstalled app.
        select(manager, 2);
        assertEquals(Arrays.asList("Notes", "Zoo"), names(tab(manager, FragmentMFBackupApk.class)));
    }

    @Test
    public void sortCardsOrderByDateSizeAndName() throws Exception {
        View delete = tab(open(openMain(), R.id.button_manager_file), FragmentMFDeleteApk.class);
        // The default order is Notes, Zoo, Maps, the fourth arguments 3000, 2000, 1000 in
        // descending order. The last click checks that the date card restores it after the other
        // two sorts.
        assertEquals(Arrays.asList("Notes", "Zoo", "Maps"), names(delete));
        delete.findViewById(R.id.sort_data_size).performClick();
        assertEquals(Arrays.asList("Zoo", "Maps", "Notes"), names(delete));
        delete.findViewById(R.id.sort_name).performClick();
        assertEquals(Arrays.asList("Maps", "Notes", "Zoo"), names(delete));
        delete.findViewById(R.id.sort_data_date).performClick();
        assertEquals(Arrays.asList("Notes", "Zoo", "Maps"), names(delete));
    }

    @Test
    public void backupCopiesCheckedApksWhenStorageHasRoom() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Only 1,000 of 10,000 blocks are available here, which the test expects to be too little
        // for Maps' 30 MB APK. The backup must then write nothing and show the not-enough-memory
        // toast.
        ShadowStatFs.registerStats(storage, 10_000, 1_000, 1_000);
        Activity manager = open(openMain(), R.id.button_manager_file);
        View backup = tab(manager, FragmentMFBackupApk.class);
        check(backup, "Maps");
        backup.findViewById(R.id.button_backup_app).performClick();
        awaitBackup(backup);
        File copy = new File(storage, "clean/backup/Maps.apk");
        assertFalse(copy.exists());
        assertEquals(app().getString(R.string.not_enough_memory_backup), ShadowToast.getTextOfLatestToast());

        // Raising the available blocks to 50,000 lets the same click succeed. The copy must then
        // match the installed APK byte for byte.
        ShadowStatFs.registerStats(storage, 100_000, 50_000, 50_000);
        backup.findViewById(R.id.button_backup_app).performClick();
        awaitBackup(backup);
        File source = new File(app().getPackageManager().getApplicationInfo("com.example.maps", 0).publicSourceDir);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(app().getString(R.string.label_backup_made_successfully), ShadowToast.getTextOfLatestToast());
        // Exactly one MediaStore row must point at the copy's path, so the backup is expected to
        // register the new file with the media store.
        assertEquals(1, app().getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "_data = ?", new String[]{copy.getPath()}, null).getCount());
    }

    /** Lets the backup's worker thread finish and runs what it posted back to the main thread. */
    private static void awaitBackup(View backup) throws Exception {
        // The loop stops once the button is clickable again, so it relies on the backup disabling
        // the button while it runs. After 100 rounds of 50 ms it gives up, and the following
        // asserts report the outcome.
        View button = backup.findViewById(R.id.button_backup_app);
        for (int i = 0; i < 100 && !button.isClickable(); i++) {
            Thread.sleep(50);
            // Idling the main looper on each round runs what the worker posted, such as the toast
            // and the button being re-enabled.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void moveTabOpensDetailsOfCheckedMovableApps() throws Exception {
        // The phone's settings app shows the details page.
        ResolveInfo settings = new ResolveInfo();
        // Without an activity that resolves the details intent for Zoo, starting it would find no
        // target. Registering the system settings component lets the start go through.
        settings.activityInfo = shadowOf(app().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.settings", "com.android.settings.AppInfo"));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.zoo")), settings);
        Activity manager = open(openMain(), R.id.button_manager_file);
        View move = tab(manager, FragmentMFTransferApk.class);
        // Notes is missing because of its UNSPECIFIED install location.
        assertEquals(Arrays.asList("Zoo", "Maps"), names(move));

        check(move, "Zoo");
        move.findViewById(R.id.button_transfer_app).performClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.zoo", started.getDataString());
        // The toast tells the user to press the move button on the details page.
        assertEquals(app().getString(R.string.label_click_button_move), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkSearchRefusedByStorageEndsAndInstallTabStopsWaiting() throws Exception {
        apkOnStorage("Download/chess.apk", "com.example.chess", "Chess", "2.1");
        // The APK is on storage, but reading storage is denied. The search must still end, hiding
        // the loading view and showing the empty-state text instead of waiting forever.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity manager = open(openMain(), R.id.button_manager_file);
        View install = tab(manager, FragmentMFInstallApk.class);
        assertTrue(AppInstallSearch.isFinished());
        assertEquals(View.GONE, install.findViewById(R.id.loading_apps_manager).getVisibility());
        assertEquals(View.VISIBLE, install.findViewById(R.id.text_not_file).getVisibility());
    }
}
