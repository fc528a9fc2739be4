/*
 * Finds leftover APK files and app caches, lets the user pick which to remove, deletes the picked
 * ones and then shows a short countdown before opening an offer screen. onCreate loads the set of
 * recently cleaned apps from a properties file. It then either shows the "all clear" state at once
 * or starts a background scan: searchApk, followed by the app scan in AppUtils, whose results come
 * back through the IAppInfo callbacks updateProgress and nextActivity. nextActivity calls
 * loadingDataView, which calls scanAppCache to build one checkable row per item. Row clicks, the
 * block checkboxes and the clear button all change one shared set of counters and byte totals, so
 * any change to one of them must keep the others consistent. The static fields files, listAppApk
 * and clearViewCache outlive a single instance of the screen.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.analytics.AnalyticsHelper;
import booster.cleaner.optimizer.dialogs.DialogUtils;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.models.ApkInfo;
import booster.cleaner.optimizer.models.AppInfo;
import booster.cleaner.optimizer.models.AppInstall;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.ConnectivityUtils;
import booster.cleaner.optimizer.utils.CrashReportHandler;
import booster.cleaner.optimizer.utils.CreateLinkUtils;
import booster.cleaner.optimizer.utils.HelperFullScreen;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;

/**
 * Screen that lists junk and cleans it. It also acts as the scan listener (IAppInfo) and as the
 * click handler for its own views.
 */
public class ClearingCacheActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants {
    /**
     * Only the first element is read, by requestBodyApk, as the file extension in the MediaStore
     * LIKE pattern.
     */
    private static final String[] TYPE_DOCS = new String[]{
            "apk"};
    private static List<AppInstall> appInstallList;
    /**
     * App rows shown in the cache block, rebuilt by scanAppCache. The clear button walks this list
     * and cleans the rows that are still visible and ticked.
     */
    private List<AppInfo> listAppCache;
    /**
     * Static, so it keeps the list built by the most recent scanAppCache across instances;
     * getAppInstallList hands it out.
     */
    private static List<ApkInfo> listAppApk;
    private LinearLayout listApp;
    private LinearLayout listApk;
    /**
     * Bytes currently selected across both blocks and shown in totalSizeCacheView. Row listeners
     * and the sync methods adjust it, and startAnimationCleanCache counts it down.
     */
    private long totalSizeCacheApp = 0;
    private TextView totalSizeAppCache;
    private TextView totalSizeAppApk;
    /**
     * Sum of the cache sizes that updateProgress reports. It is reduced as caches are cleaned or
     * found empty.
     */
    private long totalSizeCacheDevice;
    private TextView totalSizeCacheView;
    /**
     * Ticked APK rows. Like countApk, each new instance of this screen starts from 0.
     */
    private int countCheckApk = 0;
    /**
     * Tick counter of the cleaning countdown, used as a percentage in onTick.
     */
    private int countTick = 0;
    private CheckBox globalCheckSystem;
    private TextView systemSizeCache;
    private LinearLayout layoutUnnecessaryCache;
    private LinearLayout layoutUnnecessaryApk;
    /**
     * Row hidden by checkClearCacheApp once that app's cache reads as empty. Set to null in
     * onDestroy so the static field stops holding a view.
     */
    private static View clearViewCache;
    /**
     * APK files that exist on disk, filled by sizeFiles on the scan thread and read later by
     * scanAppCache on the UI thread.
     */
    private static List<File> files = new ArrayList<>();
    private Button clearJunk;
    private CardView cardSystemCache;
    private CardView cardSystemApk;
    private CheckBox unnecessaryCheckApk;
    private CheckBox unnecessaryCheck;
    private TextView unnecessarySizeCacheText;
    private TextView unnecessarySizeApkText;
    private Runnable longRunningTask;
    private Runnable runnable;
    private TextView labelAllClear;
    private ImageView arrowIconApk;
    private ImageView arrowIcon;
    private LinearLayout layoutListSystemCache;
    private LinearLayout layoutListSystemApk;
    private LinearLayout footerLayoutNavigation;
    /**
     * Length of the APK file last handled in scanAppCache. buildListApk shows this field rather
     * than its parameter, so it must be set before each call.
     */
    private long sizeApk;
    private static String nameApp;
    private Drawable iconApkFile;
    /**
     * Bytes of the ticked APK rows. sizeFiles resets it to 0, and every APK row starts unticked.
     */
    private long resultSizeApk;
    private LinearLayout layoutSystemCache;
    /**
     * Bytes of all APK files found. It is lowered by scanAppCache for files that can't be parsed
     * and by each successful delete.
     */
    private long totalSizeApk;
    private String versionApp;
    private ImageView loadingAppManager;
    private AnimationDrawable animationDrawable;
    private CountDownTimer timerAnimation;
    private LayoutInflater inflater;
    /**
     * Ticked cache rows. scanAppCache raises it together with countApp because every cache row
     * starts ticked.
     */
    private int countCheckApp = 0;
    /**
     * Cache rows shown. checkClearCacheApp lowers it when a row is hidden.
     */
    private int countApp = 0;
    /**
     * Set to true by the countdown's onFinish.
     */
    private boolean isFinishMetod = false;
    private NestedScrollView scrollingView;
    private CoordinatorLayout header;
    private Object toolBarState;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * APK rows shown, counted in scanAppCache.
     */
    private int countApk = 0;
    private long zeroApk = 0;
    private Object appBar;
    private int numberTheme;
    /**
     * Bytes of the ticked cache rows. updateProgress keeps it equal to totalSizeCacheDevice while
     * scanning, because all rows start ticked.
     */
    private long resultSizeCache;


