/*
 * Scans the device for junk and shows what can be cleaned: per-app cache, APK files found through
 * MediaStore, and the Downloads folder, a Bluetooth folder and empty folders on external storage.
 * onCreate starts three paths at once: AppUtils.getInstalledApps on a single-thread executor with
 * the activity as its IAppInfo listener, searchApk posted to a main-thread Handler, and a
 * 15-second fallback that shows results if the folder search has not ended yet. Cache sizes arrive
 * through updateProgress; nextActivity runs the folder walk in filesAndFolders and then
 * loadingDataView, which builds the rows in scanAppCache and wires the checkboxes. The checkbox
 * handlers keep the selected byte total, the selected size of each group and the checked counts in
 * step, and the clear_junk button sends all of it in a Bundle to GarbagePostAnalyzeActivity.
 */
package booster.cleaner.optimizer.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.models.ApkInfo;
import booster.cleaner.optimizer.models.AppInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.CreateLinkUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * Implements IAppInfo so the app scan can report back through updateProgress and nextActivity, and
 * View.OnClickListener so one onClick handles the master checkboxes and the clear button.
 */
public class GarbageStartAnalyzeActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants, Events {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private Cursor cursorApk;
    /**
     * Becomes true only when the clear button is pressed; onDestroy sends the Setup_files abort
     * event only if this is set and the cleaning never finished.
     */
    private boolean functionSetupFilesActivate = false;
    private boolean functionUnnecessaryCacheActivate = false;
    /**
     * Set at the end of loadingDataView; if it is still false in onDestroy, a scan-abort analytics
     * event is sent.
     */
    private boolean functionScanSuccess = false;
    private boolean functionSuccess = false;
    /**
     * 1 after the APK master box was last checked and 0 after it was unchecked; the analytics
     * calls turn this into "all" or "not_all". It starts at 0 because APK rows start unchecked.
     */
    private int functionSetupFiles = 0;
    /**
     * Same as functionSetupFiles but for the cache group; it starts at 1 because every cache row
     * is added already selected.
     */
    private int functionUnnecessaryCache = 1;
    /**
     * Running sum of the cache sizes reported through updateProgress; scanAppCache and the master
     * cache box treat it as the size of "all cache selected".
     */
    private long totalSizeCacheDevice;
    /**
     * Byte total currently selected across every group (cache, APKs, Downloads, Bluetooth). It is
     * shown in totalSizeCacheView and passed on as CACHE_SIZE, so each checkbox handler adds or
     * subtracts its own bytes here.
     */
    private long totalSizeCacheApp = 0;
    /**
     * Size of every APK file accepted by sizeFiles; the APK master box uses it as the "all APKs
     * selected" size.
     */
    private long totalSizeApk;
    private CountDownTimer timerAnimation;
    private int countTick = 0;
    private Drawable iconApkFile;
    private long sizeApk;
    /**
     * Static and overwritten for each APK in scanAppCache; only the last file's label stays here
     * afterwards.
     */
    private static String nameApp;
    private String versionApp;
    private boolean isFinishMetod = false;
    private int countCheckApk = 0;
    private int countCheckApp = 0;
    private int countApp = 0;
    private Handler handler;
    /**
     * Created as the activity is built, so it is bound to the main looper; it carries only the
     * 15-second fallback, and onDestroy clears it.
     */
    private final Handler fallbackHandler = new Handler();
    private Runnable runnable;
    private Runnable run;
    // for cache apps
    private long resultSizeCache;
    private long resultSizeApk;
    /**
     * Static list of the APK files that sizeFiles accepted. sizeFiles clears it before refilling
     * it, and scanAppCache reads it to build one row per file.
     */
    private static List<File> files = new ArrayList<>();
    /**
     * Public and static, rebuilt by scanAppCache on each call; clear_junk sends a copy of it to
     * the next screen.
     */
    public static List<AppInfo> listAppCache;
    public static List<ApkInfo> listAppApk;
    /**
     * Static row view that checkClearCacheApp hides once the app named in preferences has no cache
     * left; onResume only calls checkClearCacheApp while this is non-null.
     */
    private static View clearViewCache;
    private LinearLayout layoutUnnecessaryCache;
    private LinearLayout layoutUnnecessaryApk;
    private LinearLayout cardSystemCache;
    private LinearLayout cardSystemApk;
    private CheckBox globalCheckSystem;
    private CheckBox unnecessaryCheck;
    private CheckBox unnecessaryCheckApk;
    private LinearLayout listApp;
    private LinearLayout listApk;
    private TextView totalSizeAppCache;
    private TextView totalSizeAppApk;
    private TextView unnecessarySizeCacheText;
    private TextView unnecessarySizeApkText;
    private LinearLayout layoutSystemCache;
    private Button clearJunk;
    private CoordinatorLayout header;
    private LinearLayout footerLayoutNavigation;
    private LayoutInflater inflater;
    private TextView totalSizeCacheView;
    private TextView systemSizeCache;
    private LinearLayout layoutListSystemCache;
    private LinearLayout layoutListSystemApk;
    private LinearLayout handCleanLayout;
    private NestedScrollView scrollingView;
    private LinearLayout nativeThirdLayout;
    private LinearLayout nativeSecondLayout;
    private LinearLayout nativeLayout;
    private BannerView bannerView;
    private AnimationDrawable animationDrawable;
    private ImageView loadingAppManager;
    private ProgressBar progressBar;
    private FrameLayout progressLayout;
    private Future longRunningTaskFuture;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    private int numberTheme;
    // properties to store clean cached apps
    private Properties propCleanedCache = new Properties();
    /**
     * Folder under the external storage root that holds the properties file read in onCreate.
     */
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean");
    /**
     * Maps an app name to a time in milliseconds; scanAppCache leaves an app out while that time
     * is still in the future.
     */
    private File propFile = new File(fileDir, ".list_cache_cleaned_apps.properties");
    /**
     * Never reassigned in the code shown, so loadingDataView adds 0 with it.
     */
    private long zeroApk = 0;
    private int countApk = 0;
    private int countDir = 0;
    /**
     * Shared counter written by startFolderSizeAndCount; filesAndFolders must read it right after
     * each folderSizeAndCount call, because the next call resets it.
     */
    private int countFiles = 0;
    private CardView cardCleanFolders;
    private CheckBox downloadsCheckbox;
    private CheckBox bluetoothCheckbox;
    private CheckBox emptyFolderCheckbox;
    private TextView headerTotal;
    private TextView headerCount;
    private LinearLayout layoutDownloads;
    private TextView downloadsText;
    private LinearLayout layoutBluetooth;
    private TextView bluetoothText;
    private LinearLayout layoutEmptyFolder;
    private TextView emptyFolderText;
    /**
     * Empty folders from findAllEmptyDir. Every assignment shown stores an ArrayList, which is why
     * clear_junk can cast it to Serializable.
     */
    Collection<File> emptyFolder = new ArrayList<>();
    Collection<File> allFoldersList = new ArrayList<>();
    private CardView manualCleaningMaiLayout;
    private LinearLayout headerManualCleaning;
    private LinearLayout bodyManualCleaning;
    /**
     * Number of folder checkboxes counted as selected in the header; it goes up or down by one on
     * each folder checkbox click.
     */
    private int checkBoxCount = 1;
    private long totalFoldersSize = 0;
    private int totalFoldersCount = 0;
    private int countBluetoothFiles = 0;
    private String bluetoothFolder;
    private long sizeBluetoothDir = 0;
    private long sizeDownloadDir = 0;
    /**
     * Stays -1 when the intent has no extras at all; with extras but no push_id key, Bundle.getInt
     * returns 0.
     */
    private int notificationId = -1;
    private static final String PUSH_KEY = "push_id";
    private final static int PUSH_ID = 4;
    /**
     * Set on the UI thread when filesAndFolders has filled in the folder card. The 15-second
     * fallback checks it, and loadingDataView shows the folder card only when it is true.
     */
    private boolean isSearchEnd = false;
    /**
     * Latches true on the first scroll of 50 px or more, so the scroll button is hidden and the
     * banner started once, and the delayed check in loadingDataView does nothing afterwards.
     */
    private boolean isScrolled = false;

