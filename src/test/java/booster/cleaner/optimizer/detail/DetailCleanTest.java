/*
 * Robolectric tests that drive the detail-clean flow from the app's launch to its four list
 * screens. setUp clears the app-start table and sets the shared preferences. It then registers an
 * in-memory media provider under the "media" authority, holding two audio rows and one video row,
 * each backed by a real zero-filled file. It also installs three launchable apps with sizes into
 * the shadow package manager and records an app-start row for chat. openScan must run after setUp
 * because the scan screen reads this data. The click, rows, row and confirm helpers then walk the
 * lists and dialogs, and tearDown puts back the theme number saved in setUp.
 */
package booster.cleaner.optimizer.detail;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.activities.DetailCleanAppsActivity;
import booster.cleaner.optimizer.activities.DetailCleanMusicActivity;
import booster.cleaner.optimizer.activities.DetailCleanResetAppsActivity;
import booster.cleaner.optimizer.activities.DetailCleanStartActivity;
import booster.cleaner.optimizer.activities.DetailCleanVideoActivity;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.AppStartItem;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Detail clean, run from the app's start: MainActivityScroll's detail_clean_layout opens the scan,
 * whose cards open the music, video, low-use apps and reset-apps lists. Input: audio and video rows
 * of a "media" provider with their files, three user apps with sizes, an app-start row for one.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailCleanTest {

    /** The phone's media store: audio and video rows; the files view holds both tables' paths. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
            // starts with empty tables.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"audio", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _display_name TEXT,"
                        + " title TEXT, _data TEXT, artist TEXT, duration INTEGER, date_added INTEGER)");
            }
            // UNION ALL keeps every row, so a query on a files URI sees all three media paths,
            // duplicates included.
            db.execSQL("CREATE VIEW files AS SELECT _data FROM audio UNION ALL SELECT _data FROM video");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPath().contains("/audio/") ? "audio" : uri.getPath().contains("/video/") ? "video" : "files";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id from db.insert is appended to the given URI; a failed insert returns
            // -1, which then ends the URI.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Kept so addMedia can insert rows directly rather than through a content resolver.
     */
    private MediaProvider media;
    /**
     * Saved in setUp and restored in tearDown, because the music test switches the theme to 3.
     */
    private int theme;
    private File songA;
    private File songB;
    private File clip;
    /**
     * Whole days since the epoch in UTC, e.g. 1641081600000 ms / 86400000 = 18994; it stamps
     * app-start rows and anchors the first-day setting.
     */
    private final long day = new Date().getTime() / 86400000L;

    @After
    public void tearDown() {
        SharedPreferencesFile.setNumberThemeApp(theme);
    }

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        SharedPreferencesFile.setABTestMainScroll(1);
        SharedPreferencesFile.setCountStart(1);
        // The app-start rows are three days old, so the apps card shows its numbers.
        SharedPreferencesFile.setFirstDayDbInit((int) day - 3);
        // Starts empty so the low-use test can compare the recorded list with exactly
        // "com.example.game;".
        SharedPreferencesFile.setListPackageAppDelete("");
        // Read before any test changes it, so tearDown can put it back.
        theme = SharedPreferencesFile.getNumberThemeApp();
        // The database and the settings outlive a test (static holders), so both start clean here.
        HelperFactory.getHelper().getAppStartDAO().deleteBuilder().delete();
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Sizes are file bytes: the songs total 4000 and the clip holds 5000; the last argument
        // becomes date_added.
        songB = addMedia("audio", "Song B", "Music/b.mp3", 3000, 200);
        songA = addMedia("audio", "Song A", "Music/a.mp3", 1000, 100);
        clip = addMedia("video", "Clip", "Movies/clip.mp4", 5000, 300);
        // Code size doubles as install age in seconds: chat is newest (1000 s), then maps (2000
        // s), then game (4000 s); totals are 1230, 4750 and 2110 bytes.
        install("com.example.chat", "Chat", 1000, 200, 30);
        install("com.example.game", "Game", 4000, 700, 50);
        install("com.example.maps", "Maps", 2000, 100, 10);
        // Only chat gets an app-start row, so game and maps are the low-use apps.
        started("com.example.chat");
    }

    private File addMedia(String table, String title, String path, int size, long date) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates Music/ or Movies/ under external storage; an existing directory is fine and the
        // result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is written as zeros, so its length equals the size argument and the tests
            // can check exists() after deletes.
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_display_name", file.getName());
        values.put("_data", file.getAbsolutePath());
        values.put("artist", "Band");
        values.put("duration", 60000);
        values.put("date_added", date);
        // The URI path holds "/audio/" or "/video/", so the provider's table() picks the table
        // named by the argument.
        media.insert(Uri.parse("content://media/external/" + table + "/media"), values);
        return file;
    }

    /** A user app with a launcher activity, installed code seconds ago, and its sizes. */
    private static void install(String pkg, CharSequence label, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // firstInstallTime is now minus code seconds, which ties install order to the code size.
        info.firstInstallTime = new Date().getTime() - code * 1000;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The flags hold FLAG_INSTALLED and no FLAG_SYSTEM bit.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        // Adding the PackageStats along with the package is what gives the size queries their
        // code, data and cache numbers.
        shadowOf(packageManager()).addPackage(info, stats);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(packageManager()).addActivityIfNotPresent(main);
        // The MAIN/LAUNCHER filter makes the package show up when launchable activities are
        // queried.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager()).addIntentFilterForActivity(main, filter);
    }

    private static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    private void started(String pkg) throws Exception {
        // The row carries today's day number, while setUp set the first-day setting three days
        // earlier.
        HelperFactory.getHelper().getAppStartDAO().create(new AppStartItem(pkg, false, 3, 0, day));
    }

    /** Lets time run; the short real pauses let the app's background scan post its results. */
    private static void idle(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            // Each step sleeps 50 ms of real time for the background scan, then moves the main
            // looper clock one second; idle(16) gives 16 simulated seconds in about 0.8 s.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** From the app's start to the detail clean screen, until its cards show. */
    private static Activity openScan() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.detail_clean_layout).performClick();
        // getNextStartedActivity hands over the intent the click queued, and setup() takes the
        // scan screen through create, start and resume.
        Activity scan = Robolectric.buildActivity(DetailCleanStartActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The cache scan runs on the screen's own thread; letting it post all its results before
        // time runs makes its nextActivity come first, as a fast scan's does.
        Field task = DetailCleanStartActivity.class.getDeclaredField("longRunningTaskFuture");
        task.setAccessible(true);
        ((Future<?>) task.get(scan)).get(10, TimeUnit.SECONDS);
        idle(16);
        // A visible header is taken as the sign that the cards are filled in; the test fails here
        // if it is not.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.header).getVisibility());
        return scan;
    }

    private static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // Returns whatever StartApp.follow reaches, which the tests check with instanceof.
        return StartApp.follow(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> rows(Activity screen) {
        // Idling first lets pending adapter and list updates land before the children are read.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) screen.findViewById(R.id.list_app);
        List<String> names = new ArrayList<>();
        // The visibility check makes a hidden list yield no names; only views currently attached
        // as children are read, not the adapter's full count.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_app)).getText().toString());
        }
        return names;
    }

    private static View row(Activity screen, int position, int id) {
        // The position is a child index among the attached rows, not an adapter position.
        return ((ListView) screen.findViewById(R.id.list_app)).getChildAt(position).findViewById(id);
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posts, such as deletes and starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scanShowsFourCardsThatOpenTheirLists() throws Exception {
        Activity scan = openScan();
        // Low-use: game 4000+700+50 and maps 2000+100+10 bytes; chat has an app-start row.
        assertEquals("Total: 2", text(scan, R.id.apps_count));
        // 4750 + 2110 = 6860 bytes, and 6860 / 1024 ≈ 6.70, so "6.7 KB".
        assertEquals("6.7 KB", text(scan, R.id.apps_title_size));
        assertEquals("Total: 2", text(scan, R.id.music_count));
        // 3000 + 1000 = 4000 bytes, and 4000 / 1024 ≈ 3.91, so "3.9 KB"; the clip's 5000 / 1024 ≈
        // 4.88 gives "4.9 KB".
        assertEquals("3.9 KB", text(scan, R.id.music_title_size));
        assertEquals("Total: 1", text(scan, R.id.video_count));
        assertEquals("4.9 KB", text(scan, R.id.video_title_size));
        // Reset apps: every user app, with the sum of their data sizes.
        assertEquals("Total: 3", text(scan, R.id.reset_apps_count));
        // Data sizes 200 + 700 + 100 = 1000 bytes, which is below 1024 and so stays in bytes.
        assertEquals("1000.0 B", text(scan, R.id.reset_apps_title_size));

        assertTrue(click(scan, R.id.music_list_layout) instanceof DetailCleanMusicActivity);
        assertTrue(click(scan, R.id.video_list_layout) instanceof DetailCleanVideoActivity);
        assertTrue(click(scan, R.id.apps_list_layout) instanceof DetailCleanAppsActivity);
        assertTrue(click(scan, R.id.reset_apps_list_layout) instanceof DetailCleanResetAppsActivity);
    }

    @Test
    public void resetAppsCardOpensWithoutLowUseApps() throws Exception {
        // With all three apps started, the low-use list is empty.
        started("com.example.game");
        started("com.example.maps");
        Activity scan = openScan();
        scan.findViewById(R.id.apps_list_layout).performClick();
        // The apps card then opens no screen.
        assertNull(shadowOf(scan).getNextStartedActivity());
        // Newest install first: chat (1000 s), maps (2000 s), game (4000 s).
        assertEquals(Arrays.asList("Chat", "Maps", "Game"), rows(click(scan, R.id.reset_apps_list_layout)));
    }

    @Test
    public void musicListSortsDeletesCheckedAndPlays() throws Exception {
        Activity scan = openScan();
        // Set after the scan and before the music screen is built, so that screen picks up theme
        // 3.
        SharedPreferencesFile.setNumberThemeApp(3);
        Activity music = click(scan, R.id.music_list_layout);
        // The delete button takes the chosen theme's CPU orange.
        assertEquals(0xFFC85000, ((GradientDrawable) music.findViewById(R.id.button_delete_app).getBackground())
                .getColor().getDefaultColor());
        assertEquals(Arrays.asList("Song A", "Song B"), rows(music));
        music.findViewById(R.id.sort_data_size).performClick();
        // Sorting by size puts Song B (3000 bytes) before Song A (1000 bytes).
        assertEquals(Arrays.asList("Song B", "Song A"), rows(music));

        // After the sort, row 0 is Song B.
        row(music, 0, R.id.check_app).performClick();
        music.findViewById(R.id.button_delete_app).performClick();
        confirm();
        assertFalse(songB.exists());
        assertTrue(songA.exists());
        assertEquals(Arrays.asList("Song A"), rows(music));

        // Tapping the row opens a dialog; confirming it starts an ACTION_VIEW intent for the file.
        row(music, 0, R.id.item_app).performClick();
        confirm();
        Intent play = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(songA.getAbsolutePath(), play.getData().getPath());
    }

    @Test
    public void musicEntryWhoseFileIsGoneStaysListed() throws Exception {
        Activity music = click(openScan(), R.id.music_list_layout);
        // Song B's file is removed behind the app's back, while its row stays in the list.
        songB.delete();
        // In the default order, row 0 is Song A and row 1 is Song B.
        row(music, 0, R.id.check_app).performClick();
        row(music, 1, R.id.check_app).performClick();
        music.findViewById(R.id.button_delete_app).performClick();
        confirm();
        // Song A is deleted first; Song B was not deleted here, so it stays.
        assertFalse(songA.exists());
        assertEquals(Arrays.asList("Song B"), rows(music));
    }

    @Test
    public void videoListPlaysAndDeletesTheLastFile() throws Exception {
        Activity video = click(openScan(), R.id.video_list_layout);
        assertEquals(Arrays.asList("Clip"), rows(video));
        row(video, 0, R.id.item_app).performClick();
        confirm();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        row(video, 0, R.id.check_app).performClick();
        video.findViewById(R.id.button_delete_app).performClick();
        confirm();
        assertFalse(clip.exists());
        // Once the last file is deleted, the list hides and the empty-state text shows.
        assertEquals(View.GONE, video.findViewById(R.id.list_app).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.text_not_file).getVisibility());
    }

    @Test
    public void lowUseAppsDeleteSendsUninstallAndDropsThem() throws Exception {
        Activity apps = click(openScan(), R.id.apps_list_layout);
        // Newest install first, then the largest first.
        assertEquals(Arrays.asList("Maps", "Game"), rows(apps));
        apps.findViewById(R.id.sort_data_size).performClick();
        // By size, game's 4750 bytes come before maps' 2110.
        assertEquals(Arrays.asList("Game", "Maps"), rows(apps));

        row(apps, 0, R.id.check_app).performClick();
        apps.findViewById(R.id.button_delete_app).performClick();
        confirm();
        Intent uninstall = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
        // An empty queue shows that exactly one activity was started.
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals("com.example.game;", SharedPreferencesFile.getListPackageAppDelete());
        assertEquals(Arrays.asList("Maps"), rows(apps));
    }

    @Test
    public void resetAppsOpensTheAppDetailsScreen() throws Exception {
        // The phone's settings app, which shows an app's details.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        // Gives the details-settings action with a package: URI a matching activity in the shadow
        // package manager.
        shadowOf(packageManager()).addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(packageManager()).addIntentFilterForActivity(details, filter);

        Activity reset = click(openScan(), R.id.reset_apps_list_layout);
        assertEquals(Arrays.asList("Chat", "Maps", "Game"), rows(reset));
        reset.findViewById(R.id.sort_data_size).performClick();
        // Data sizes decide this order: game 700, chat 200, maps 100.
        assertEquals(Arrays.asList("Game", "Chat", "Maps"), rows(reset));
        // The row shows game's data size, not its 4750-byte total.
        assertEquals("700.0 B", ((TextView) row(reset, 0, R.id.total_size_app)).getText().toString());

        row(reset, 0, R.id.item_app).performClick();
        confirm();
        Intent open = shadowOf(reset).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals("package:com.example.game", open.getDataString());
    }

    @Test
    public void appWithStyledLabelKeepsTheOtherAppsListed() throws Exception {
        // The label is a SpannableString, not a String; notes has no app-start row and was
        // installed 500 s ago.
        install("com.example.notes", new SpannableString("Notes"), 500, 300, 20);
        Activity scan = openScan();
        assertEquals("Total: 4", text(scan, R.id.reset_apps_count));
        // Game, maps and notes are low-use, and chat is still excluded by its app-start row.
        assertEquals("Total: 3", text(scan, R.id.apps_count));
    }
}