    /**
     * Apps whose cache was cleaned, mapped to the time until which they are hidden from the list
     **/
    private Properties propCleanedCache = new Properties();
    /**
     * Directory in the external storage that keeps the
     * list of cleaned applications
     **/
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean");

    /**
     * This .properties listing will store in the fileDir folder
     **/
    private File propFile = new File(fileDir, ".list_cache_cleaned_apps.properties");

    /**
     * Handle of the submitted scan. onDestroy cancels it with interrupt set to true.
     */
    private Future longRunningTaskFuture;

    /**
     * Only delegates; no scan data is saved, so a recreated screen starts a new scan.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the screen and chooses between the "all clear" state and a fresh scan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unreadable file (for example on first use) is caught and logged.
        // propCleanedCache then stays empty and no app is hidden.
        try {
            FileInputStream inCleanedCache = new FileInputStream(propFile);
            try {
                propCleanedCache.load(inCleanedCache);
            } finally {
                inCleanedCache.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.clearing_cache);
        // Index into every theme resource array used below. It must be read before
        // initViewElement, because setStyleApp indexes with it.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        CrashReportHandler.attach(this);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.label_standard_junk));
        SharedPreferencesFile.initSharedReferences(this);
        // The event is sent only when the screen was opened with the push flag set; onDestroy
        // clears that flag.
        if (SharedPreferencesFile.getPushActivityCache()) {
            ModernTracker.getInstance(this).sendEvent("PUSH_SHOWS_ACTIVITY_CACHE", AnalyticsHelper.constructParams(this));
        }
        initViewElement();
        showFullscreenAd();
        // Colors the bars with the lowest size band until real sizes arrive.
        colorLoadingCache(0);

        // On a new instance both totals still hold their default 0. The choice therefore rests on
        // the isClearingCache flag, which a full clean sets.
        if (totalSizeCacheDevice <= 0 && totalSizeApk <= 0 && SharedPreferencesFile.isClearingCache()) {
            workTotalCache();
        } else {
            // The single-thread executor runs the APK search and then the app scan, one after the
            // other, off the UI thread. The activity passes itself as the IAppInfo listener, so
            // updateProgress and nextActivity may be called from that thread.
            ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The finally block makes the app scan run even if searchApk throws, so
                    // nextActivity can still be reached.
                    try {
                        searchApk();
                    } finally {
                        AppUtils.getInstalledApps(ClearingCacheActivity.this, ClearingCacheActivity.this);
                    }
                }
            };
            longRunningTaskFuture = threadPoolExecutor.submit(runnable);
            // shutdown lets the submitted task finish but accepts no new work, so the thread ends
            // when the scan does.
            threadPoolExecutor.shutdown();
            loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
            // The resource at ANIM_SPLASH_LOAD[numberTheme] must be an animation list, or the
            // AnimationDrawable cast below fails.
            loadingAppManager.setBackgroundResource(ANIM_SPLASH_LOAD[numberTheme]);
            animationDrawable = (AnimationDrawable) loadingAppManager.getBackground();
            animationDrawable.start();
            loadingAppManager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raises a stored open counter by one and shows the fullscreen ad only on every third open,
     * and only while HelperFullScreen.isFullScreen is true. The flag is then cleared. For example,
     * counts 1 and 2 show nothing, and count 3 shows the ad if the flag is set.
     */
    private void showFullscreenAd() {
        SharedPreferencesFile.setCountStartedScanCache(SharedPreferencesFile.getCountStartedScanCache() + 1);
        if (SharedPreferencesFile.getCountStartedScanCache() % 3 == 0) {
            if (HelperFullScreen.isFullScreen) {
                HelperFullScreen.isFullScreen = false;
                SDKManager.get().showFullscreenAd(this);
            }
        }
    }


