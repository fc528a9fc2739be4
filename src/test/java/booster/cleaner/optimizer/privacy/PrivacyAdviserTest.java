/*
 * Robolectric tests drive the privacy adviser screen from the main screen's drawer through its
 * storage-permission requests, background scan, details pane, uninstall and APK-file deletion, and
 * the new-app notification. setUp gives each test fresh process state and an in-memory media store
 * that refuses queries without READ_EXTERNAL_STORAGE. It also installs two apps whose APKs are
 * really built by aapt, so their permission lists come from real manifests. A test opens the
 * adviser, answers its permission request through answerPermissions, and only then reads rows,
 * after awaitCheckApp has seen the scan swap CheckAppFragment into the container. Package added
 * and removed broadcasts are delivered by calling the manifest's receivers directly.
 */
package booster.cleaner.optimizer.privacy;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.PrivacyAdviserActivity;
import booster.cleaner.optimizer.fragments.CheckAppFragment;
import booster.cleaner.optimizer.fragments.ScanResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.VIBRATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Privacy adviser and new-app check, run from the app's start on apps and APK files made here. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAdviserTest {

    /**
     * Its authority is "media", the one setUp registers Media under, so every insert, query and
     * delete through this URI reaches Media's files table.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private final Application app = RuntimeEnvironment.getApplication();

    /** The media store's files table; as on a phone, reading it needs storage access. */
    public static class Media extends ContentProvider {
        /**
         * In-memory database owned by one provider instance; setUp registers a new provider before
         * each test, so no rows carry over between tests.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _data is the column that MediaStore.Files.FileColumns.DATA names, so the paths
            // addMedia stores land here.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other answer throws; the URI is
            // ignored and every query reads the single files table.
            if (getContext().checkCallingOrSelfPermission(READ_EXTERNAL_STORAGE) != 0) {
                throw new SecurityException("storage access needed");
            }
            return db.query("files", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id, e.g. the first insert into the empty table yields
            // .../file/1; a failed insert gives -1.
            return Uri.withAppendedPath(uri, "" + db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the URI; a null selection removes every row, and the count of removed rows
            // is returned.
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new process: no scan kept from an earlier test.
        FreshProcess.reset();
        ScanResultFragment.clear();
        // Must run before any screen queries the media store, or FILES would resolve to no
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // Spy's three permissions are what the first test counts in the details list; Calm, with
        // only VIBRATE, is expected to stay off the adviser's list.
        install("com.spy.app", "Spy", READ_CONTACTS, SEND_SMS, INTERNET);
        install("com.calm.app", "Calm", VIBRATE);
    }

    @Test
    public void adviserShowsRiskyAppsAndApkFilesAndUninstallsAnApp() throws Exception {
        // The APK sits at the root of external storage and is listed by its file name,
        // com.file.app.apk.
        addMedia(apk(Environment.getExternalStorageDirectory(), "com.file.app", CALL_PHONE));
        FragmentActivity adviser = openFromDrawer(R.id.btn_privacy_adviser);
        // The scan waits for storage access; the grant starts it.
        assertTrue(Arrays.asList(answerPermissions(adviser)).contains(READ_EXTERNAL_STORAGE));
        awaitCheckApp(adviser);

        // rows() sorts names, so the order of the adapter does not matter; Calm is absent.
        assertEquals(Arrays.asList("Spy", "com.file.app.apk"), rows(adviser));
        row(adviser, "Spy").performClick();
        assertEquals("Spy", text(adviser, R.id.title));
        // Three items, matching the three permissions Spy was installed with.
        assertEquals(3, ((RecyclerView) adviser.findViewById(R.id.permissionList)).getAdapter().getItemCount());
        // On an installed app the action button does not remove anything itself; it starts the
        // system's uninstall screen for the package.
        adviser.findViewById(R.id.action).performClick();
        Intent uninstall = lastStarted(adviser);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.spy.app", uninstall.getData().toString());
    }

    @Test
    public void apkFileIsDeletedAfterWriteAccessAndConfirm() throws Exception {
        // Kept so the test can check the file on disk after deletion.
        File file = apk(Environment.getExternalStorageDirectory(), "com.file.app", CALL_PHONE);
        addMedia(file);
        FragmentActivity adviser = openFromDrawer(R.id.btn_privacy_adviser);
        answerPermissions(adviser);
        awaitCheckApp(adviser);

        row(adviser, "com.file.app.apk").performClick();
        adviser.findViewById(R.id.action).performClick();
        // The first tap on a file's action asks for write access instead of deleting, so the file
        // must still exist after the grant.
        assertTrue(Arrays.asList(answerPermissions(adviser)).contains(WRITE_EXTERNAL_STORAGE));
        assertTrue(file.exists());
        // Only a tap made after the grant opens the confirmation dialog; its positive button
        // performs the deletion.
        adviser.findViewById(R.id.action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper before anything is checked.
        idle();

        assertFalse(file.exists());
        // The query works only because answerPermissions granted READ_EXTERNAL_STORAGE earlier;
        // the media row is expected to be gone along with the file.
        try (Cursor cursor = app.getContentResolver().query(FILES, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        // With the file gone, the details pane moves to the remaining row.
        assertEquals(Collections.singletonList("Spy"), rows(adviser));
        assertEquals("Spy", text(adviser, R.id.title));
    }

    @Test
    public void newAppNotificationOpensTheAdviserOnItAndUninstallDropsIt() throws Exception {
        // Granted up front, so no permission request has to be answered in this test.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        FragmentActivity adviser = openFromDrawer(R.id.btn_privacy_adviser);
        awaitCheckApp(adviser);
        assertEquals(Collections.singletonList("Spy"), rows(adviser));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE);

        // In a fresh process the new-app check is off, so the first broadcast must post nothing.
        install("com.new.app", "New", CALL_PHONE, SEND_SMS);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.new.app");
        assertEquals(0, shadowOf(notifications).size());
        // Turn the new-app check on in the settings dialog, then install again.
        adviser.findViewById(R.id.navigation_view).findViewById(R.id.btn_settings).performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // Toggles the new-app check; the negative button closes the dialog, and idle() applies
        // what it posted.
        settings.findViewById(R.id.push_privacy_adviser).performClick();
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.new.app");

        // 220 is the id the new-app push is expected under.
        Notification push = shadowOf(notifications).getNotification(220);
        // The push's saved intent is used to build the adviser directly, as a tap on the
        // notification would start it.
        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        adviser = Robolectric.buildActivity(PrivacyAdviserActivity.class, open).setup().get();
        awaitCheckApp(adviser);
        assertEquals(Arrays.asList("New", "Spy"), rows(adviser));
        assertEquals("New", text(adviser, R.id.title));
        // Opening the adviser from the push is expected to cancel it.
        assertNull(shadowOf(notifications).getNotification(220));

        // Uninstalling the app on the list's first row takes it off the list and the details.
        String first = ((TextView) ((RecyclerView) adviser.findViewById(R.id.recyclerView)).getChildAt(0)
                .findViewById(R.id.nameApp)).getText().toString();
        // The package is picked from the name on the first row, so the test holds whichever of the
        // two apps the list shows first.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, first.equals("New") ? "com.new.app" : "com.spy.app");
        assertEquals(1, rows(adviser).size());
        assertNotEquals(first, text(adviser, R.id.title));
    }

    @Test
    public void apkFileForANewerAndroidDoesNotStopTheScan() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // The usesSdk fragment asks for a minSdkVersion that no current platform meets; aapt still
        // builds the file, and the scan must finish with only Spy listed.
        addMedia(apk(Environment.getExternalStorageDirectory(), "com.newer.app", new String[]{CALL_PHONE}, "<uses-sdk android:minSdkVersion=\"99\"/>"));
        FragmentActivity adviser = openFromDrawer(R.id.btn_privacy_adviser);
        awaitCheckApp(adviser);
        assertEquals(Collections.singletonList("Spy"), rows(adviser));
    }

    @Test
    public void scanThatTheMediaStoreRefusesStillEnds() throws Exception {
        // No storage access yet: the media store throws, and the scan ends with what it found.
        awaitCheckApp(openFromDrawer(R.id.btn_privacy_adviser));
    }

    /** Starts the app, opens the main screen's drawer item and returns the screen it starts. */
    static FragmentActivity openFromDrawer(int item) throws Exception {
        // Only the activity from the second launch is used.
        StartApp.launch();
        Activity main = StartApp.launch();
        main.findViewById(R.id.navigation_view).findViewById(item).performClick();
        return (FragmentActivity) StartApp.follow(main);
    }

    /** Grants the screen's next permission request as a user does; returns the names asked. */
    private String[] answerPermissions(Activity activity) {
        // Skips other started-for-result intents until the permission request; if the queue
        // empties first, request is null and the test stops with an exception.
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Grants in the shadow first, so later checkCallingOrSelfPermission calls, such as
        // Media.query's, return granted.
        shadowOf(app).grantPermissions(names);
        // A zero-filled results array marks every asked name as PERMISSION_GRANTED.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        idle();
        return names;
    }

    /** Lets the background scan run until the adviser shows its list. */
    private static void awaitCheckApp(FragmentActivity adviser) throws InterruptedException {
        // Up to 200 rounds with 20 ms sleeps, about 4 seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            idle();
            // The scan counts as done once CheckAppFragment occupies R.id.container.
            if (adviser.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CheckAppFragment) {
                // A second idle lets the list lay out its rows before rows() or row() read them.
                idle();
                return;
            }
            // Gives the background scan thread real time to progress between looper runs.
            Thread.sleep(20);
        }
        fail("the scan did not finish");
    }

    /**
     * Reads only the laid-out child views, not the adapter, and returns the names sorted.
     */
    private static List<String> rows(Activity adviser) {
        RecyclerView list = adviser.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nameApp)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Returns the first laid-out row whose name matches exactly; a missing name fails the test.
     */
    private static View row(Activity adviser, String name) {
        RecyclerView list = adviser.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.nameApp)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent lastStarted(Activity activity) {
        // Drains the started-activity queue and keeps the last one; null when nothing was started.
        Intent intent, last = null;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }

    /** Delivers the system's package broadcast to the receivers the manifest names for it. */
    private void broadcast(String action, String packageName) throws Exception {
        // Same package: data URI the system puts on package broadcasts.
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        // Receivers are looked up from the manifest by action and data, so only those declared for
        // this broadcast run.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addMedia(File file) {
        ContentValues values = new ContentValues();
        // The file's path goes in the _data column, which the scan reads back through the media
        // store.
        values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
        app.getContentResolver().insert(FILES, values);
    }

    /** Installs an app whose APK asks for these permissions. */
    private void install(String packageName, String label, String... permissions) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the name the adviser shows on the row and in the details title.
        info.applicationInfo.nonLocalizedLabel = label;
        // sourceDir points at a real APK in the cache dir, built with exactly these permissions.
        info.applicationInfo.sourceDir = apk(app.getCacheDir(), packageName, permissions).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Builds an APK with aapt (the build's own tool) from a manifest with these permissions. */
    private static File apk(File dir, String packageName, String... permissions) throws Exception {
        return apk(dir, packageName, permissions, "");
    }

    private static File apk(File dir, String packageName, String[] permissions, String usesSdk) throws Exception {
        // The manifest goes in dir/packageName/ and the APK beside that folder, e.g.
        // com.file.app.apk in external storage, the row name the tests expect.
        File manifest = new File(new File(dir, packageName), "AndroidManifest.xml");
        manifest.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(manifest)) {
            // usesSdk is written straight after the opening tag; an empty string adds nothing.
            out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + packageName + "\">" + usesSdk);
            for (String permission : permissions) {
                out.write("<uses-permission android:name=\"" + permission + "\"/>");
            }
            out.write("<application/></manifest>");
        }
        File apk = new File(dir, packageName + ".apk");
        // aapt must be on the PATH; -f overwrites an earlier APK, -I supplies the framework
        // resources the android: attributes need, and inheritIO sends aapt's output to the test
        // log.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit code fails the test before a missing or partial APK is used.
        assertEquals(0, aapt.waitFor());
        return apk;
    }
}
