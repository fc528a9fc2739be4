/*
 * Scans the device for clean-up candidates and shows four summary cards: low-use apps, music,
 * video, and installed apps with their data size, each opening its own detail screen. onCreate
 * starts AppUtils.getInstalledApps on a single-thread executor with this activity as callback
 * receiver, and posts a main-thread chain: searchMusicNew, then searchVideoNew, searchVideo and
 * searchApps. searchApps ends in getInstalledApps, which starts a background thread to list
 * launcher apps, request their sizes and pick the low-use ones. Results land in public static
 * lists that other classes can read. The cards appear through loadingDataView, either from
 * nextActivity once isSearchEnd is set or from a 15-second fallback, and onResume refreshes them.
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
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.AppStartItem;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.models.MusicInfo;
import booster.cleaner.optimizer.models.VideoInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Unqualified names such as COLOR_TEXT, ANIM_LOADING and PUSH_NOTIFICATION_MAIN come from
 * BaseActivity or the implemented constant interfaces. The theme-indexed arrays are all read with
 * numberTheme, so that value must be a valid index into each of them.
 */
public class DetailCleanStartActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants, Events {

    private LinearLayout appsListLayout;
    private LinearLayout resetAppsListLayout;
    private static String nameApp;
    private LayoutInflater inflater;
    private LinearLayout cardSystemApk;
    private LinearLayout musicListLayout;
    private LinearLayout videoListLayout;
    private boolean functionSetupFilesActivate = false;
    private boolean functionUnnecessaryCacheActivate = false;
    private boolean functionScanSuccess = false;
    private boolean functionSuccess = false;
    private int functionSetupFiles = 0;
    private int functionUnnecessaryCache = 1;
    private int countTick = 0;
    private static int countCheckApk = 0;
    private int countCheckApp = 0;
    private int countApp = 0;
    private boolean isFinishMetod = false;
    /**
     * Created on the main thread in onCreate to post the media scan. getInstalledApps later
     * replaces it with a new main-looper handler, so onDestroy only clears the posts of the most
     * recent one.
     */
    private Handler handler;
    /**
     * Kept separate and final so the 15-second fallback stays reachable from onDestroy even after
     * handler has been replaced.
     */
    private final Handler fallbackHandler = new Handler();
    /**
     * Filled from propFile in onCreate only when that file already exists; otherwise it stays
     * empty.
     */
    private Properties propCleanedCache = new Properties();
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean");
    /**
     * Resolves to a hidden properties file inside a "clean" folder at the root of external
     * storage.
     */
    private File propFile = new File(fileDir, ".list_cache_cleaned_apps.properties");
    /**
     * Opened in onCreate when propFile exists and held open until onDestroy closes it.
     */
    private FileInputStream inputStream;
    private int countApk = 0;
    private int numberTheme;
    private Toolbar toolbar;
    private TextView appsTitleCount;
    private TextView appsTitleSize;
    private TextView musicTitleCount;
    private TextView musicTitleSize;
    private TextView videoTitleCount;
    private TextView videoTitleSize;
    private NestedScrollView scrollingView;
    private AnimationDrawable animationDrawable;
    private CountDownTimer timerAnimation;
    /**
     * First holds the task submitted to the executor, then is replaced by the scan built in
     * getInstalledApps. onDestroy treats any non-null value as the signal to cancel
     * longRunningTaskFuture.
     */
    private Runnable runnable;
    /**
     * Written once per scan by the background thread in getInstalledApps, with every launcher app
     * found. Its entries receive total and data sizes later through size observers. Read by
     * initContentCards and the reset-apps card click.
     */
    public static List<AppInfoAM> appInfosAM;
    /**
     * Rebuilt by searchMusicNew with only the tracks whose file exists on disk. Cleared in
     * onDestroy.
     */
    public static List<MusicInfo> listMusicInfo;
    /**
     * Rebuilt by searchVideoNew with only the videos whose file exists on disk. Cleared in
     * onDestroy.
     */
    public static List<VideoInfo> listVideoInfo;
    private ImageView loadingAppManager;
    /**
     * Keeps -1 only when the intent has no extras at all. Bundle.getInt returns 0 for a missing
     * key, so extras without "push_id" give 0.
     */
    private int notificationId = -1;
    private CoordinatorLayout header;
    private AppBarLayout appBarLayout;
    /**
     * Set by the background scan on the UI thread, and also by loadingDataView. nextActivity draws
     * the cards only after this is set.
     */
    private boolean isSearchEnd = false;
    /**
     * Set once the cards are drawn, so the 15-second fallback does nothing when they are already
     * shown.
     */
    private boolean isCardsShown = false;
    /**
     * Latches after the first scroll past 50 px. After that, neither the scroll listener nor the
     * delayed check in loadingDataView touches the scroll button or the banner again.
     */
    private boolean isScrolled = false;
    private long totalSizeCacheApp = 0;
    private LinearLayout footerLayoutNavigation;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    /**
     * Static and filled by sizeFiles with the existing files behind the cursor rows it reads; each
     * call clears the list first.
     */
    private static List<File> filesMusic = new ArrayList<>();
    private static List<File> filesVideo = new ArrayList<>();
    /**
     * Matched as "%.<type>" suffixes in the DATA column by searchMusic. SQLite LIKE ignores ASCII
     * case by default, so "APE" also matches ".ape".
     */
    private String[] musicTypes = {"mp3", "flac", "wav", "APE", "AIFF"};
    private String[] videoTypes = {"3gp", "MKV","AVI"};
    /**
     * Reused by searchVideoNew for its video query, so it may hold either cursor when onDestroy
     * closes it.
     */
    private Cursor cursorMusic;
    private Cursor cursorVideo;
    private long totalSizeMusic;
    private long totalSizeVideo;
    private long totalSizeApps;
    private long resultSizeApk;
    private long resultSizeCache;
    /**
     * Static and replaced in place on the UI thread with apps that have no AppStartItem row.
     * Because it is a single shared list, clear and addAll keep every holder of the reference in
     * step.
     */
    public static List<AppInfoAM> allLowUseAppsList = new ArrayList<>();
    private int sizeMusic = 0;
    private TextView resetAppsTitleSize;
    private TextView resetAppsTitleCount;
    /**
     * Sum of the internal dataSize of each app, added by size observers that may run on other
     * threads. Updates are made under the activity lock.
     */
    private volatile long totalSizeResetApps = 0;
    /**
     * Counts the size observer callbacks received. It is raised together with totalSizeResetApps
     * under the same lock.
     */
    private int countIteration = 0;
    /**
     * Running total of the sizes passed to updateProgress; it is only changed on the UI thread.
     */
    private long totalSizeCacheDevice;
    private BannerView bannerView;
    /**
     * Future of the executor task. onDestroy cancels it with interruption.
     */
    private Future longRunningTaskFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing file is skipped, and any read error is only printed, leaving propCleanedCache
        // empty or partly loaded.
        try {
            if (propFile.exists()) {
                inputStream = new FileInputStream(propFile);
                propCleanedCache.load(inputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.detail_clean_start_layout);
        Bundle bundle = getIntent().getExtras();
        // Only a launch with extras can set notificationId, and only the value 4 sends the
        // "regular_cleaning" push-click event.
        if (bundle != null) {
            notificationId = bundle.getInt("push_id");
        }

        if (notificationId != -1) {
            if (notificationId == 4) {
                EventsUtils.sendEventPushClick("regular_cleaning", "0");
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Preferences must be initialised before numberTheme is read, because initView and
        // setViewStyle index resource arrays with it.
        SharedPreferencesFile.initSharedReferences(this);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Opening this screen dismisses both app push notifications, whichever one led here.
        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(PUSH_NOTIFICATION_MAIN);
        nMgr.cancel(PUSH_NOTIFICATION_SECONDARY);

        initView();
        // Paints the toolbar in the theme color before any scan data exists.
        colorLoadingCache(0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fallback: if the cards are not shown within 15 seconds, they are shown with
                // whatever has been collected so far. runOnUiThread runs this at once because
                // onCreate is already on the main thread.
                fallbackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCardsShown) {
                            loadingDataView();
                        }
                    }
                }, 15000L);
            }
        });

        // shutdown right after submit lets the single task run to the end and the thread exit.
        // onDestroy can still interrupt it through longRunningTaskFuture.
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();

        runnable = new Runnable() {
            public void run() {
                // The activity is passed as the IAppInfo receiver, so this scan reports back
                // through updateProgress and nextActivity, both of which hop to the UI thread.
                AppUtils.getInstalledApps(DetailCleanStartActivity.this, DetailCleanStartActivity.this);
            }
        };

        longRunningTaskFuture = threadPoolExecutor.submit(runnable);
        threadPoolExecutor.shutdown();

        // The handler is bound to the main looper, so run and the whole media-scan chain it starts
        // execute on the main thread once onCreate has returned.
        handler = new Handler();

        run = new Runnable() {
            public void run() {
                searchMusicNew();
            }
        };
        handler.post(run);

        AnalyticsUtils.sendFunctionScanStart(this, "Scan_junk");

        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        // The loading animation drawable is chosen by theme and started at once. loadingDataView
        // stops it and hides it when the cards appear.
        loadingAppManager.setBackgroundResource(ANIM_LOADING[numberTheme]);
        animationDrawable = (AnimationDrawable) loadingAppManager.getBackground();
        animationDrawable.start();

        loadingAppManager.setVisibility(View.VISIBLE);
    }

    private void initView() {
        setTitle(getString(R.string.main_scroll_detail_clean_title));
        View menu = findViewById(R.id.icon_menu);
        menu.setOnClickListener(this);
        header = (CoordinatorLayout) findViewById(R.id.header);
        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(this, bannerView);
        appsListLayout = (LinearLayout) findViewById(R.id.apps_list_layout);
        appsListLayout.setVisibility(View.GONE);
        appsListLayout.setOnClickListener(this);
        musicListLayout = (LinearLayout) findViewById(R.id.music_list_layout);
        musicListLayout.setVisibility(View.GONE);
        musicListLayout.setOnClickListener(this);
        videoListLayout = (LinearLayout) findViewById(R.id.video_list_layout);
        videoListLayout.setVisibility(View.GONE);
        videoListLayout.setOnClickListener(this);
        resetAppsListLayout = (LinearLayout) findViewById(R.id.reset_apps_list_layout);
        resetAppsListLayout.setVisibility(View.GONE);
        resetAppsListLayout.setOnClickListener(this);

        appsTitleSize = (TextView) findViewById(R.id.apps_title_size);
        musicTitleSize = (TextView) findViewById(R.id.music_title_size);
        videoTitleSize = (TextView) findViewById(R.id.video_title_size);
        resetAppsTitleSize = (TextView) findViewById(R.id.reset_apps_title_size);

        appsTitleCount = (TextView) findViewById(R.id.apps_count);
        musicTitleCount = (TextView) findViewById(R.id.music_count);
        videoTitleCount = (TextView) findViewById(R.id.video_count);
        resetAppsTitleCount = (TextView) findViewById(R.id.reset_apps_count);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);

        footerLayoutNavigation = (LinearLayout) findViewById(R.id.footer_layout_navigation);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cardSystemApk = (LinearLayout) findViewById(R.id.card_system_apk);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);

        scrollingView = (NestedScrollView) findViewById(R.id.scrollViewCache);
        scrollingView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollingView.getScrollY();
                if (!isScrolled) {
                    if (scrollY >= 50) {
                        isScrolled = true;
                        findViewById(R.id.scroll_button).setVisibility(View.GONE);
                        AdUtils.initBanner(DetailCleanStartActivity.this, bannerView);
                    }
                }
            }
        });

        setViewStyle();
    }

    /**
     * Reached from the 15-second fallback or from nextActivity, always on the UI thread. Calling
     * it again re-sums the cards, sets the same visibilities again and posts another scroll check.
     */
    private void loadingDataView() {
        loadingAppManager.setVisibility(View.GONE);
        animationDrawable.stop();
        // Setting isSearchEnd here as well means a later nextActivity redraws the cards with
        // fresher totals.
        isSearchEnd = true;
        isCardsShown = true;
        initContentCards();
        // Uses the cache total gathered so far through updateProgress.
        colorLoadingCache(totalSizeCacheDevice);
        footerLayoutNavigation.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        appsListLayout.setVisibility(View.VISIBLE);
        videoListLayout.setVisibility(View.VISIBLE);
        musicListLayout.setVisibility(View.VISIBLE);
        resetAppsListLayout.setVisibility(View.VISIBLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));
        functionScanSuccess = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The 800 ms delay gives the newly shown cards time to lay out before canScroll
                // measures the content. If everything fits on screen, the banner is started here,
                // because the scroll listener would never fire.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isScrolled) {
                            if (ScrollViewUtils.canScroll(scrollingView, DetailCleanStartActivity.this)) {
                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                                AdUtils.initBanner(DetailCleanStartActivity.this, bannerView);
                            }
                        }
                    }
                }, 800L);
            }
        });
    }

    /**
     * Posted once in onCreate to start searchMusicNew. onDestroy passes it as a token when
     * clearing the handler.
     */
    private Runnable run;

    /**
     * заполнение контентом
     */
    private void initContentCards() {
        // Each sum is reset first, so repeated calls from onResume or loadingDataView do not add
        // up twice. The method expects listMusicInfo, listVideoInfo and allLowUseAppsList to be
        // set. Null entries and null sizes are skipped: sizes 3 MB, null and 2 MB give 5 MB.
        totalSizeMusic = 0;
        if(listMusicInfo.size() != 0) {
            for (MusicInfo file : listMusicInfo) {
                if (file != null) {
                    if (file.getSize() != null) {
                        totalSizeMusic += file.getSize();
                    }
                }
            }
        }
        musicTitleSize.setText(AppUtils.formatSizeApp(totalSizeMusic));
        musicTitleCount.setText(getResources().getString(R.string.label_total) + String.valueOf(listMusicInfo.size()));

        totalSizeVideo = 0;
        if(listVideoInfo.size() != 0) {
            for (VideoInfo file : listVideoInfo) {
                if (file != null) {
                    if (file.getSize() != null) {
                        totalSizeVideo += file.getSize();
                    }
                }
            }
        }
        videoTitleSize.setText(AppUtils.formatSizeApp(totalSizeVideo));
        videoTitleCount.setText(getResources().getString(R.string.label_total) + String.valueOf(listVideoInfo.size()));

        totalSizeApps = 0;
        if(allLowUseAppsList.size() != 0) {
            for (AppInfoAM file : allLowUseAppsList) {
                if (file != null) {
                    if (file.getTotalSize() != null) {
                        totalSizeApps += file.getTotalSize();
                    }
                }
            }
        }

        // Whole days since the epoch: the millisecond clock divided by 86,400,000, with the
        // remainder dropped.
        long day = (int)((new Date()).getTime() / 86400000L);
        // Low-use apps are shown only from the second day after the database was first set up. If
        // that day is 100, days 100 and 101 show 0 apps, and day 102 shows the real count and
        // size.
        if (day - SharedPreferencesFile.getFirstDayDbInit() >= 2) {
            appsTitleSize.setText(AppUtils.formatSizeApp(totalSizeApps));
            appsTitleCount.setText(getResources().getString(R.string.label_total) + String.valueOf(allLowUseAppsList.size()));
        } else {
            appsTitleSize.setText(AppUtils.formatSizeApp(0));
            appsTitleCount.setText(getResources().getString(R.string.label_total) + String.valueOf(0));
        }

        // The reset card stays untouched until the background scan has assigned appInfosAM. Its
        // size is the running data total, which can still grow while size observers report in.
        if (appInfosAM != null) {
            resetAppsTitleSize.setText(AppUtils.formatSizeApp(totalSizeResetApps));
            resetAppsTitleCount.setText(getResources().getString(R.string.label_total) + String.valueOf(appInfosAM.size()));
        }
    }

    /**
     * Назначение стиля
     */
    private void setViewStyle() {
        // Reads the theme again so every background, text color and icon below uses the same index
        // into the theme arrays.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        footerLayoutNavigation.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        appsListLayout.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        musicListLayout.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        videoListLayout.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        resetAppsListLayout.setBackgroundResource(COLOR_CARD_BG[numberTheme]);

        ((TextView) findViewById(R.id.apps_title)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.apps_title_size)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.apps_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.apps_count)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((ImageView) findViewById(R.id.img_detail_apps)).setImageResource(ICON_DETAIL_CLEAN_MAIN_APPS[numberTheme]);

        ((TextView) findViewById(R.id.music_title)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.music_title_size)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.music_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.music_count)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((ImageView) findViewById(R.id.img_detail_music)).setImageResource(ICON_DETAIL_CLEAN_MAIN_MUSIC[numberTheme]);

        ((TextView) findViewById(R.id.video_title)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.video_title_size)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.video_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.video_count)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((ImageView) findViewById(R.id.img_detail_video)).setImageResource(ICON_DETAIL_CLEAN_MAIN_VIDEO[numberTheme]);

        ((TextView) findViewById(R.id.reset_apps_title)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.reset_apps_title_size)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.reset_apps_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.reset_apps_count)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((ImageView) findViewById(R.id.img_detail_reset_apps)).setImageResource(ICON_DETAIL_CLEAN_MAIN_APPS[numberTheme]);
    }

    /**
     * цвет тулбара по текущей теме
     * @param cacheSize
     */
    private void colorLoadingCache(long cacheSize) {
        // The toolbar color depends only on the current theme; every call, with any size, paints
        // the same color.
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));
    }

    private void workTotalCache() {
        Log.d("WTF_Garbage", "Типо всё чисто");
    }

    public void searchMusic() {
        try {
            // Builds one OR-joined filter with no OR after the last type. For mp3 and flac it
            // gives "DATA LIKE '%.mp3' OR DATA LIKE '%.flac'", where DATA stands for the
            // MediaStore data column name.
            String requestBody = "";
            for(int i = 0; i < musicTypes.length; i++){
                if(i < musicTypes.length - 1){
                    requestBody += MediaStore.Files.FileColumns.DATA + " LIKE '%." + musicTypes[i] + "' OR ";
                } else {
                    requestBody += MediaStore.Files.FileColumns.DATA + " LIKE '%." + musicTypes[i] + "'";
                }
            }
            // Queries every external file whose path ends with one of the types. sizeFiles then
            // sums the files, fills filesMusic and closes the cursor.
            cursorMusic = getContentResolver().query(MediaStore.Files.getContentUri("external"), null, requestBody, null, null);
            totalSizeMusic = sizeFiles(cursorMusic, filesMusic);
            // Any exception in the query or in searchVideo is only printed, leaving the sizes as
            // they were.
            searchVideo();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void searchMusicNew() {
        // Rows come back sorted by title, ignoring case, so listMusicInfo keeps that order.
        cursorMusic = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED},
                null,
                null,
                "LOWER(" +MediaStore.Audio.Media.TITLE + ") ASC");
        listMusicInfo = new ArrayList<>();
        // moveToFirst is false on an empty result, which leaves listMusicInfo empty but still
        // non-null.
        if (cursorMusic.moveToFirst()) {
            do {
                MusicInfo musicInfo = new MusicInfo();
                String songname = cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String songpath = cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String artistname = cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                long duration = cursorMusic.getLong(cursorMusic.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                long dateAdded = cursorMusic.getLong(cursorMusic.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));

                // The size is taken from the file on disk, not from MediaStore. File.length
                // returns 0 for a path that no longer exists.
                File file = new File(cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                final long size = file.length();

                musicInfo.setPath(songpath);
                musicInfo.setSongName(songname);
                musicInfo.setArtistName(artistname);
                musicInfo.setDuration(duration);
                musicInfo.setDateAdded(dateAdded);
                musicInfo.setSize(size);
                musicInfo.setChecked(false);
                File fileForDelete = new File(musicInfo.getPath());
                // Stale MediaStore rows whose file is gone are left out, so the card count matches
                // the files actually present.
                if (fileForDelete.exists()) {
                    listMusicInfo.add(musicInfo);
                }
            } while (cursorMusic.moveToNext());
        }
        // sizeFiles reads on from the cursor's current position and closes it in every case where
        // the cursor is non-null.
        totalSizeMusic = sizeFiles(cursorMusic, filesMusic);
        // The chain continues on the same main-thread call, so the video query runs only after the
        // music list is complete.
        searchVideoNew();
    }

    private void searchVideoNew() {
        // The video query is stored in cursorMusic again, replacing the audio cursor that
        // sizeFiles has already closed.
        cursorMusic = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED},
                null,
                null,
                "LOWER(" +MediaStore.Video.Media.TITLE + ") ASC");
        listVideoInfo = new ArrayList<>();
        if (cursorMusic.moveToFirst()) {
            do {
                VideoInfo videoInfo = new VideoInfo();
                String songname = cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String songpath = cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursorMusic.getLong(cursorMusic.getColumnIndex(MediaStore.Video.Media.DURATION));
                long dateAdded = cursorMusic.getLong(cursorMusic.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                // As with music, the size comes from the file on disk, and rows whose file is
                // missing are dropped below.
                File file = new File(cursorMusic.getString(cursorMusic.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                final long size = file.length();

                videoInfo.setPath(songpath);
                videoInfo.setSongName(songname);
                videoInfo.setDuration(duration);
                videoInfo.setDateAdded(dateAdded);
                videoInfo.setSize(size);
                videoInfo.setChecked(false);
                File fileForDelete = new File(videoInfo.getPath());
                if (fileForDelete.exists()) {
                    listVideoInfo.add(videoInfo);
                }
            } while (cursorMusic.moveToNext());
        }
        totalSizeMusic = sizeFiles(cursorMusic, filesMusic);
        // searchVideo runs a separate extension-based query for filesVideo and totalSizeVideo.
        // searchApps then starts the installed-app scan, which is the last step of this chain.
        searchVideo();
        searchApps();
    }

    private void searchApps() {
        try {
            // Any exception while scheduling the scan is only printed. The 15-second fallback in
            // onCreate still shows the cards.
            getInstalledApps(DetailCleanStartActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a background scan that lists launcher apps, requests their sizes and picks out
     * low-use apps, then schedules it. The results go to appInfosAM and, on the UI thread, to
     * allLowUseAppsList, and isSearchEnd is set.
     */
    public void getInstalledApps(final Context context) {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The new list is assigned to appInfosAM even when the query fails, so appInfosAM
                // is never null after this scan has run.
                final List<AppInfoAM> apps = new ArrayList<>();
                try {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // queryIntentActivities returns one entry per launcher activity, so a package
                    // with two launcher activities is added twice. A package whose lookups fail, such
                    // as one removed mid-scan, is skipped.
                    List<ResolveInfo> packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);

                    // An empty or null result leaves apps empty. The later loops then do nothing,
                    // and allLowUseAppsList ends up empty.
                    if (packs != null) {
                        if(packs.size() > 0) {
                            for (int i = 0; i < packs.size(); i++) {
                                ResolveInfo p = packs.get(i);
                                String packageName = p.activityInfo.applicationInfo.packageName;
                                // System packages and this app's own package are never listed.
                                if (AppUtils.isSystemPackage(p) || packageName.equals("booster.cleaner.optimizer")) {
                                    continue;
                                } else {
                                    try {
                                    PackageManager packageManager = context.getPackageManager();
                                    // These lookups throw for a package that cannot be found. The
                                    // inner catch then skips only that app and the loop goes on.
                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                    PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                                    AppInfoAM appInfoAM = new AppInfoAM();
                                    appInfoAM.setDateInstall(new Date(info.firstInstallTime));
                                    appInfoAM.setPackageName(packageName);
                                    appInfoAM.setIconApp(p.activityInfo.loadIcon(context.getPackageManager()));
                                    appInfoAM.setPublicSourceDir(applicationInfo.publicSourceDir);
                                    // installLocation is recorded only from API 21 on; on older
                                    // devices the model keeps its default value.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        appInfoAM.setInstallLocation(info.installLocation);
                                    }

                                    String title = String.valueOf(packageManager.getApplicationLabel(applicationInfo));

                                    appInfoAM.setNameApp(title);
                                    appInfoAM.setCheck(false);
                                    apps.add(appInfoAM);
                                    } catch (Exception e) {
                                        Log.e("exception_cleaner", Log.getStackTraceString(e));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }


                // appInfosAM is replaced before any sizes are known. The size observers below
                // write into the entries of this same list by index.
                appInfosAM = apps;
                if (appInfosAM != null && appInfosAM.size() > 0) {
                    for (int i = 0; i < appInfosAM.size(); i++) {
                        try {
                            // getPackageSizeInfo is looked up by reflection for each app, and any
                            // failure only logs and skips that app's sizes. The observer is called
                            // back asynchronously, so sizes keep arriving after this loop and
                            // after functionScanSuccess is set.
                            Method getPackageSizeInfo = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                            final int finalI = i;
                            getPackageSizeInfo.invoke(context.getPackageManager(), appInfosAM.get(i).getPackageName(), new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                    // With cacheSize 10 and externalCacheSize 5, cache is 15. With
                                    // dataSize 100 and externalDataSize 20, data is 120. With
                                    // codeSize 300 and externalCodeSize 0, the total is 300 + 0 +
                                    // 120 + 15 = 435. totalSizeResetApps grows by only 100, the
                                    // internal data size.
                                    long totalSizeCache = (pStats.cacheSize + pStats.externalCacheSize);
                                    long totalSizeData = (pStats.dataSize + pStats.externalDataSize);
                                    long totalSizeApps = (pStats.codeSize + pStats.externalCodeSize + totalSizeData + totalSizeCache);
                                    // Locks the shared list so callbacks on other threads do not
                                    // update entries at the same time.
                                    synchronized (appInfosAM) {
                                        appInfosAM.get(finalI).setTotalSize(totalSizeApps);
                                        appInfosAM.get(finalI).setDataSize(totalSizeData);
                                    }
                                    // The running total and the callback counter are changed
                                    // together under the activity lock.
                                    synchronized (DetailCleanStartActivity.this) {
                                        totalSizeResetApps += pStats.dataSize;
                                        countIteration++;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Log.e("exception_cleaner", Log.getStackTraceString(e));
                        }
                    }
                    functionScanSuccess = true;
                }

                final List<AppInfoAM> lowUseApps = new ArrayList<>();
                try {
                    // An app is low-use when no AppStartItem has its package name, compared
                    // without case. With apps a.b and c.d and a single row A.B, only c.d is kept.
                    // An exception here keeps whatever was added before it.
                    List<AppStartItem> appStartList = HelperFactory.getHelper().getAppStartDAO().getAllItems();
                    for (int i = 0; i < appInfosAM.size(); i++) {
                        boolean isLowUseApp = true;
                        for (int j = 0; j < appStartList.size(); j++) {
                            if (appInfosAM.get(i).getPackageName().equalsIgnoreCase(appStartList.get(j).getPackageName())) {
                                isLowUseApp = false;
                            }
                        }
                        if (isLowUseApp) {
                            lowUseApps.add(appInfosAM.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // allLowUseAppsList is changed only on the UI thread, where initContentCards and
                // onClick read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allLowUseAppsList.clear();
                        allLowUseAppsList.addAll(lowUseApps);
                        // From now on nextActivity, which checks this flag, shows the cards; an earlier
                        // nextActivity leaves them to the 15-second fallback in onCreate.
                        isSearchEnd = true;
                    }
                });
            }
        };
        // The handler is created on the main looper here; 100 ms later it starts this scan on its
        // own background thread. This replaces both handler and runnable, so onDestroy clears this
        // handler's posts and still sees a non-null runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(runnable).start();
            }
        }, 100);
    }

    public void searchVideo() {
        try {
            // Works like searchMusic with the video types: "3gp", "MKV" and "AVI" become OR-joined
            // suffix patterns on the DATA column.
            String requestBody = "";
            for(int i = 0; i < videoTypes.length; i++){
                if(i < videoTypes.length - 1){
                    requestBody += MediaStore.Files.FileColumns.DATA + " LIKE '%." + videoTypes[i] + "' OR ";
                } else {
                    requestBody += MediaStore.Files.FileColumns.DATA + " LIKE '%." + videoTypes[i] + "'";
                }
            }
            // The query result feeds totalSizeVideo and filesVideo through sizeFiles, which also
            // closes the cursor. Errors are only printed.
            cursorVideo = getContentResolver().query(MediaStore.Files.getContentUri("external"), null, requestBody, null, null);
            totalSizeVideo = sizeFiles(cursorVideo, filesVideo);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sums the on-disk sizes of the files named in the cursor's DATA column and refills the given
     * list with the files that exist. A null cursor returns 0 and leaves the list untouched. Rows
     * a (2 MB), b (missing) and c (3 MB) return 5 MB, with a and c in the list.
     */
    private long sizeFiles(Cursor cursor, List<File> files) {
        long result = 0;
        if (cursor != null) {
            files.clear();
            // moveToNext is the first move, so rows are read from the cursor's current position
            // onward.
            while(cursor.moveToNext()) {
                try {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    if (file.exists()) {
                        final long size = file.length();
                        result += size;
                        files.add(file);
                    }
                } catch (Exception e) {
                    // A row that fails, for example one with a null path in the File constructor,
                    // is skipped and does not stop the sum.
                    continue;
                }
            }
            // The cursor is closed here, so callers must not read it again afterwards.
            cursor.close();
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Every call also resets resultSizeApk to 0 as a side effect.
        resultSizeApk = 0;
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void nextActivity() {
        // runOnUiThread makes this callable from any thread. When it is called on the main thread,
        // it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSearchEnd) {
                    loadingDataView();
                }
            }
        });
    }

    @Override
    public void updateProgress(final long size) {
        // Adding on the UI thread keeps totalSizeCacheDevice confined to one thread without a
        // lock. Calls with 10 and then 25 leave it at 35.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalSizeCacheDevice += size;
                resultSizeCache = totalSizeCacheDevice;
                colorLoadingCache(totalSizeCacheDevice);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "from" extra names the source screen for analytics and may be null.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawer when the screen leaves the foreground, so it is not still open on
        // return.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first, then the main screen chosen by the A/B
        // test value is started. A value of 0 or -1 opens MainABTestActivity; any other value
        // opens MainActivityScroll.
        super.onBackPressed();

        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1) {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        }
    }

    @Override
    public void onClick(View v) {
        // Each card opens its detail screen only when its list is non-empty.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that screen in the task.
        switch (v.getId()) {
            case R.id.apps_list_layout: {
                // The same day count as in initContentCards: the apps card opens only from the
                // second day after database setup, matching the zero it shows before that.
                long day = (int)((new Date()).getTime() / 86400000L);
                if (allLowUseAppsList != null) {
                    if (allLowUseAppsList.size() != 0) {
                        if (day - SharedPreferencesFile.getFirstDayDbInit() >= 2) {
                            EventsUtils.sendEventButton(getClass().getSimpleName(), "apps_list_layout");
                            EventsUtils.sendEventOpenFrom("DetailCleanStartActivity", "DetailCleanAppsActivity", EventsUtils.BUTTON);
                            Intent intentMusic = new Intent(this, DetailCleanAppsActivity.class);
                            intentMusic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentMusic);
                        }
                    }
                }
                break;
            }
            case R.id.music_list_layout: {
                if(listMusicInfo != null) {
                    if(listMusicInfo.size() != 0) {
                        EventsUtils.sendEventButton(getClass().getSimpleName(), "music_list_layout");
                        EventsUtils.sendEventOpenFrom("DetailCleanStartActivity", "DetailCleanMusicActivity", EventsUtils.BUTTON);
                        Intent intentMusic = new Intent(this, DetailCleanMusicActivity.class);
                        intentMusic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentMusic);

                    }
                }
                break;
            }
            case R.id.video_list_layout: {
                if(listVideoInfo != null) {
                    if(listVideoInfo.size() != 0) {
                        EventsUtils.sendEventButton(getClass().getSimpleName(), "video_list_layout");
                        EventsUtils.sendEventOpenFrom("DetailCleanStartActivity", "DetailCleanVideoActivity", EventsUtils.BUTTON);
                        Intent intentVideo = new Intent(this, DetailCleanVideoActivity.class);
                        intentVideo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentVideo);
                    }
                }
                break;
            }
            case R.id.reset_apps_list_layout: {
                if(appInfosAM != null) {
                    if(appInfosAM.size() != 0) {
                        EventsUtils.sendEventButton(getClass().getSimpleName(), "reset_apps_list_layout");
                        EventsUtils.sendEventOpenFrom("DetailCleanStartActivity", "DetailCleanResetAppsActivity", EventsUtils.BUTTON);
                        Intent intentMusic = new Intent(this, DetailCleanResetAppsActivity.class);
                        intentMusic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentMusic);
                    }
                }
                break;
            }
            // Any other id, including the menu icon set up in initView, goes to BaseActivity's
            // handling.
            default: super.onClick(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The lists are public static and can change while this screen is in the background, so
        // counts and sizes are recomputed each time it comes back. Before the first scan has
        // filled them, nothing is redrawn.
        if (listMusicInfo != null && listVideoInfo != null && allLowUseAppsList != null) {
            initContentCards();
        }
    }

    @Override
    protected void onDestroy() {
        SharedPreferencesFile.setPushActivityCache(false);
        // Interrupts the executor task, which may still be running AppUtils.getInstalledApps.
        if (runnable != null) {
            runnable = null;
            longRunningTaskFuture.cancel(true);
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drops the pending 15-second fallback so it cannot touch views after the activity is
        // destroyed.
        fallbackHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(run);
            // Removes every pending post on the latest handler, including the delayed start of the
            // app scan if it has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        // Both cursors may already have been closed by sizeFiles.
        if (cursorMusic != null) {
            cursorMusic.close();
        }
        if (cursorVideo != null) {
            cursorVideo.close();
        }
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Clearing the static lists affects every class holding a reference to them, not only this
        // screen.
        if (allLowUseAppsList != null) {
            allLowUseAppsList.clear();
        }
        if (listMusicInfo != null) {
            listMusicInfo.clear();
        }
        if (listVideoInfo != null) {
            listVideoInfo.clear();
        }
        SharedPreferencesFile.setPackageNameClearApp("");

        System.gc();
        super.onDestroy();
        // The banner is released after super.onDestroy has run.
        AdUtils.destroyBanner(bannerView);
    }
}