    /**
     * Binds every view field. It must run before any method that touches them, and it calls
     * setStyleApp last because that method uses the bound views.
     */
    private void initViewElement() {
        findViewById(R.id.icon_menu).setOnClickListener(this);
        header = (CoordinatorLayout) findViewById(R.id.header);
        scrollingView = (NestedScrollView) findViewById(R.id.scrollViewCache);
        clearJunk = (Button) findViewById(R.id.clear_junk);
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
        cardSystemCache = (CardView) findViewById(R.id.card_system_cache);
        cardSystemApk = (CardView) findViewById(R.id.card_system_apk);
        globalCheckSystem = (CheckBox) findViewById(R.id.global_check_system);
        unnecessaryCheckApk = (CheckBox) findViewById(R.id.unnecessary_check_apk);
        unnecessaryCheck = (CheckBox) findViewById(R.id.unnecessary_check);
        unnecessarySizeCacheText = (TextView) findViewById(R.id.unnecessary_size_cache);
        unnecessarySizeApkText = (TextView) findViewById(R.id.unnecessary_size_apk);
        systemSizeCache = (TextView) findViewById(R.id.system_size_cache);
        arrowIconApk = (ImageView) findViewById(R.id.arrow_icon_apk);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        layoutListSystemCache = (LinearLayout) findViewById(R.id.layout_list_system_cache);
        layoutListSystemApk = (LinearLayout) findViewById(R.id.layout_list_system_apk);
        layoutSystemCache = (LinearLayout) findViewById(R.id.layout_system_cache);
        labelAllClear = (TextView) findViewById(R.id.label_all_is_clear);
        setStyleApp();
    }