    /**
     * Sets up the screen and starts the scan. The order matters: the properties must be loaded
     * before scanAppCache can filter on them, the theme number is read before initView styles
     * views with it, and progressLayout exists only after initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load properties
        try {
            // A missing file leaves propCleanedCache empty; a read error is printed, and the scan
            // goes on as if nothing was cleaned.
            if (propFile.exists()) {
                FileInputStream inputStream = new FileInputStream(propFile);
                try {
                    propCleanedCache.load(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.garbage_start_analyze_layout);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so notificationId is read only
        // when extras exist.
        if (bundle != null) {
            notificationId = bundle.getInt(PUSH_KEY);
        }
        // The push-click event is sent only for PUSH_ID (4); any other id, including the default
        // -1 or a missing key that reads 0, sends nothing.
        if (notificationId != -1 && notificationId == PUSH_ID) {
            EventsUtils.sendEventPushClick("regular_cleaning", "0");
        }
        //init a wrapper Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // set Toolbar
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //init theme
        SharedPreferencesFile.initSharedReferences(this);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // end init theme
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes two notifications of this app by their fixed ids as the screen opens.
        nMgr.cancel(217);
        nMgr.cancel(218);
        initView();
        // A size of 0 falls in the lowest band, so the app bar starts in the normal colour before
        // any cache size arrives.
        colorLoadingCache(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Safety net: if the folder search has not set isSearchEnd within 15 000 ms,
                // results are shown anyway and the folder card stays hidden. loadingDataView may
                // then run a second time when nextActivity finishes; scanAppCache rebuilds the
                // lists for that.
                fallbackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSearchEnd)
                            loadingDataView();
                    }
                }, 15000);
            }
        });
        // A fresh single-thread executor runs only the app scan. shutdown lets the submitted task
        // finish but accepts no more, and the Future is kept so onDestroy can cancel it.
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        progressLayout.setVisibility(View.VISIBLE);
        setProgressBarPercent(10);
        runnable = new Runnable() {
            @Override
            public void run() {
                // The activity passes itself both as the Context and as the IAppInfo listener, so
                // updateProgress and nextActivity are called with results.
                AppUtils.getInstalledApps(GarbageStartAnalyzeActivity.this, GarbageStartAnalyzeActivity.this);
            }
        };
        longRunningTaskFuture = threadPoolExecutor.submit(runnable);
        threadPoolExecutor.shutdown();
        handler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                searchApk();
            }
        };
        // The Handler is created on the main thread, so searchApk runs there after onCreate
        // returns, with its MediaStore query and APK parsing in the main thread's queue.
        handler.post(run);
        AnalyticsUtils.sendFunctionScanStart(GarbageStartAnalyzeActivity.this, "Scan_junk");
        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        // ANIM_LOADING is indexed by the theme number, so numberTheme must be a valid index into
        // it.
        loadingAppManager.setBackgroundResource(ANIM_LOADING[numberTheme]);
        animationDrawable = (AnimationDrawable) loadingAppManager.getBackground();
        animationDrawable.start();
        loadingAppManager.setVisibility(View.VISIBLE);
        setProgressBarPercent(25);
    }

    /**
     * Looks up every view the activity keeps, starts the banner, hides the cards that wait for
     * scan results, and styles everything for the current theme.
     */
    private void initView() {
        setTitle(getString(R.string.label_standard_junk));
        findViewById(R.id.icon_menu).setOnClickListener(this);
        header = (CoordinatorLayout) findViewById(R.id.header);
        clearJunk = (Button) findViewById(R.id.clear_junk);
        bannerView = (BannerView) findViewById(R.id.banner);
        // The banner is started here and may be started again later by the scroll listener or the
        // delayed check in loadingDataView.
        AdUtils.initBanner(this, bannerView);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        footerLayoutNavigation = (LinearLayout) findViewById(R.id.footer_layout_navigation);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listApp = (LinearLayout) findViewById(R.id.list_app);
        listApk = (LinearLayout) findViewById(R.id.list_app_apk);
        totalSizeAppCache = (TextView) findViewById(R.id.total_size_app_cache);
        totalSizeCacheView = (TextView) findViewById(R.id.total_size_cache_device);
        layoutUnnecessaryCache = (LinearLayout) findViewById(R.id.layout_unnecessary_cache);
        layoutUnnecessaryApk = (LinearLayout) findViewById(R.id.layout_unnecessary_apk);
        cardSystemCache = (LinearLayout) findViewById(R.id.card_system_cache);
        cardSystemApk = (LinearLayout) findViewById(R.id.card_system_apk);
        globalCheckSystem = (CheckBox) findViewById(R.id.global_check_system);
        unnecessaryCheckApk = (CheckBox) findViewById(R.id.unnecessary_check_apk);
        unnecessaryCheck = (CheckBox) findViewById(R.id.unnecessary_check);
        unnecessarySizeCacheText = (TextView) findViewById(R.id.unnecessary_size_cache);
        unnecessarySizeApkText = (TextView) findViewById(R.id.unnecessary_size_apk);
        systemSizeCache = (TextView) findViewById(R.id.system_size_cache);
        layoutListSystemCache = (LinearLayout) findViewById(R.id.layout_list_system_cache);
        layoutListSystemApk = (LinearLayout) findViewById(R.id.layout_list_system_apk);
        layoutSystemCache = (LinearLayout) findViewById(R.id.layout_system_cache);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        // Hidden here, then made visible again in onCreate right after initView returns, so the
        // progress bar shows during the scan.
        progressLayout.setVisibility(View.GONE);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
        cardCleanFolders = (CardView) findViewById(R.id.card_clean_folders);
        // Stays hidden until loadingDataView shows it, and only if the folder search has ended.
        cardCleanFolders.setVisibility(View.GONE);
        headerTotal = (TextView) findViewById(R.id.header_total);
        headerCount = (TextView) findViewById(R.id.header_count);
        layoutDownloads = (LinearLayout) findViewById(R.id.layout_downloads);
        downloadsText = (TextView) findViewById(R.id.downloads_text);
        downloadsCheckbox = (CheckBox) findViewById(R.id.downloads_checkbox);
        layoutBluetooth = (LinearLayout) findViewById(R.id.layout_bluetooth);
        bluetoothText = (TextView) findViewById(R.id.bluetooth_text);
        bluetoothCheckbox = (CheckBox) findViewById(R.id.bluetooth_checkbox);
        layoutEmptyFolder = (LinearLayout) findViewById(R.id.layout_empty_folder);
        emptyFolderText = (TextView) findViewById(R.id.empty_folder_text);
        emptyFolderCheckbox = (CheckBox) findViewById(R.id.empty_folder_checkbox);
        manualCleaningMaiLayout = (CardView) findViewById(R.id.manual_cleaning_main_layout);
        manualCleaningMaiLayout.setVisibility(View.GONE);
        headerManualCleaning = (LinearLayout) findViewById(R.id.header_manual_cleaning);
        bodyManualCleaning = (LinearLayout) findViewById(R.id.body_manual_cleaning);
        // Both helpers read numberTheme and the header and body views, so they must run after
        // those are assigned.
        setStyleBlockManualClearing();
        controlBlockManualCleaning();
        handCleanLayout = (LinearLayout) findViewById(R.id.hand_clean_layout);
        handCleanLayout.setVisibility(View.GONE);
        handCleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system list of all applications through the settings action string.
                startActivity(new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS"));
            }
        });
        scrollingView = (NestedScrollView) findViewById(R.id.scrollViewCache);
        scrollingView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollingView.getScrollY();
                // The isScrolled check makes this fire only on the first scroll that reaches 50
                // px.
                if (!isScrolled && scrollY >= 50) {
                    isScrolled = true;
                    findViewById(R.id.scroll_button).setVisibility(View.GONE);
                    AdUtils.initBanner(GarbageStartAnalyzeActivity.this, bannerView);
                }
            }
        });
        setViewStyle();
    }

    /**
     * Measures the Downloads folder, finds and measures a Bluetooth folder, and collects empty
     * folders, then fills the folder card and wires its three checkboxes on the UI thread. The
     * storage walk runs on the calling thread, and progress is posted through
     * setProgressBarPercent.
     */
    private void filesAndFolders() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // folderSizeAndCount returns the bytes and leaves the file count in countFiles. For
        // example, Download holding a.txt of 100 bytes and sub/b.txt of 50 bytes gives 150, with
        // countFiles 2.
        sizeDownloadDir = folderSizeAndCount(downloadDir);
        downloadDir.listFiles();
        // Copied into a local at once because the Bluetooth scan below resets countFiles; the
        // local is also what the checkbox listener captures.
        int countDownloadFiles = countFiles;
        setProgressBarPercent(55);
        // Returns null when no folder is named bluetooth; the UI runnable then shows bt_not_found
        // and disables that checkbox.
        bluetoothFolder = searchForBluetoothFolder();
        if (bluetoothFolder != null) {
            File bluetoothFile = new File(bluetoothFolder);
            sizeBluetoothDir = folderSizeAndCount(bluetoothFile);
            downloadDir.listFiles();
            countBluetoothFiles = countFiles;
        }
        setProgressBarPercent(85);
        // searchForBluetoothFolder, findAllDir and findAllEmptyDir each run their own full walk of
        // external storage, so this part takes three walks.
        emptyFolder.clear();
        allFoldersList.clear();
        allFoldersList = findAllDir();
        emptyFolder = findAllEmptyDir();
        // The header starts with only the empty-folder count, matching the starting value of
        // checkBoxCount of 1.
        totalFoldersCount = emptyFolder.size();
        setProgressBarPercent(100);
        // Posted to the UI thread because the text views and listeners may only be touched there;
        // it also sets isSearchEnd, which loadingDataView reads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                downloadsText.setText(countDownloadFiles + " " + getResources().getString(R.string.file) + " " + AppUtils.formatSizeApp(sizeDownloadDir));
                if (bluetoothFolder != null) {
                    bluetoothText.setText(countBluetoothFiles + " " + getResources().getString(R.string.file) + " " + AppUtils.formatSizeApp(sizeBluetoothDir));
                } else {
                    bluetoothText.setText(getResources().getString(R.string.bt_not_found));
                    bluetoothCheckbox.setEnabled(false);
                }
                headerTotal.setText(String.valueOf(totalFoldersCount) + " " + getString(R.string.elements));
                // Uses the starting checkBoxCount of 1 until a folder checkbox is clicked.
                headerCount.setText(String.valueOf(checkBoxCount) + " " + getString(R.string.of_selected));
                emptyFolderText.setText(String.valueOf(emptyFolder.size()) + " " + getString(R.string.folders));
                downloadsCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking Downloads adds its file count and bytes both to the folder
                        // header and to the overall selected total. For example, a selected total
                        // of 20 MB and a 5 MB Downloads folder gives 25 MB; unchecking takes the 5
                        // MB off again.
                        if (downloadsCheckbox.isChecked()) {
                            checkBoxCount++;
                            totalFoldersCount = totalFoldersCount + countDownloadFiles;
                            totalFoldersSize = totalFoldersSize + sizeDownloadDir;
                            totalSizeCacheApp = totalSizeCacheApp + sizeDownloadDir;
                            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                        } else {
                            checkBoxCount--;
                            totalFoldersCount = totalFoldersCount - countDownloadFiles;
                            totalFoldersSize = totalFoldersSize - sizeDownloadDir;
                            totalSizeCacheApp = totalSizeCacheApp - sizeDownloadDir;
                            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                        }
                        headerTotal.setText(String.valueOf(totalFoldersCount) + " " + getString(R.string.elements) + " " + AppUtils.formatSizeApp(totalFoldersSize));
                        headerCount.setText(String.valueOf(checkBoxCount) + " " + getString(R.string.of_selected));
                    }
                });
                bluetoothCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bluetoothCheckbox.isChecked()) {
                            checkBoxCount++;
                            totalFoldersCount = totalFoldersCount + countBluetoothFiles;
                            totalFoldersSize = totalFoldersSize + sizeBluetoothDir;
                            totalSizeCacheApp = totalSizeCacheApp + sizeBluetoothDir;
                            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                        } else {
                            checkBoxCount--;
                            totalFoldersCount = totalFoldersCount - countBluetoothFiles;
                            totalFoldersSize = totalFoldersSize - sizeBluetoothDir;
                            totalSizeCacheApp = totalSizeCacheApp - sizeBluetoothDir;
                            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                        }
                        headerTotal.setText(String.valueOf(totalFoldersCount) + " " + getString(R.string.elements) + " " + AppUtils.formatSizeApp(totalFoldersSize));
                        headerCount.setText(String.valueOf(checkBoxCount) + " " + getString(R.string.of_selected));
                    }
                });
                emptyFolderCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty folders add to the item count only; they carry no bytes, so
                        // neither byte total changes.
                        if (emptyFolderCheckbox.isChecked()) {
                            checkBoxCount++;
                            totalFoldersCount = totalFoldersCount + emptyFolder.size();
                        } else {
                            checkBoxCount--;
                            totalFoldersCount = totalFoldersCount - emptyFolder.size();
                        }
                        headerTotal.setText(String.valueOf(totalFoldersCount) + " " + getString(R.string.elements) + " " + AppUtils.formatSizeApp(totalFoldersSize));
                        headerCount.setText(String.valueOf(checkBoxCount) + " " + getString(R.string.of_selected));
                    }
                });
                // Set last, after the card text and listeners are ready, so loadingDataView shows
                // a complete folder card.
                isSearchEnd = true;
            }
        });

    }

    /**
     * Shows the results: it stops the loading animation, reveals the cards, rebuilds the app and
     * APK rows through scanAppCache, then sets the starting selected total and the group sizes. It
     * can run from the 15-second fallback and again from nextActivity, and each run rebuilds the
     * rows from scratch.
     */
    private void loadingDataView() {
        setProgressBarPercent(100);
        progressLayout.setVisibility(View.GONE);
        loadingAppManager.setVisibility(View.GONE);
        animationDrawable.stop();
        // On the nextActivity path the filesAndFolders runnable is posted before this one, so it
        // has already set isSearchEnd by the time this check runs.
        if (isSearchEnd) {
            cardCleanFolders.setVisibility(View.VISIBLE);
        } else {
            cardCleanFolders.setVisibility(View.GONE);
        }
        manualCleaningMaiLayout.setVisibility(View.VISIBLE);
        // SDK level 23 or higher shows the link to the system app list.
        if (Build.VERSION.SDK_INT > 22) {
            handCleanLayout.setVisibility(View.VISIBLE);
        }
        totalSizeCacheView.setVisibility(View.VISIBLE);
        findViewById(R.id.cache_card_view).setVisibility(View.VISIBLE);
        // Must run before the totals below, because it sets countApp and countApk, which decide
        // which cards stay visible.
        scanAppCache();
        // By now updateProgress has summed the cache sizes, so the app bar colour reflects the
        // final cache total.
        colorLoadingCache(totalSizeCacheDevice);
        footerLayoutNavigation.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        globalCheckSystem.setOnClickListener(this);
        unnecessaryCheck.setOnClickListener(this);
        unnecessaryCheckApk.setOnClickListener(this);
        layoutUnnecessaryCache.setVisibility(View.VISIBLE);
        layoutUnnecessaryApk.setVisibility(View.VISIBLE);
        findViewById(R.id.apk_card_view).setVisibility(View.VISIBLE);
        cardSystemCache.setVisibility(View.VISIBLE);
        //set button clean
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));
        if (Build.VERSION.SDK_INT < 16)
            clearJunk.setBackgroundDrawable(drawable);
        else
            clearJunk.setBackground(drawable);
        clearJunk.setOnClickListener(this);
        clearJunk.setVisibility(View.VISIBLE);
        // other button
        layoutUnnecessaryCache.setOnClickListener(this);
        layoutUnnecessaryApk.setOnClickListener(this);
        layoutSystemCache.setOnClickListener(this);
        // Every cache row starts selected and no APK does, so the selected total starts as the
        // whole cache. For example, with 30 MB of cache it starts at 30 MB, plus zeroApk, which
        // stays 0.
        totalSizeCacheApp = totalSizeCacheDevice + zeroApk;
        // With no cache rows, the cache cards are hidden and the total drops to 0, so the clear
        // button never carries cache bytes that no row can show.
        if (countApp > 0) {
            unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
            systemSizeCache.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
        } else {
            layoutSystemCache.setVisibility(View.GONE);
            layoutUnnecessaryCache.setVisibility(View.GONE);
            cardSystemCache.setVisibility(View.GONE);
            cardSystemApk.setVisibility(View.VISIBLE);
            totalSizeCacheApp = 0;
        }
        // In widget mode only APKs are offered: the cache cards are hidden and the total is reset
        // to 0, even if rows were built.
        if (SharedPreferencesFile.isCleaningWidget()) {
            cardSystemApk.setVisibility(View.VISIBLE);
            cardSystemCache.setVisibility(View.GONE);
            layoutSystemCache.setVisibility(View.GONE);
            layoutUnnecessaryCache.setVisibility(View.GONE);
            totalSizeCacheApp = 0;
        }
        totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
        // APKs start unselected, so the APK label shows resultSizeApk, which sizeFiles reset to 0.
        if (countApk > 0) {
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(resultSizeApk));
        } else {
            layoutUnnecessaryApk.setVisibility(View.GONE);
            findViewById(R.id.apk_card_view).setVisibility(View.GONE);
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(0));
        }
        // Marks the scan as complete so onDestroy does not send a scan-abort event.
        functionScanSuccess = true;
        AnalyticsUtils.sendFunctionScanSuccess(GarbageStartAnalyzeActivity.this, "Scan_junk", null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Waits 800 ms so the layout has its final height, then either shows the scroll
                // button or, when nothing can scroll, starts the banner right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isScrolled) {
                            if (ScrollViewUtils.canScroll(scrollingView, GarbageStartAnalyzeActivity.this)) {
                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                                AdUtils.initBanner(GarbageStartAnalyzeActivity.this, bannerView);
                            }
                        }
                    }
                }, 800);

            }
        });
    }

    /**
     * Colours every static view from the theme arrays indexed by numberTheme. It reads the theme
     * number again, so the index always matches the stored setting.
     */
    private void setViewStyle() {
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        footerLayoutNavigation.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        layoutUnnecessaryCache.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        layoutUnnecessaryApk.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        cardSystemCache.setBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cardSystemApk.setBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        layoutListSystemCache.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        layoutListSystemApk.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        listApp.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        listApk.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        ((TextView) findViewById(R.id.label_unnecessary_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_unnecessary_apk)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_system_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.system_size_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((CardView) findViewById(R.id.cache_card_view)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((CardView) findViewById(R.id.apk_card_view)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        if (progressBar != null)
            progressBar.setProgressDrawable(getResources().getDrawable(DRAW_PROGRESS_CHECK_BG[numberTheme]));
        unnecessarySizeCacheText.setBackgroundResource(DRAW_RECT_CORNER[numberTheme]);
        unnecessarySizeApkText.setBackgroundResource(DRAW_RECT_CORNER[numberTheme]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ImageView) findViewById(R.id.settings_icon)).setImageDrawable(getResources().getDrawable(ICON_SETTING[numberTheme], getTheme()));
        } else {
            ((ImageView) findViewById(R.id.settings_icon)).setImageDrawable(getResources().getDrawable(ICON_SETTING[numberTheme]));
        }
        globalCheckSystem.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        unnecessaryCheck.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        unnecessaryCheckApk.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        downloadsCheckbox.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        bluetoothCheckbox.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        emptyFolderCheckbox.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        ((TextView) findViewById(R.id.attention_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((LinearLayout) findViewById(R.id.hand_clean_layout)).setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        ((CardView) findViewById(R.id.card_clean_folders)).setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        ((TextView) findViewById(R.id.label_header)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.header_total)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.header_count)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_downloads)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.downloads_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_bluetooth)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.bluetooth_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_empty_folder)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.empty_folder_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((ImageView)findViewById(R.id.downloads_icon)).setImageResource(ICON_ANALYZE_DOWNLOAD[numberTheme]);
        ((ImageView)findViewById(R.id.bluetooth_icon)).setImageResource(ICON_ANALYZE_BLUETOOTH[numberTheme]);
        ((ImageView)findViewById(R.id.empty_folder_icon)).setImageResource(ICON_ANALYZE_FOLDER[numberTheme]);

    }

    /**
     * Picks the app bar colour from the cache size in bytes, in bands with limits at 41943040 (40
     * × 1024 × 1024), 104857600 (100 × 1024 × 1024) and 157286400 (150 × 1024 × 1024). For
     * example, 60 × 1024 × 1024 bytes gets the low colour.
     */
    private void colorLoadingCache(long totalSizeCacheDevice) {
        // A negative size fails this first test and falls to the second band, since it is below
        // 104857600.
        if (totalSizeCacheDevice >= 0L && totalSizeCacheDevice < 41943040L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
        } else if (totalSizeCacheDevice < 104857600L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
        } else if (totalSizeCacheDevice < 157286400L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
        } else if (totalSizeCacheDevice >= 157286400L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
        }
    }

    /**
     * Only writes a debug log line; startAnimationCleanCache calls it before starting its timer.
     */
    private void workTotalCache() {
        Log.d("WTF_Garbage", "Типо всё чисто");
    }

    /**
     * Queries MediaStore for external files whose path ends in .apk and stores their total size in
     * totalSizeApk. A query or parse failure is printed and leaves totalSizeApk unchanged.
     */
    public void searchApk() {
        try {
            cursorApk = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    null,
                    requestBodyApk("_data LIKE '%."),
                    null,
                    null);
            // sizeFiles also adds to totalSizeApk, but this assignment then overwrites the field
            // with the returned size, so totalSizeApk ends up equal to the size of this scan.
            totalSizeApk = sizeFiles(cursorApk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Первый параметр для запроса mimeType
     */
    private String requestBodyApk(String selection_mimeType) {
        // Appends the extension and the closing quote to the given prefix; with "_data LIKE '%."
        // it returns "_data LIKE '%.apk'".
        String selection = "";
        selection = selection + selection_mimeType + "apk'";
        return selection;
    }

    /**
     * Walks the cursor, keeps every existing file that parses as a package, collects it in files
     * and returns the sum of their lengths. A null cursor returns 0 and leaves files untouched.
     */
    private long sizeFiles(Cursor cursor) {
        long size = 0;
        if (cursor != null) {
            // Cleared first so that a repeated scan does not list the same file twice.
            files.clear();
            while (cursor.moveToNext()) {
                try {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    // Rows whose file no longer exists or is no readable package are skipped. Rows
                    // that throw, for example with a null path, are skipped as well.
                    if (file.exists() && AppUtils.receiptInfoFile(this, file.getPath()) != null) {
                        size += file.length();
                        files.add(file);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            // The given cursor and cursorApk are the same object when called from searchApk; the
            // isClosed check keeps it from being closed twice.
            cursor.close();
            if (!cursorApk.isClosed()) {
                cursorApk.close();
            }
        }
        totalSizeApk = totalSizeApk + size;
        // Resets the APK selection to none, since APK rows are built unchecked.
        resultSizeApk = 0;
        return size;
    }

    /**
     * Required by the interface; nothing needs to happen when a dialog closes here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Called when the app scan is done. The folder walk runs on the calling thread, and then the
     * results are shown on the UI thread.
     */
    @Override
    public void nextActivity() {
        Log.d("WTF_THREAD", "Start 0");
        // Runs first so that its own UI runnable, which sets isSearchEnd, is queued ahead of
        // loadingDataView below.
        filesAndFolders();
        Log.d("WTF_THREAD", "Load 0");
        // Both branches call loadingDataView, so the results screen opens whether or not anything
        // was found.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("WTF_THREAD", "Start 0");
                if (totalSizeCacheDevice <= 0 && totalSizeApk <= 0) {
                    loadingDataView();
                } else {
                    Log.d("WTF_THREAD", "Start Load2");
                    loadingDataView();
                }
            }
        });
    }

    /**
     * Adds one app's cache size to the device total on the UI thread, so the field is only changed
     * there even if the scan thread calls this.
     */
    @Override
    public void updateProgress(final long size) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // resultSizeCache follows the total because every cache row starts selected; for
                // example, reports of 5 MB and 3 MB leave both at 8 MB.
                totalSizeCacheDevice = totalSizeCacheDevice + size;
                resultSizeCache = totalSizeCacheDevice;
                // In widget mode cache is not offered, so the label stays at 0 while the hidden
                // total still grows.
                if (SharedPreferencesFile.isCleaningWidget()) {
                    totalSizeCacheView.setText(AppUtils.formatSizeApp(0));
                } else {
                    totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                }
                colorLoadingCache(totalSizeCacheDevice);
            }
        });
    }

    /**
     * Reports that the screen was shown, together with the "from" extra of the intent that opened
     * it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    /**
     * Closes the side panel whenever the activity stops, so it is not left open on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mDrawerLayoutHelper.closePanel();
    }

    /**
     * Back opens a main screen instead of just finishing; the A/B setting picks MainActivityScroll
     * for any value other than 0 or -1.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
    }

    /**
     * Builds one row per accepted APK file and one row per installed app that has cache, and
     * resets the counts that syncCheckBoxGlob compares. APK rows start unchecked, while cache rows
     * start checked and count as selected.
     */
    private void scanAppCache() {
        // Prepares the list of package names read by getArrayCreatedLink below; apps in that list
        // get no cache row.
        CreateLinkUtils.initMapCreatedLink();
        // The 15 s fallback may have built the rows already; they are built again from scratch.
        listApp.removeAllViews();
        listApk.removeAllViews();
        // All four counts restart at zero because the rows are rebuilt, so checked counts can
        // never exceed the rows.
        countApp = countCheckApp = countApk = countCheckApk = 0;
        listAppCache = new ArrayList<>(); //list for apps
        listAppApk = new ArrayList<>(); //list for apk files
        // An exception inside this try ends the APK loop, so files after a failing one get no row.
        if (AppUtils.getApkInfos() != null) {
            try {
                if (files.size() != 0) {
                    // sizeFiles kept only files that parse to a PackageInfo.
                    for (File file : files) {
                        // GET_ACTIVITIES asks for the activity list as well; only versionName is
                        // used here.
                        final PackageInfo packageInfo = this.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
                        ApkInfo appInstall = new ApkInfo();
                        // receiptInfoFile parses the archive each time it is called, so each APK
                        // is parsed three times for icon, label and package name.
                        iconApkFile = AppUtils.receiptInfoFile(GarbageStartAnalyzeActivity.this, file.getPath()).loadIcon(getPackageManager());
                        nameApp = AppUtils.receiptInfoFile(GarbageStartAnalyzeActivity.this, file.getPath()).loadLabel(getPackageManager()).toString();
                        final ApplicationInfo applicationInfo = AppUtils.receiptInfoFile(GarbageStartAnalyzeActivity.this, file.getPath());
                        sizeApk = file.length();
                        versionApp = packageInfo.versionName;

                        appInstall.setName(nameApp);
                        appInstall.setFileInstall(file);
                        appInstall.setPackageName(applicationInfo.packageName);
                        appInstall.setIcon(iconApkFile);
                        // Unchecked to match resultSizeApk, which sizeFiles set to 0.
                        appInstall.setCheckApp(false);
                        appInstall.setVersion(versionApp);

                        final View v = buildListApk(appInstall, sizeApk);
                        appInstall.setView(v);
                        listAppApk.add(appInstall);

                        listApk.addView(v);
                        countApk++;
                    }
                } else {
                    // No APK files gives no rows and countApk stays 0, so loadingDataView hides
                    // the APK card.
                    sizeApk = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The loop keeps only apps with cache: cacheSize plus externalCacheSize above 0, and not
        // in the created-link list.
        if (AppUtils.getAppInfos() != null)
            try {
                for (AppInfo appInfo : AppUtils.getAppInfos()) {
                    final PackageStats mDefaultPkgStats = appInfo.getPackageStats();
                    if (propFile.exists()) {
                        // With the properties file present, an app whose name maps to a time still
                        // in the future is skipped. For example, a value of now plus one hour
                        // hides it for that hour. A value that is not a number throws, and the
                        // outer catch ends the loop, so later apps get no row.
                        if (!propCleanedCache.containsKey(appInfo.getNameApp()) || Long.parseLong(propCleanedCache.get(appInfo.getNameApp()).toString()) <= new Date().getTime()) {
                            // Same size and link rules as the branch without a properties file
                            // below.
                            if ((mDefaultPkgStats.cacheSize + mDefaultPkgStats.externalCacheSize) > 0 && !CreateLinkUtils.getArrayCreatedLink().contains(appInfo.getPackageStats().packageName)) {
                                final View view = buildListJunk(appInfo, mDefaultPkgStats, mDefaultPkgStats.cacheSize + mDefaultPkgStats.externalCacheSize);
                                appInfo.setView(view);
                                appInfo.setCheckApp(true);
                                listAppCache.add(appInfo);
                                listApp.addView(view);
                                countCheckApp++;
                                countApp++;
                            }
                        }
                    } else if ((mDefaultPkgStats.cacheSize + mDefaultPkgStats.externalCacheSize) > 0 && !CreateLinkUtils.getArrayCreatedLink().contains(appInfo.getPackageStats().packageName)) {
                        // Used when no properties file exists, so no app is hidden by time.
                        final View view = buildListJunk(appInfo, mDefaultPkgStats, mDefaultPkgStats.cacheSize + mDefaultPkgStats.externalCacheSize);
                        appInfo.setView(view);
                        appInfo.setCheckApp(true);
                        listAppCache.add(appInfo);
                        listApp.addView(view);
                        countCheckApp++;
                        countApp++;
                    }
                }
            } catch (Exception e) {
                // Logged only; rows added before the failure stay in the list.
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
    }

    /**
     * Inflates one APK row showing name_v.version, size and icon. Its checkbox moves the row's
     * bytes in or out of both the APK total and the overall selected total, then updates the
     * master checkbox.
     */
    private View buildListApk(final ApkInfo appInstall, final long sizeApk) {
        final View view = inflater.inflate(R.layout.item_list_app, null, false);
        LinearLayout itemApp = (LinearLayout) view.findViewById(R.id.item_app);
        itemApp.setBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        TextView nameApk = (TextView) view.findViewById(R.id.name_app);
        // The field is reassigned for every row, so afterwards it points at the last APK row's
        // size text.
        totalSizeAppApk = (TextView) view.findViewById(R.id.total_size_app);
        ImageView iconApk = (ImageView) view.findViewById(R.id.icon_app);
        CheckBox checkApk = (CheckBox) view.findViewById(R.id.check_app);
        totalSizeAppApk.setText(AppUtils.formatSizeApp(sizeApk));
        totalSizeAppApk.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        totalSizeAppApk.setVisibility(View.VISIBLE);
        nameApk.setText(appInstall.getName() + "_v." + appInstall.getVersion());
        nameApk.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        iconApk.setImageDrawable(appInstall.getIcon());
        checkApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long size;
                // For example, with 10 MB of APKs selected and an overall total of 40 MB, checking
                // a 4 MB APK makes them 14 MB and 44 MB; unchecking reverses it.
                if (((CheckBox) v).isChecked()) {
                    countCheckApk++;
                    size = resultSizeApk + sizeApk;
                    totalSizeCacheApp = totalSizeCacheApp + sizeApk;
                } else {
                    countCheckApk--;
                    size = resultSizeApk - sizeApk;
                    totalSizeCacheApp = totalSizeCacheApp - sizeApk;
                }
                appInstall.setCheckApp(((CheckBox) v).isChecked());
                resultSizeApk = size;
                unnecessarySizeApkText.setText(AppUtils.formatSizeApp(size));
                totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                // Runs after the counts change, so the APK master box shows checked only when
                // every APK row is checked.
                syncCheckBoxGlob();
            }
        });
        checkApk.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        return view;
    }

    /**
     * Records this screen as the open one. If a package name was stored for a cache clean and a
     * row view is still held, it checks whether that app's cache is now empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesFile.setCurrentOpenActivityName(GarbageStartAnalyzeActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(SharedPreferencesFile.getPackageNameClearApp()) && clearViewCache != null) {
            checkClearCacheApp();
        }
    }

    /**
     * Inflates one cache row with the app name, icon and cacheSize plus externalCacheSize. Its
     * checkbox adds or removes the passed cacheSize to or from both the cache total and the
     * overall total, then updates the master checkboxes.
     */
    private View buildListJunk(final AppInfo appInfo, final PackageStats mDefaultPkgStats, final long cacheSize) {
        final View view = inflater.inflate(R.layout.item_cache_app, null, false);
        TextView nameApp = (TextView) view.findViewById(R.id.name_app);
        // The field is reassigned for every row, so afterwards it points at the last cache row's
        // size text.
        totalSizeAppCache = (TextView) view.findViewById(R.id.total_size_app_cache);
        ImageView iconApp = (ImageView) view.findViewById(R.id.icon_app);
        CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
        long totalSizeCache = mDefaultPkgStats.cacheSize + mDefaultPkgStats.externalCacheSize;
        totalSizeAppCache.setText(AppUtils.formatSizeApp(totalSizeCache));
        totalSizeAppCache.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        totalSizeAppCache.setVisibility(View.VISIBLE);
        nameApp.setText(appInfo.getNameApp());
        nameApp.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        iconApp.setImageDrawable(appInfo.getIcon());
        checkApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long size;
                if (((CheckBox) v).isChecked()) {
                    countCheckApp++;
                    // For example, resultSizeCache 30 MB and a 6 MB row: unchecking gives 24 MB in
                    // both cache labels, and totalSizeCacheApp also drops by 6 MB.
                    size = resultSizeCache + cacheSize;
                    totalSizeCacheApp = totalSizeCacheApp + cacheSize;
                } else {
                    countCheckApp--;
                    size = resultSizeCache - cacheSize;
                    totalSizeCacheApp = totalSizeCacheApp - cacheSize;
                }
                appInfo.setCheckApp(((CheckBox) v).isChecked());
                resultSizeCache = size;
                totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(size));
                systemSizeCache.setText(AppUtils.formatSizeApp(size));
                // Uses the counts just changed to decide whether both cache master boxes show
                // checked.
                syncCheckBoxGlob();
            }
        });
        checkApp.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        return view;
    }

    /**
     * Sets the master checkboxes from the counts: all rows checked ticks them, fewer unticks them.
     * For example, 3 cache rows with 2 checked unticks both cache boxes. A checked count above the
     * row count leaves them as they are.
     */
    private void syncCheckBoxGlob() {
        if (countCheckApp == countApp) {
            globalCheckSystem.setChecked(true);
            unnecessaryCheck.setChecked(true);
        } else if (countCheckApp < countApp) {
            globalCheckSystem.setChecked(false);
            unnecessaryCheck.setChecked(false);
        }
        if (countCheckApk == countApk) {
            unnecessaryCheckApk.setChecked(true);
        } else if (countCheckApk < countApk) {
            unnecessaryCheckApk.setChecked(false);
        }
    }

    /**
     * Routes clicks for the master checkboxes and the clear button; other ids go to BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The manual-cleaning header is registered for clicks but does nothing here.
            case R.id.header_manual_cleaning: {
                break;
            }
            case R.id.clear_junk: {
                EventsUtils.sendEventButton(getClass().getSimpleName(), "clear_junk");
                // Sends whether the APK and cache groups were fully selected ("all") or not, from
                // the flags that the master checkbox handlers set.
                if (functionSetupFiles > 0) {
                    AnalyticsUtils.sendFunctionActivate(this, "Scan_junk", "Setup_files", "all");
                } else {
                    AnalyticsUtils.sendFunctionActivate(this, "Scan_junk", "Setup_files", "not_all");
                }
                functionSetupFilesActivate = true;
                if (functionUnnecessaryCache > 0) {
                    AnalyticsUtils.sendFunctionActivate(this, "Scan_junk", "Unnecessary_cache", "all");
                } else {
                    AnalyticsUtils.sendFunctionActivate(this, "Scan_junk", "Unnecessary_cache", "not_all");
                }
                EventsUtils.sendEventOpenFrom(GarbageStartAnalyzeActivity.class.getSimpleName(), GarbagePostAnalyzeActivity.class.getSimpleName(), EventsUtils.BUTTON);
                Intent intent = new Intent(this, GarbagePostAnalyzeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                intent.putExtra("from", getClass().getSimpleName());
                // Copies are sent, so later changes to the static lists do not change what the
                // next screen receives.
                bundle.putSerializable("APP_LIST", new ArrayList<>(listAppCache));
                bundle.putSerializable("LIST_APK", new ArrayList<>(listAppApk));
                bundle.putLong("CACHE_SIZE", this.totalSizeCacheApp);
                bundle.putInt("COUNT_APP", countApp);
                bundle.putInt("COUNT_CHECK_APP", countCheckApp);
                bundle.putInt("COUNT_CHECK_APK", countCheckApk);
                bundle.putInt("COUNT_APK", countApk);
                bundle.putLong("TOTAL_SIZE_APK", this.totalSizeApk);
                bundle.putLong("TOTAL_SIZE_CACHE_DEVICE", this.totalSizeCacheDevice);
                // When the folder card was never shown, all folder flags are sent as false, so the
                // next screen does not act on choices the user could not see.
                if (cardCleanFolders.getVisibility() == View.VISIBLE) {
                    bundle.putBoolean("DOWNLOADS_CB", downloadsCheckbox.isChecked());
                    bundle.putBoolean("BT_CB", bluetoothCheckbox.isChecked());
                    bundle.putBoolean("EMPTY_FOLDER_CB", emptyFolderCheckbox.isChecked());
                } else {
                    bundle.putBoolean("DOWNLOADS_CB", false);
                    bundle.putBoolean("BT_CB", false);
                    bundle.putBoolean("EMPTY_FOLDER_CB", false);
                }
                // BT_DIR is null when no Bluetooth folder was found.
                bundle.putString("BT_DIR", bluetoothFolder);
                bundle.putLong("DOWNLOADS_SIZE", sizeDownloadDir);
                bundle.putLong("BT_SIZE", sizeBluetoothDir);
                // The cast holds because emptyFolder always holds an ArrayList in the code shown.
                bundle.putSerializable("EMPTY_FOLDERS_LIST", (Serializable) emptyFolder);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.unnecessary_check: {
                // Keeps the other cache master box in step, ticks or unticks every cache row and
                // recalculates the totals, then marks every model to match.
                functionUnnecessaryCache = 1;
                globalCheckSystem.setChecked(((CheckBox) v).isChecked());
                syncCheckBoxNested(((CheckBox) v).isChecked());
                for (AppInfo appInfo : listAppCache) {
                    appInfo.setCheckApp(((CheckBox) v).isChecked());
                }
                break;
            }
            case R.id.unnecessary_check_apk: {
                // Ticks or unticks every APK row and recalculates the APK share of the totals,
                // then marks every APK model to match.
                unnecessaryCheckApk.setChecked(((CheckBox) v).isChecked());
                syncCheckBoxApkNested(((CheckBox) v).isChecked());
                for (ApkInfo appInstall : listAppApk) {
                    appInstall.setCheckApp(((CheckBox) v).isChecked());
                }
                break;
            }
            // Mirrors unnecessary_check: the two boxes control the same cache rows and must always
            // show the same state.
            case R.id.global_check_system: {
                unnecessaryCheck.setChecked(((CheckBox) v).isChecked());
                syncCheckBoxNested(((CheckBox) v).isChecked());
                for (AppInfo appInfo : listAppCache) {
                    appInfo.setCheckApp(((CheckBox) v).isChecked());
                }
                break;
            }

            default:
                super.onClick(v);
        }
    }

    /**
     * Sets every APK row checkbox to the given state and recalculates the totals. setChecked from
     * code does not fire the rows' click listeners, so each row's bytes are not counted a second
     * time.
     */
    private void syncCheckBoxApkNested(boolean isCheckNestedBox) {
        for (int i = 0; i < listApk.getChildCount(); i++) {
            final View view = listApk.getChildAt(i);
            CheckBox totalSizeApkCheck = (CheckBox) view.findViewById(R.id.check_app);
            totalSizeApkCheck.setChecked(isCheckNestedBox);
        }
        if (!isCheckNestedBox) {
            functionSetupFiles = 0;
            countCheckApk = 0;
            if (SharedPreferencesFile.isCleaningWidget()) {
                totalSizeCacheApp = 0;
            } else {
                // With APKs cleared, the selected APK bytes leave the total. Widget mode never
                // counts cache, so the total drops to zero there.
                totalSizeCacheApp = totalSizeCacheApp - resultSizeApk;
            }
            resultSizeApk = 0;
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(0));
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
        } else {
            functionSetupFiles = 1;
            // Every APK row counts as checked, which makes syncCheckBoxGlob tick the APK master
            // box.
            countCheckApk = listApk.getChildCount();
            if (SharedPreferencesFile.isCleaningWidget()) {
                // In widget mode the total holds only APK bytes, so it becomes exactly
                // totalSizeApk.
                totalSizeCacheApp = 0;
                totalSizeCacheApp = totalSizeApk;
            } else {
                // In the normal mode the whole APK total replaces the selected APK part of the
                // current total. In widget mode only APK bytes count.
                totalSizeCacheApp = totalSizeCacheApp - resultSizeApk + totalSizeApk;
            }
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(totalSizeApk));
            // Stored after the total is computed, because the formula above needs the old selected
            // APK size.
            resultSizeApk = totalSizeApk;
        }
    }

    /**
     * Sets every cache row checkbox to the given state and recalculates the cache share of the
     * totals. As with APKs, setChecked does not run the rows' click listeners.
     */
    private void syncCheckBoxNested(boolean isCheckNestedBox) {
        for (int i = 0; i < listApp.getChildCount(); i++) {
            final View view = listApp.getChildAt(i);
            CheckBox totalSizeAppCache = (CheckBox) view.findViewById(R.id.check_app);
            totalSizeAppCache.setChecked(isCheckNestedBox);
        }
        // Unchecking sets the counts and both cache labels to zero.
        if (!isCheckNestedBox) {
            functionUnnecessaryCache = 0;
            countCheckApp = 0;
            // With cache cleared, the selected cache bytes leave the total.
            totalSizeCacheApp = totalSizeCacheApp - resultSizeCache;
            resultSizeCache = 0;
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
            unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(0));
            systemSizeCache.setText(AppUtils.formatSizeApp(0));
        } else {
            functionUnnecessaryCache = 1;
            countCheckApp = listApp.getChildCount();
            // Swaps the selected cache share for the full device cache. For example, a total of 50
            // MB with 20 MB of cache selected and 30 MB of device cache gives 50 − 20 + 30 = 60
            // MB.
            totalSizeCacheApp = totalSizeCacheApp - resultSizeCache + totalSizeCacheDevice;
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
            unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
            // Stored last, because the formula above needs the old selected cache size.
            resultSizeCache = totalSizeCacheDevice;
            systemSizeCache.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
        }
    }

    /**
     * Saves the cleared size for later screens, then runs a short countdown whose ticks log the
     * shrinking size. When it finishes, it sends the success events and opens
     * GarbagePostAnalyzeActivity with that size.
     */
    private void startAnimationCleanCache() {
        isFinishMetod = false;
        // Stored before the timer runs, while totalSizeCacheApp still holds the full selected
        // size.
        SharedPreferencesFile.setSizeCacheCleared(totalSizeCacheApp);
        SharedPreferencesFile.setValueOfferWall(AppUtils.formatSizeApp(totalSizeCacheApp));
        workTotalCache();
        countTick = 0;
        // Runs for 500 ms and ticks every 25 ms.
        timerAnimation = new CountDownTimer(500, 25) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The shown size falls by 1% per tick; for example, 1000 bytes gives 1000 at tick
                // 0 and 950 at tick 5.
                final long resultCache = totalSizeCacheApp * (100 - countTick) / 100;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCache > 0) {
                            Log.d("WTF_Garbage", AppUtils.formatSizeApp(resultCache));
                        } else if (resultCache <= 0) {
                            Log.d("WTF_Garbage", getResources().getString(R.string.label_all_is_clear));
                        }
                    }
                });
                countTick++;
            }

            @Override
            public synchronized void onFinish() {
                isFinishMetod = true;
                // The timer was started on the UI thread, so onFinish runs there too and
                // runOnUiThread executes this runnable at once. The intent therefore reads
                // totalSizeCacheApp before the line below sets it to zero.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("WTF_Garbage", getResources().getString(R.string.label_all_is_clear));
                        functionSuccess = true;
                        if (functionSetupFiles > 0) {
                            AnalyticsUtils.sendFunctionSuccess(GarbageStartAnalyzeActivity.this, "Scan_junk", "Setup_files", "all");
                        } else {
                            AnalyticsUtils.sendFunctionSuccess(GarbageStartAnalyzeActivity.this, "Scan_junk", "Setup_files", "not_all");
                        }
                        if (functionUnnecessaryCache > 0) {
                            AnalyticsUtils.sendFunctionSuccess(GarbageStartAnalyzeActivity.this, "Scan_junk", "Unnecessary_cache", "all");
                        } else {
                            AnalyticsUtils.sendFunctionSuccess(GarbageStartAnalyzeActivity.this, "Scan_junk", "Unnecessary_cache", "not_all");
                        }
                        Intent intent = new Intent(GarbageStartAnalyzeActivity.this, GarbagePostAnalyzeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", getClass().getSimpleName());
                        intent.putExtra("CACHE_SIZE", totalSizeCacheApp);
                        startActivity(intent);
                    }
                });
                // Zeroed after the intent carries the size, so a repeated finish would report
                // nothing.
                totalSizeCacheApp = 0;
            }
        };
        timerAnimation.start();
    }

    /**
     * Asks PackageManager for the stats of the app named in preferences. If its cache is now
     * empty, it takes that app's stored cache size off the totals, hides its row and updates the
     * counts. When the device total reaches zero, it marks the clean and starts the finishing
     * countdown.
     */
    private void checkClearCacheApp() {
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageSizeInfo is looked up by reflection and answers through an
            // IPackageStatsObserver callback. Any failure, such as the method being missing, is
            // caught and logged.
            Method getPackageSizeInfoMethod = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfoMethod.invoke(packageManager, SharedPreferencesFile.getPackageNameClearApp(), new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Acts only on an empty cache; if cache is still there, the stored name and
                    // size stay for the next onResume.
                    if (pStats.cacheSize + pStats.externalCacheSize == 0 && clearViewCache != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a device total of 120 MB and a stored size of 20 MB
                                // for the cleaned app leaves 100 MB, shown in all three size
                                // labels.
                                totalSizeCacheDevice = totalSizeCacheDevice - SharedPreferencesFile.getSizeCacheNameApp();
                                resultSizeCache = resultSizeCache - SharedPreferencesFile.getSizeCacheNameApp();
                                totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                systemSizeCache.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                CheckBox checkBox = (CheckBox) clearViewCache.findViewById(R.id.check_app);
                                // The checked count only falls if this row was checked, so
                                // syncCheckBoxGlob keeps comparing matching numbers.
                                if (checkBox != null && checkBox.isChecked()) {
                                    countCheckApp--;
                                }
                                countApp = countApp - 1;
                                syncCheckBoxGlob();
                                clearViewCache.setVisibility(View.GONE);
                                SharedPreferencesFile.setSizeCacheNameApp(0L);
                                SharedPreferencesFile.setPackageNameClearApp("");
                                // Zero or less means no cache is left: cleaning is marked done and
                                // the next clean is allowed one hour from now.
                                if (totalSizeCacheDevice <= 0) {
                                    SharedPreferencesFile.setClearingCache(true);
                                    SharedPreferencesFile.setActiveDateClean(new Date().getTime() + TimeUnit.HOURS.toMillis(1));
                                    startAnimationCleanCache();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * Stops all scan work and callbacks so nothing touches the destroyed views, frees the cursor,
     * timer and animation, and sends abort analytics for steps that never finished.
     */
    @Override
    protected void onDestroy() {
        SharedPreferencesFile.setPushActivityCache(false);
        if (runnable != null) {
            runnable = null;
            // cancel(true) interrupts the scan thread if the task is still running; a finished
            // task is not affected.
            longRunningTaskFuture.cancel(true);
        }
        // Removes the 15-second fallback so it cannot call loadingDataView after destruction.
        fallbackHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(run);
            handler.removeCallbacksAndMessages(null);
        }
        // cursorApk may already be closed by sizeFiles.
        if (cursorApk != null) {
            cursorApk.close();
        }
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        if (clearViewCache != null) {
            clearViewCache = null;
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        SharedPreferencesFile.setPackageNameClearApp("");
        System.gc();
        super.onDestroy();
        AdUtils.destroyBanner(bannerView);
        // loadingDataView never completed, so the scan counts as aborted.
        if (!functionScanSuccess) {
            AnalyticsUtils.sendFunctionScanAbort(this, "Scan_junk", null);
        }
        // The abort events are sent only when the countdown never reached onFinish, and only for
        // steps started from the clear button.
        if (!functionSuccess) {
            if (timerAnimation != null) {
                timerAnimation.cancel();
            }

            if (functionSetupFilesActivate) {
                if (functionSetupFiles > 0) {
                    AnalyticsUtils.sendFunctionAbort(this, "Scan_junk", "Setup_files", "all");
                } else {
                    AnalyticsUtils.sendFunctionAbort(this, "Scan_junk", "Setup_files", "not_all");
                }
            }
            if (functionUnnecessaryCacheActivate) {
                if (functionUnnecessaryCache > 0) {
                    AnalyticsUtils.sendFunctionAbort(this, "Scan_junk", "Unnecessary_cache", "all");
                } else {
                    AnalyticsUtils.sendFunctionAbort(this, "Scan_junk", "Unnecessary_cache", "not_all");
                }
            }
        }
    }

    /**
     * Shows a full-screen ad if the click count calls for one, then opens the given activity
     * through the analytics helper.
     */
    private void fastStartActivity(Class<?> c) {
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, c, EventsUtils.BUTTON);
    }

    /**
     * Resets countFiles and countDir before a new walk, so the counts cover only this folder and
     * callers must read them before the next call.
     */
    public long folderSizeAndCount(File director) {
        countFiles = 0;
        countDir = 0;
        long size = startFolderSizeAndCount(director);
        return size;
    }

    /**
     * Recursive walk that adds file lengths and bumps the shared counters. listFiles returns null
     * for a missing or unreadable folder, which adds 0.
     */
    public long startFolderSizeAndCount(File director) {
        long size = 0;
        File[] list = director.listFiles();
        // missing or unreadable folder
        if (list == null) {
            return size;
        }
        for (File file : list) {
            // For example, a folder holding x.bin of 10 bytes and an empty subfolder returns 10,
            // with one file and one folder counted.
            if (file.isFile()) {
                size += file.length();
                countFiles++;
            } else {
                // Each subfolder adds its contents' size and counts itself in countDir.
                size += startFolderSizeAndCount(file);
                countDir++;
            }
        }
        return size;
    }

    /**
     * Returns the folders under external storage that have no entries, leaving out the public
     * Downloads folder. Each call walks the whole storage tree again.
     */
    private Collection<File> findAllEmptyDir() {
        Collection<File> newEmptyFolder = new ArrayList<>();
        Collection<File> newAllFoldersList = findAllDir();
        for (File file : newAllFoldersList) {
            if (file != null) {
                if (file.getAbsolutePath() != null) {
                    // list() returns null for unreadable folders, so those are never counted as
                    // empty.
                    if (file.list() != null) {
                        if (file.list().length == 0) {
                            // For example, an empty Music folder is added, while an empty Download
                            // folder is not.
                            if (!(file.getAbsolutePath().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()))) {
                                newEmptyFolder.add(file);
                            }
                        }
                    }
                }
            }

        }
        return newEmptyFolder;
    }

    /**
     * Returns the absolute path of the first folder named bluetooth, in any letter case, in
     * listing order, or null if there is none.
     */
    public String searchForBluetoothFolder() {
        String btFolder = null;
        Collection<File> allFoldersList = findAllDir();
        for (File file : allFoldersList) {
            if (file != null) {
                if (file.getName() != null) {
                    if (file.getAbsolutePath() != null) {
                        if (file.getName().equalsIgnoreCase("bluetooth")) {
                            btFolder = file.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
        }
        return btFolder;
    }

    /**
     * Lists only folders: the NotFileFilter of TrueFileFilter keeps no regular files, and
     * DirectoryFileFilter lets the walk go into every subfolder. Apache Commons IO also puts the
     * storage root itself in the result.
     */
    private Collection<File> findAllDir() {
        Collection<File> allFoldersList = FileUtils.listFilesAndDirs(Environment.getExternalStorageDirectory(), new NotFileFilter(TrueFileFilter.INSTANCE), DirectoryFileFilter.DIRECTORY);
        return allFoldersList;
    }

    /**
     * Opens a hidden block with an up arrow, or closes a shown one with a down arrow, picking the
     * icon from the theme arrays.
     */
    private void setStateBlockArrow(LinearLayout linearLayout, ImageView arrowImage) {
        if (linearLayout.getVisibility() == View.GONE) {
            linearLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                arrowImage.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], getTheme()));
            } else {
                arrowImage.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
            }
        } else {
            linearLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                arrowImage.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme], getTheme()));
            } else {
                arrowImage.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme]));
            }
        }
    }

    /**
     * Colours the manual-cleaning header, card and title for the current theme.
     */
    private void setStyleBlockManualClearing() {
        headerManualCleaning.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        manualCleaningMaiLayout.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.name_manual_cleaning)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    /**
     * Adds a row for each package in Constants.browserPacks that is installed and has a readable
     * name and icon; a tap opens that app. If none are installed, the whole block is hidden.
     */
    private void controlBlockManualCleaning() {
        boolean isInstallApp = false;
        bodyManualCleaning.removeAllViews();
        Drawable iconApp = null;
        for (int i = 0; i < Constants.browserPacks.length; i++) {
            final String packageApp = Constants.browserPacks[i];
            // isInstallApp becomes true here, even if that package's row is skipped later for a
            // missing name or icon.
            if (AppUtils.appInstalledOrNot(this, packageApp)) {
                isInstallApp = true;
                final View view = inflater.inflate(R.layout.item_manual_cleaning, null, false);
                final ImageView iconCleanerView = (ImageView) view.findViewById(R.id.icon_clean);
                String nameApp = "";
                try {
                    nameApp = AppUtils.getNameAppPackage(this, packageApp);
                    iconApp = getPackageManager().getApplicationIcon(packageApp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // iconApp is declared outside the loop, so a failed icon lookup keeps the icon
                // found for the previous package.
                if (iconApp != null && !TextUtils.isEmpty(nameApp)) {
                    CardView cardApp = (CardView) view.findViewById(R.id.card_app);
                    cardApp.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
                    cardApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Play Store package gets its settings screen opened by explicit
                            // class name; if that fails, it is caught and nothing opens.
                            if (packageApp.equals("com.android.vending")) {
                                try {

                                    Intent localIntent = new Intent(
                                            "android.intent.action.MAIN");
                                    localIntent.setClassName("com.android.vending",
                                            "com.google.android.finsky.activities.SettingsActivity");
                                    startActivity(localIntent);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // Every other package is opened through AppUtils.transferApp.
                                AppUtils.transferApp(GarbageStartAnalyzeActivity.this, packageApp);
                            }
                        }
                    });
                    ((ImageView) view.findViewById(R.id.icon_app)).setImageDrawable(iconApp);
                    TextView name = ((TextView) view.findViewById(R.id.name_app));
                    name.setText(nameApp);
                    name.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                    bodyManualCleaning.addView(view);
                }
            }
        }
        // The header is shown and clickable only when at least one listed package is installed.
        if (isInstallApp) {
            headerManualCleaning.setVisibility(View.VISIBLE);
            headerManualCleaning.setOnClickListener(this);
        } else {
            headerManualCleaning.setVisibility(View.GONE);
            bodyManualCleaning.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the update to the UI thread, so filesAndFolders can report progress from any thread;
     * it does nothing if progressBar was not found.
     */
    private void setProgressBarPercent(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null)
                    progressBar.setProgress(percent);
            }
        });
    }

}
