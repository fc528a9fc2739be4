package booster.cleaner.optimizer.files;

import booster.cleaner.optimizer.FreshProcess;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.FileManagerActivity;
import booster.cleaner.optimizer.activities.ListOfExceptionsActivity;
import booster.cleaner.optimizer.fragments.FragmentMFInstallApk;
import booster.cleaner.optimizer.receivers.AppInstallingReceiver;
import booster.cleaner.optimizer.utils.AppInstallSearch;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test input for the apps manager and the exceptions list: user apps, APK files, the main screen. */
class AppsFixture {

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The media store as a phone serves it to an app of target SDK 23: file rows with their _data
     * path, which the host's own fake refuses.
     */
    public static class MediaFiles extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no storage permission");
            }
            return db.query("files", columns, where, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override public int delete(Uri uri, String where, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }

    /** A fresh process: its own preferences, the media store, granted storage, the screens' caches empty. */
    static void setUp() throws Exception {
        FreshProcess.reset();
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FileManagerActivity.appInfosAM = null;
        ListOfExceptionsActivity.appInfosAM = null;
        AppInstallingReceiver.setFlagInstallDelete(false);
        AppInstallingReceiver.setAdapterInstall(null);
        FragmentMFInstallApk.getAppInstallList().clear();
        screens.clear();
    }

    /**
     * The system's package broadcast, handed to each receiver the manifest declares for it as the
     * system does (the host registers manifest receivers without their data schemes).
     */
    static void packageBroadcast(String action, String pkg) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), intent);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app from its launcher past the first-start splash onto the scroll main screen. */
    static Activity openMain() throws Exception {
        SharedPreferencesFile.initSharedReferences(app());
        SharedPreferencesFile.setABTestMainScroll(1);
        Activity splash = StartApp.launch();
        splash.findViewById(R.id.button_next).performClick();
        return follow(splash);
    }

    /** Lets time run and opens each screen the current one starts, keeping them to close later. */
    static Activity follow(Activity screen) throws Exception {
        for (Intent next; ; ) {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return screen;
            }
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            screens.add(opened);
            screen = opened.get();
        }
    }

    /** Back from a screen: it starts the main one with CLEAR_TOP, which closes it on a phone. */
    static Activity back(Activity screen) throws Exception {
        screen.onBackPressed();
        for (ActivityController<? extends Activity> opened : screens) {
            if (opened.get() == screen) {
                opened.pause().stop().destroy();
            }
        }
        return follow(screen);
    }

    /** Clicks a main-screen button and follows to the screen it opens, once the APK search is done. */
    static Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        for (int wait = 0; wait < 500 && !AppInstallSearch.isFinished(); wait++) {
            Thread.sleep(10);
        }
        return follow(from);
    }

    /** Installs a launchable user app whose code is the given APK file, with its size and install time. */
    static void userApp(String pkg, String label, long size, long installTime, int location) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.installLocation = location;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = apk(new File(app().getCacheDir(), pkg + ".apk"), pkg, label, "1.0").getPath();
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = size;
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addPackage(info, stats);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(pm.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main")).getComponentName(), launcher);
    }

    /** Uninstalls a user app with its launcher entry, as the system does. */
    static void removeApp(String pkg) {
        shadowOf(app().getPackageManager()).removePackage(pkg);
        shadowOf(app().getPackageManager()).removeActivity(new ComponentName(pkg, pkg + ".Main"));
    }

    /** Writes an APK file on external storage and lists it in MediaStore, as the media scanner does. */
    static File apkOnStorage(String name, String pkg, String label, String version) throws Exception {
        File file = apk(new File(android.os.Environment.getExternalStorageDirectory(), name), pkg, label, version);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        return file;
    }

    /** A minimal APK: a zip holding a binary AndroidManifest.xml with package, versionName and label. */
    static File apk(File file, String pkg, String label, String version) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest(pkg, label, version));
        }
        return file;
    }

    private static byte[] manifest(String pkg, String label, String version) {
        String[] s = {"versionName", "label", "android", "http://schemas.android.com/apk/res/android",
                "package", "manifest", "application", pkg, version, label};
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 3).putShort((short) 8).putInt(0);
        b.putShort((short) 1).putShort((short) 28).putInt(0).putInt(s.length).putInt(0).putInt(0)
                .putInt(28 + 4 * s.length).putInt(0);
        int offset = 0;
        for (String x : s) {
            b.putInt(offset);
            offset += 2 * x.length() + 4;
        }
        for (String x : s) {
            b.putShort((short) x.length());
            for (char c : x.toCharArray()) {
                b.putChar(c);
            }
            b.putShort((short) 0);
        }
        while (b.position() % 4 != 0) {
            b.put((byte) 0);
        }
        b.putInt(12, b.position() - 8);
        b.putShort((short) 0x180).putShort((short) 8).putInt(16).putInt(0x0101021c).putInt(0x01010001);
        b.putShort((short) 0x100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        start(b, 5, -1, 4, 7, 3, 0, 8);
        start(b, 6, 3, 1, 9);
        end(b, 6);
        end(b, 5);
        b.putShort((short) 0x101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        b.putInt(4, b.position());
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    /** A start tag with string attributes given as (namespace, name, value) string indexes. */
    private static void start(ByteBuffer b, int name, int... attrs) {
        int n = attrs.length / 3;
        b.putShort((short) 0x102).putShort((short) 16).putInt(36 + 20 * n).putInt(1).putInt(-1)
                .putInt(-1).putInt(name).putShort((short) 20).putShort((short) 20).putShort((short) n)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int i = 0; i < attrs.length; i += 3) {
            b.putInt(attrs[i]).putInt(attrs[i + 1]).putInt(attrs[i + 2])
                    .putShort((short) 8).put((byte) 0).put((byte) 3).putInt(attrs[i + 2]);
        }
    }

    private static void end(ByteBuffer b, int name) {
        b.putShort((short) 0x103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(name);
    }

    /** The screen comes back to the front after a system screen, such as the uninstall prompt. */
    static void returnTo(Activity screen) {
        for (ActivityController<? extends Activity> opened : screens) {
            if (opened.get() == screen) {
                opened.pause().resume();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the tab at the given position. */
    static void select(Activity screen, int position) {
        TabLayout tabs = screen.findViewById(screen instanceof FileManagerActivity ? R.id.tabLayout : R.id.tabExLayout);
        tabs.getTabAt(position).select();
        ShadowLooper.idleMainLooper();
    }

    /** The view of a tab of the screen's pager. */
    static View tab(Activity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    /** The app names a tab's list shows, in order; none while the list is hidden. */
    static List<String> names(View tab) {
        List<String> names = new ArrayList<>();
        ListView list = tab.findViewById(R.id.list_app);
        if (list.getVisibility() == View.VISIBLE) {
            for (View row : rows(list)) {
                names.add(((TextView) row.findViewById(R.id.name_app)).getText().toString());
            }
        }
        return names;
    }

    /** Ticks the box of the row showing the given name. */
    static void check(View tab, String name) {
        for (View row : rows((ListView) tab.findViewById(R.id.list_app))) {
            if (((TextView) row.findViewById(R.id.name_app)).getText().toString().equals(name)) {
                row.findViewById(R.id.check_app).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The rows a list shows, laid out as a phone does. */
    static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