    /**
     * Sets the style of this screen according to the current theme
     */
    private void setStyleApp() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        footerLayoutNavigation.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        layoutUnnecessaryCache.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        layoutUnnecessaryApk.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        cardSystemCache.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cardSystemApk.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        layoutListSystemCache.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        layoutListSystemApk.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        listApp.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        listApk.setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        ((TextView) findViewById(R.id.label_unnecessary_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_unnecessary_apk)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_system_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.system_size_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        // getDrawable(int, Theme) exists only from Lollipop on; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], getTheme()));
            arrowIconApk.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme], getTheme()));
        } else {
            arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
            arrowIconApk.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme]));
        }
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
    }

    /**
     * data loading, when all the necessary processes are completed
     */
    private void loadingDataView() {
        loadingAppManager.setVisibility(View.GONE);
        animationDrawable.stop();
        scanAppCache();
        // Recolors the bars for the final cache total.
        colorLoadingCache(totalSizeCacheDevice);
        footerLayoutNavigation.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        globalCheckSystem.setOnClickListener(this);
        unnecessaryCheck.setOnClickListener(this);
        unnecessaryCheckApk.setOnClickListener(this);
        layoutUnnecessaryCache.setVisibility(View.VISIBLE);
        layoutUnnecessaryApk.setVisibility(View.VISIBLE);
        cardSystemCache.setVisibility(View.VISIBLE);
        // The APK card starts collapsed and opens through layoutUnnecessaryApk.
        cardSystemApk.setVisibility(View.GONE);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));
        // setBackground exists only from Jelly Bean on, hence the deprecated call on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            clearJunk.setBackgroundDrawable(shape);
        } else {
            clearJunk.setBackground(shape);
        }
        clearJunk.setOnClickListener(this);
        clearJunk.setVisibility(View.VISIBLE);
        layoutUnnecessaryCache.setOnClickListener(this);
        layoutUnnecessaryApk.setOnClickListener(this);
        layoutSystemCache.setOnClickListener(this);
        // Every cache row starts ticked and every APK row unticked, so the selected total starts
        // as the whole cache total.
        totalSizeCacheApp = totalSizeCacheDevice + zeroApk;
        // With no cache rows, the cache block is hidden, the APK card is opened in its place and
        // nothing is selected.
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
        // In widget cleaning mode the cache block is always hidden and not counted, so only APK
        // files can be selected.
        if (SharedPreferencesFile.isCleaningWidget()) {
            cardSystemApk.setVisibility(View.VISIBLE);
            cardSystemCache.setVisibility(View.GONE);
            layoutSystemCache.setVisibility(View.GONE);
            layoutUnnecessaryCache.setVisibility(View.GONE);
            totalSizeCacheApp = 0;
        }
        totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
        // With no APK rows the APK block is hidden and its size shows as 0.
        if (countApk > 0) {
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(resultSizeApk));
        } else {
            layoutUnnecessaryApk.setVisibility(View.GONE);
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(0));
        }
    }

    /**
     * Sets the color for the sidebar and the menu bar, according to the number of memory to be cleaned.
     * @param totalSizeCacheDevice Memory to be cleared
     */
    private void colorLoadingCache(long totalSizeCacheDevice) {
        if (totalSizeCacheDevice >= 0 && totalSizeCacheDevice < 41943040) {
            toolbar.setBackgroundResource(COLOR_PROGRESS_RAM[numberTheme]);
            appBarLayout.setBackgroundResource(COLOR_PROGRESS_RAM[numberTheme]);
        } else if (totalSizeCacheDevice < 104857600) {
            toolbar.setBackgroundResource(COLOR_PROGRESS_TMP[numberTheme]);
            appBarLayout.setBackgroundResource(COLOR_PROGRESS_TMP[numberTheme]);
        } else if (totalSizeCacheDevice < 157286400) {
            toolbar.setBackgroundResource(COLOR_PROGRESS_SPC[numberTheme]);
            appBarLayout.setBackgroundResource(COLOR_PROGRESS_SPC[numberTheme]);
        } else if (totalSizeCacheDevice >= 157286400) {
            toolbar.setBackgroundResource(COLOR_PROGRESS_CPU[numberTheme]);
            appBarLayout.setBackgroundResource(COLOR_PROGRESS_CPU[numberTheme]);
        }
    }

    /**
     * Click listeners on layouts and checkboxes
     * @param v View item
     */
    @Override
    public void onClick(View v) {
        // Toggles the collapsible blocks, keeps the paired checkboxes in step and runs the clean.
        switch (v.getId()) {
            // Shows or hides the APK list and flips its arrow to match.
            case R.id.layout_unnecessary_apk: {
                if (cardSystemApk.getVisibility() == View.GONE) {
                    cardSystemApk.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        arrowIconApk.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], getTheme()));
                    } else {
                        arrowIconApk.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
                    }
                } else {
                    cardSystemApk.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        arrowIconApk.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme], getTheme()));
                    } else {
                        arrowIconApk.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme]));
                    }
                }
                break;
            }
            // setChecked on the row checkboxes does not fire their click listeners, so the row
            // counters are not changed twice. The sync method sets them directly instead.
            case R.id.unnecessary_check_apk: {
                unnecessaryCheckApk.setChecked(((CheckBox) v).isChecked());
                syncCheckBoxApkNested(((CheckBox) v).isChecked());
                // The ApkInfo tick flags are updated here because ticking a row's checkbox from
                // code does not touch its model.
                for (ApkInfo appInstall : listAppApk) {
                    appInstall.setCheckApp(((CheckBox) v).isChecked());
                }
                break;
            }
            // Shows or hides the cache card and flips its arrow to match.
            case R.id.layout_unnecessary_cache: {
                if (cardSystemCache.getVisibility() == View.GONE) {
                    cardSystemCache.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], getTheme()));
                    } else {
                        arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
                    }
                } else {
                    cardSystemCache.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme], getTheme()));
                    } else {
                        arrowIcon.setImageDrawable(getResources().getDrawable(ICON_ARROW_BOTTOM[numberTheme]));
                    }
                }
                break;
            }
            // The two cache master checkboxes mirror each other. Whichever one is clicked sets the
            // other, the rows and the models.
            case R.id.unnecessary_check: {
                globalCheckSystem.setChecked(((CheckBox) v).isChecked());
                syncCheckBoxNested(((CheckBox) v).isChecked());
                for (AppInfo appInfo : listAppCache) {
                    appInfo.setCheckApp(((CheckBox) v).isChecked());
                }
                break;
            }
            // Shows or hides the list of cache rows.
            case R.id.layout_system_cache: {
                if (layoutListSystemCache.getVisibility() == View.GONE) {
                    layoutListSystemCache.setVisibility(View.VISIBLE);
                } else {
                    layoutListSystemCache.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.global_check_system: {
                unnecessaryCheck.setChecked(((CheckBox) v).isChecked());
                syncCheckBoxNested(((CheckBox) v).isChecked());
                for (AppInfo appInfo : listAppCache) {
                    appInfo.setCheckApp(((CheckBox) v).isChecked());
                }
                break;
            }
            case R.id.clear_junk: {
                // Cache cleaning runs only when at least one row is shown and at least one is
                // ticked.
                if (countApp > 0 && countCheckApp > 0) {
                    for (AppInfo appInfo : listAppCache) {
                        if (appInfo != null) {
                            try {
                                // A null view marks a row already cleaned, so pressing the button
                                // again skips it.
                                if (appInfo.getView() != null && appInfo.isCheckApp()) {
                                    propCleanedCache.remove(appInfo.getNameApp());
                                    // Stores an expiry of now plus 3600000 ms (one hour).
                                    // scanAppCache hides the app until that time passes.
                                    propCleanedCache.setProperty(appInfo.getNameApp(), String.valueOf(new Date().getTime() + 3600000L));
                                    AppUtils.deleteCache(this, appInfo);
                                    // Lowers the total by this app's internal plus external cache,
                                    // the same sum that buildListJunk shows.
                                    totalSizeCacheDevice -= (appInfo.getPackageStats().cacheSize + appInfo.getPackageStats().externalCacheSize);
                                    unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                    systemSizeCache.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                    appInfo.getView().setVisibility(View.GONE);
                                    appInfo.setView(null);
                                    appInfo.setCheckApp(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The directory must exist before FileWriter opens the file. If mkdirs fails,
                    // the write below throws an IOException, which is logged.
                    if (!fileDir.exists()) {
                        //noinspection unused
                        boolean mkdirs = fileDir.mkdirs();
                    }
                    try {
                        // store writes every entry again, including entries whose hour has passed.
                        BufferedWriter bw = new BufferedWriter(new FileWriter(propFile));
                        propCleanedCache.store(bw, null);
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (listAppCache != null && listAppCache.size() > 0) {
                        // The rate dialog appears when the stored count is a nonzero multiple of 3
                        // and no rating has been recorded. For example, count 3 shows it and is
                        // then raised to 4.
                        if (!SharedPreferencesFile.getRateUsFlag() && SharedPreferencesFile.getCountRateUs() % 3 == 0 && SharedPreferencesFile.getCountRateUs() != 0) {
                            DialogUtils.likeDialog(this);
                        }
                        SharedPreferencesFile.setCountRateUs((SharedPreferencesFile.getCountRateUs() + 1));
                    }
                }
                // APK deletion needs at least one row shown and at least one ticked.
                if (countApk > 0 && countCheckApk > 0) {
                    for (ApkInfo appInstall : listAppApk) {
                        if (appInstall != null && appInstall.getView() != null && appInstall.isCheckApp()) {
                            boolean success;
                            // Read the size before deleting, a deleted file reports length 0
                            long fileSize = appInstall.getFileInstall() != null ? appInstall.getFileInstall().length() : 0L;
                            // deleteQuietly returns false instead of throwing, both on a null file
                            // and on a failed delete.
                            success = FileUtils.deleteQuietly(appInstall.getFileInstall());
                            if (success) {
                                totalSizeApk -= fileSize;
                                unnecessarySizeApkText.setText(AppUtils.formatSizeApp(totalSizeApk));
                                appInstall.getView().setVisibility(View.GONE);
                                appInstall.setView(null);
                                appInstall.setCheckApp(false);
                            } else {
                                Toast.makeText(this, getString(R.string.cant_delete_file), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // The header total is recomputed from the cache bytes and APK bytes that are
                    // left.
                    totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheDevice + totalSizeApk));
                }
                // When every shown row in both blocks was ticked, both totals are zeroed and the
                // clean is marked. The next opening of the screen then takes the "all clear"
                // branch in onCreate. For example, 0 of 0 cache rows and 2 of 2 APK rows counts as
                // everything.
                if (countApp == countCheckApp && countApk == countCheckApk) {
                    totalSizeCacheDevice = 0;
                    totalSizeApk = 0;
                    SharedPreferencesFile.setClearingCache(true);
                    SharedPreferencesFile.setActiveDateClean(new Date().getTime() + 3600000L);
                }
                // The countdown runs only if something was selected; otherwise the list screen
                // stays open.
                if (totalSizeCacheApp > 0) {
                    startAnimationCleanCache();
                }
                break;
            }
            default:
                // Ids not handled here, such as icon_menu, go to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    /**
     * Formation of the APK file list item
     * @param appInstall APK file info
     * @param currentSizeApk Size of single file
     * @return Apps View
     */
    private View buildListApk(final ApkInfo appInstall, final long currentSizeApk) {
        View view = inflater.inflate(R.layout.item_list_app, null);
        CardView cardItem = (CardView) view.findViewById(R.id.item_app);
        cardItem.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        TextView nameApk = (TextView) view.findViewById(R.id.name_app);
        // This field is overwritten for each row, so afterwards it refers to the last row's size
        // view.
        totalSizeAppApk = (TextView) view.findViewById(R.id.total_size_app);
        ImageView iconApk = (ImageView) view.findViewById(R.id.icon_app);
        CheckBox checkApk = (CheckBox) view.findViewById(R.id.check_app);
        totalSizeAppApk.setText(AppUtils.formatSizeApp(sizeApk));
        totalSizeAppApk.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        totalSizeAppApk.setVisibility(View.VISIBLE);
        nameApk.setText(appInstall.getName() + "_v." + appInstall.getVersion());
        nameApk.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        iconApk.setImageDrawable(appInstall.getIcon());
        checkApk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long result;
                        if (((CheckBox) v).isChecked()) {
                            countCheckApk++;
                            result = resultSizeApk + currentSizeApk;
                            totalSizeCacheApp += currentSizeApk;
                        } else {
                            countCheckApk--;
                            result = resultSizeApk - currentSizeApk;
                            totalSizeCacheApp -= currentSizeApk;
                        }
                        appInstall.setCheckApp(((CheckBox) v).isChecked());
                        resultSizeApk = result;
                        unnecessarySizeApkText.setText(AppUtils.formatSizeApp(result));
                        totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                        // Refreshes the master checkboxes after the counts change.
                        syncCheckBoxGlob();
                    }
                });
        checkApk.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        return view;
    }

    /**
     * Formation of the application cache list
     * @param appInfo App object
     * @param packageStats Packet information
     * @param currentCacheApp App cache size
     * @return View cache item
     */
    private View buildListJunk(final AppInfo appInfo, final PackageStats packageStats, final long currentCacheApp) {
        View view = inflater.inflate(R.layout.item_cache_app, null);
        TextView nameApp = (TextView) view.findViewById(R.id.name_app);
        totalSizeAppCache = (TextView) view.findViewById(R.id.total_size_app_cache);
        ImageView iconApp = (ImageView) view.findViewById(R.id.icon_app);
        CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
        // A row's size is internal cache plus external cache.
        long totalSizeCache = (packageStats.cacheSize + packageStats.externalCacheSize);
        totalSizeAppCache.setText(AppUtils.formatSizeApp(totalSizeCache));
        totalSizeAppCache.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        totalSizeAppCache.setVisibility(View.VISIBLE);
        nameApp.setText(appInfo.getNameApp());
        nameApp.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        iconApp.setImageDrawable(appInfo.getIcon());
        checkApp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long result;
                        if (((CheckBox) v).isChecked()) {
                            countCheckApp++;
                            result = resultSizeCache + currentCacheApp;
                            totalSizeCacheApp += currentCacheApp;
                        } else {
                            countCheckApp--;
                            result = resultSizeCache - currentCacheApp;
                            totalSizeCacheApp -= currentCacheApp;
                        }
                        appInfo.setCheckApp(((CheckBox) v).isChecked());
                        resultSizeCache = result;
                        totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
                        unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(result));
                        systemSizeCache.setText(AppUtils.formatSizeApp(result));
                        syncCheckBoxGlob();
                    }
                });
        checkApp.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        return view;
    }

    /**
     * Checkbox synchronization regarding the cache and updating the general checkbox.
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
     * Synchronization of the checkboxes in the installation files block when clicking on its general checkbox.
     * @param check Flag status, checkbox, checked -true, not ticked - false
     */
    private void syncCheckBoxApkNested(boolean check) {
        for (int i = 0; i < listApk.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) listApk.getChildAt(i).findViewById(R.id.check_app);
            checkBox.setChecked(check);
        }
        if (!check) {
            countCheckApk = 0;
            resultSizeApk = 0;
            if (SharedPreferencesFile.isCleaningWidget()) {
                totalSizeCacheApp = 0;
            } else {
                totalSizeCacheApp = resultSizeCache;
            }
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(0));
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
        } else {
            countCheckApk = listApk.getChildCount();
            if (SharedPreferencesFile.isCleaningWidget()) {
                totalSizeCacheApp = 0;
                // In widget mode the cache block is hidden, so the selection is just the APK
                // total.
                totalSizeCacheApp = totalSizeApk;
            } else {
                totalSizeCacheApp += totalSizeApk - resultSizeApk;
            }
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
            unnecessarySizeApkText.setText(AppUtils.formatSizeApp(totalSizeApk));
            resultSizeApk = totalSizeApk;
            systemSizeCache.setText(AppUtils.formatSizeApp(resultSizeCache));
        }
    }

    /**
     * Cache block synchronization
     * @param check Flag status, checkbox, checked -true, not ticked - false
     */
    private void syncCheckBoxNested(boolean check) {
        for (int i = 0; i < listApp.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) listApp.getChildAt(i).findViewById(R.id.check_app);
            checkBox.setChecked(check);
        }
        if (!check) {
            countCheckApp = 0;
            resultSizeCache = 0;
            totalSizeCacheApp = resultSizeApk;
            totalSizeCacheView.setText(AppUtils.formatSizeApp(resultSizeApk));
            unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(0));
            systemSizeCache.setText(AppUtils.formatSizeApp(0));
        } else {
            countCheckApp = listApp.getChildCount();
            totalSizeCacheApp += totalSizeCacheDevice - resultSizeCache;
            totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
            unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
            resultSizeCache = totalSizeCacheDevice;
            systemSizeCache.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
        }
    }


    /**
     * Checks whether the cache of the application last sent for cleaning is now empty
     */
    private void checkClearCacheApp() {
        try {
            PackageManager mPM = getPackageManager();
            Method method = mPM.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            method.invoke(mPM, SharedPreferencesFile.getPackageNameClearApp(), new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Only a cache that now reads as exactly empty removes the row; any other
                    // result leaves the screen as it is.
                    if (pStats.cacheSize + pStats.externalCacheSize == 0) {
                        if (clearViewCache != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Takes away the size stored when the app was sent for
                                    // cleaning, not a freshly measured value.
                                    totalSizeCacheDevice = totalSizeCacheDevice - SharedPreferencesFile.getSizeCacheNameApp();
                                    resultSizeCache = resultSizeCache - SharedPreferencesFile.getSizeCacheNameApp();
                                    totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                    unnecessarySizeCacheText.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                    systemSizeCache.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                                    CheckBox checkBox = (CheckBox) clearViewCache.findViewById(R.id.check_app);
                                    if (checkBox != null) {
                                        if (checkBox.isChecked()) {
                                            countCheckApp--;
                                        }
                                    }
                                    // The row leaves the list whether or not it was ticked, so
                                    // countApp always drops, while countCheckApp drops only for a
                                    // ticked row.
                                    countApp--;
                                    syncCheckBoxGlob();
                                    clearViewCache.setVisibility(View.GONE);
                                    // Clearing both stored values stops the next onResume from
                                    // repeating this check.
                                    SharedPreferencesFile.setSizeCacheNameApp(0L);
                                    SharedPreferencesFile.setPackageNameClearApp("");
                                    // Once nothing is left, the clean is marked for the next
                                    // opening and the countdown starts.
                                    if (totalSizeCacheDevice <= 0) {
                                        SharedPreferencesFile.setClearingCache(true);
                                        SharedPreferencesFile.setActiveDateClean(new Date().getTime() + 3600000L);
                                        startAnimationCleanCache();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the "all is clear" state of the screen when there is nothing left to clean.
     */
    private void workTotalCache() {
        footerLayoutNavigation.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        if (numberTheme == 1) {
            findViewById(R.id.root).setBackgroundColor(Color.parseColor("#307fb5"));
        }

        labelAllClear.setText(getResources().getString(R.string.label_all_is_clear));

        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        appBarLayout.setBackgroundResource(COLOR_APPBAR_BG[numberTheme]);
    }

    /**
     * Animation during the removal of device memory, depending on the size of the cluttered memory.
     */
    private void startAnimationCleanCache() {
        isFinishMetod = false;
        SharedPreferencesFile.setSizeCacheCleared(totalSizeCacheApp);
        SharedPreferencesFile.setValueOfferWall(AppUtils.formatSizeApp(totalSizeCacheApp));
        workTotalCache();
        labelAllClear.setText(AppUtils.formatSizeApp(totalSizeCacheApp));
        countTick = 0;
        timerAnimation = new CountDownTimer(4000, 25) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Multiplying before dividing keeps precision. For example, 200000000 bytes at
                // tick 25 shows 150000000. From tick 100 on the value is 0 or below and the label
                // reads "all clear".
                final long resultCache = (totalSizeCacheApp * (100 - countTick) / 100);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCache > 0) {
                            labelAllClear.setText(AppUtils.formatSizeApp(resultCache));
                        } else if (resultCache <= 0) {
                            labelAllClear.setText(getResources().getString(R.string.label_all_is_clear));
                        }
                    }
                });
                countTick++;
            }

            @Override
            synchronized public void onFinish() {
                isFinishMetod = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        labelAllClear.setText(getResources().getString(R.string.label_all_is_clear));
                        if (ConnectivityUtils.isInternetConnected(ClearingCacheActivity.this)) {
                            ModernTracker.getInstance(ClearingCacheActivity.this).sendEvent("FINAL_SCREEN_OFERWALL", AnalyticsHelper.constructParamsAppWall(ClearingCacheActivity.this));
                            passParamsToAppwall();
                            // An even start count opens RecyclerAppallActivity with its extras; an
                            // odd one opens the ad SDK's app wall.
                            if (SharedPreferencesFile.getCountStart() % 2 == 0) {
                                Intent intent = new Intent(ClearingCacheActivity.this, RecyclerAppallActivity.class);
                                intent.putExtra("needShowBigOffer", true);
                                intent.putExtra("activityTitle", getString(R.string.title_success));
                                intent.putExtra("isInfinite", false);
                                startActivity(intent);
                            } else {
                                SDKManager.get().showAppWall(ClearingCacheActivity.this, true, getString(R.string.title_success), false);
                            }
                        }
                        finish();
                    }
                });
                // Reset after the UI update is posted. The posted runnable does not read this
                // field.
                totalSizeCacheApp = 0;
            }
        };
        timerAnimation.start();
    }

    /**
     * Stores the parameters used by the offer wall screen
     */
    private void passParamsToAppwall() {
        SharedPreferences sharedPreferences = getSharedPreferences("APPWALL_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String shareResultText = String.format(getResources().getString(R.string.shate_text_clean), SharedPreferencesFile.getValueOfferWall()) + " - https://play.google.com/store/apps/details?id=booster.cleaner.optimizer";
        editor.putString("share_result_text", shareResultText);
        editor.putString("result_label", getString(R.string.label_clean));
        editor.putString("event_to_click", "SHARE_BATTERY");
        editor.putString("value_offerwall", SharedPreferencesFile.getValueOfferWall());
        editor.commit();
    }

    /**
     * A number of actions upon returning to the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesFile.setCurrentOpenActivityName(ClearingCacheActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(SharedPreferencesFile.getPackageNameClearApp()) && clearViewCache != null) {
            checkClearCacheApp();
        }
    }

    /**
     * Releases resources when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        SharedPreferencesFile.setPushActivityCache(false);
        if (runnable != null) {
            runnable = null;
            // runnable and longRunningTaskFuture are set in the same branch of onCreate, so the
            // future is non-null here. cancel(true) interrupts the scan thread if the scan is
            // still running.
            longRunningTaskFuture.cancel(true);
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
    }

    /**
     * Called when the scan is finished; shows the results or the "all is clear" state
     */
    @Override
    public void nextActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (totalSizeCacheDevice <= 0 && totalSizeApk <= 0) {
                    workTotalCache();
                } else {
                    loadingDataView();
                }
            }
        });
    }

    /**
     * Methods for creating a list of applications and installations
     */
    private void scanAppCache() {
        CreateLinkUtils.initMapCreatedLink();
        listAppCache = new ArrayList<>();
        listAppApk = new ArrayList<>();
        // APK rows are built only when AppUtils.getApkInfos is non-null, although the rows
        // themselves come from files.
        if (AppUtils.getApkInfos() != null) {
            try {
                if (files.size() != 0) {
                    for (File file : files) {
                        // getPackageArchiveInfo returns null for a file that cannot be parsed as a
                        // package. Such a file is skipped and its size taken out of the APK total.
                        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo == null) {
                            totalSizeApk -= file.length();
                            continue;
                        }
                        ApkInfo appInstall = new ApkInfo();
                        // receiptInfoFile is called three times for each file: for the icon, the
                        // label and the package name.
                        iconApkFile = AppUtils.receiptInfoFile(this, file.getPath()).loadIcon(getPackageManager());
                        nameApp = AppUtils.receiptInfoFile(this, file.getPath()).loadLabel(getPackageManager()).toString();
                        ApplicationInfo applicationInfo = AppUtils.receiptInfoFile(this, file.getPath());
                        sizeApk = file.length();
                        versionApp = packageInfo.versionName;
                        appInstall.setName(nameApp);
                        appInstall.setFileInstall(file);
                        appInstall.setPackageName(applicationInfo.packageName);
                        appInstall.setIcon(iconApkFile);
                        appInstall.setCheckApp(false);
                        appInstall.setVersion(versionApp);
                        View v = buildListApk(appInstall, sizeApk);
                        appInstall.setView(v);
                        listAppApk.add(appInstall);
                        listApk.addView(v);
                        countApk++;
                    }
                } else {
                    sizeApk = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppUtils.getAppInfos() != null) {
            try {
                for (AppInfo appInfo : AppUtils.getAppInfos()) {
                    View view;
                    PackageStats packageStats = appInfo.getPackageStats();
                    // An app is listed only if all three hold: it has no stored expiry or the
                    // expiry has passed, its internal plus external cache is above 0, and its
                    // package is not in CreateLinkUtils' created-link list. A stored value that
                    // isn't a number makes parseLong throw, which ends the loop.
                    if ((!propCleanedCache.containsKey(appInfo.getNameApp()) || Long.parseLong(propCleanedCache.get(appInfo.getNameApp()).toString()) <= new Date().getTime()) && (packageStats.cacheSize + packageStats.externalCacheSize > 0) && !CreateLinkUtils.getArrayCreatedLink().contains(appInfo.getPackageStats().packageName)) {
                        view = buildListJunk(appInfo, packageStats, (packageStats.cacheSize + packageStats.externalCacheSize));
                        appInfo.setView(view);
                        // Every listed app starts ticked, so both counters rise together.
                        appInfo.setCheckApp(true);
                        listAppCache.add(appInfo);
                        listApp.addView(view);
                        countCheckApp++;
                        countApp++;
                    }
                }
            } catch (Exception e) {
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Method for getting the contents of all installation files on the device
     */
    public void searchApk() {
        Cursor cursorApk = getContentResolver().query(MediaStore.Files.getContentUri("external"), null, requestBodyApk("_data LIKE '%."), null, null);
        // sizeFiles already adds its result to totalSizeApk, but this assignment replaces the
        // field with the result alone.
        totalSizeApk = sizeFiles(cursorApk);
    }

    /**
     * Collects the existing APK files from the cursor and sums their sizes
     * @param cursor Query result with the file paths
     * @return Total size of the found files
     */
    private long sizeFiles(Cursor cursor) {
        long result = 0;
        if (cursor != null) {
            files.clear();
            while (cursor.moveToNext()) {
                try {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    if (file.exists()) {
                        result += file.length();
                        files.add(file);
                    }
                } catch (Exception ignored) {
                }
            }
            cursor.close();
        }
        totalSizeApk += result;
        resultSizeApk = 0;
        return result;
    }

    /**
     * Builds the selection for querying installation files
     * @param selectionMimeType Start of the selection
     * @return Selection matching files with the apk extension
     */
    private String requestBodyApk(String selectionMimeType) {
        String requestBody = "";
        requestBody += selectionMimeType;
        requestBody += TYPE_DOCS[0];
        requestBody += "'";
        return requestBody;
    }

    /**
     * Returns null until scanAppCache has run once.
     */
    public static List<ApkInfo> getAppInstallList() {
        return listAppApk;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Called once for each scanned amount. The work is posted to the UI thread, so the += updates
     * run one after another. resultSizeCache follows the total because all cache rows start
     * ticked. In widget mode the header shows 0 while the total still grows and recolors the bars.
     */
    @Override
    synchronized public void updateProgress(final long size) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalSizeCacheDevice += size;
                resultSizeCache = totalSizeCacheDevice;
                totalSizeCacheView.setVisibility(View.VISIBLE);
                if (SharedPreferencesFile.isCleaningWidget()) {
                    totalSizeCacheView.setText(AppUtils.formatSizeApp(0));
                } else {
                    totalSizeCacheView.setText(AppUtils.formatSizeApp(totalSizeCacheDevice));
                }
                colorLoadingCache(totalSizeCacheDevice);
            }
        });
    }
}
