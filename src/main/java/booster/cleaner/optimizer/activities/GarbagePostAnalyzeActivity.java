/*
 * Finishes a junk clean and shows its result screen. onCreate reads the scan results from the
 * intent extras. It then deletes the chosen Downloads, Bluetooth and empty folders, and cleanCache
 * records, clears and deletes the checked app caches and APK files. Two animations follow: a byte
 * counter driven by a CountDownTimer, and rows for up to six cleaned apps sliding off one after
 * another. The app and APK lists live as static lists in GarbageStartAnalyzeActivity, and both
 * animInitView and cleanCache read their check flags, so the rows must be built before cleanCache
 * resets those flags. onDestroy reports an aborted scan whenever the timer's onFinish has not run
 * yet.
 */
package booster.cleaner.optimizer.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.AppCacheItem;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.models.ApkInfo;
import booster.cleaner.optimizer.models.AppInfo;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;

public class GarbagePostAnalyzeActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants,
        Constants, Events {

    private final long ANIM_DELAY = 0;
    private final int TIMER_ANIM_COUNT = 5000;
    private final int TIMER_ANIM_COUNT_WITH_STOP = 4800;
    /**
     * Step in dp for each finished row, turned into pixels with the screen density in
     * moveLayoutTop.
     */
    private final int ANIM_PADDING_VALUE = (int) -80;
    /**
     * Static, so its value is shared by every instance of this screen and survives until the next
     * intent sets it.
     */
    private static int countCheckApk = 0;
    /**
     * Static so the static delete helpers can recognise the Downloads root and keep that folder
     * itself.
     */
    private static File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Raw path string from the extras; deleteDownloadDir compares it to absolute paths character
     * for character.
     */
    private static String bluetoothFolder;
    private static View clearViewCache = null;
    private int animDuration = 800;
    private int numberTheme;
    private long totalSizeCacheApp = 0;
    private int countTick = 0;
    private TextView testText;
    private Cursor cursorApk;
    private int countApk = 0;
    private int countApp = 0;
    private int countCheckApp = 0;
    /**
     * Maps an app's display name to a time in milliseconds one hour after its cache was cleaned,
     * and is saved to a hidden properties file under "/clean" on external storage.
     */
    private Properties propCleanedCache = new Properties();
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean");
    private File propFile = new File(fileDir, ".list_cache_cleaned_apps.properties");
    private long totalSizeApk = 0;
    private long totalSizeCacheDevice = 0;
    private boolean downloadIsChecked = false;
    private boolean btIsChecked = false;
    private boolean emptyFolderIsChecked = false;
    /**
     * Replaced by the list passed in the extras, which may be null when that key is absent.
     */
    Collection<File> emptyFolder = new ArrayList<File>();
    /**
     * Bytes shown as cleaned by the counter and subtracted from the storage total in
     * receivingMemoryLoad.
     */
    private long totalCleanSize = 0;
    private LayoutInflater inflater;
    private CoordinatorLayout header;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private Handler handler;
    private Runnable runnable;
    private Future longRunningTaskFuture;
    private NestedScrollView scrollView;
    private boolean isScrolled = false;
    /**
     * Snapshot of the checked apps, taken in animInitView before cleanCache sets their check flags
     * to false.
     */
    private List<AppInfo> listAppsToDel = new ArrayList<>();
    private LinearLayout mAnimRootLayout;
    private Rect mDisplaySize = new Rect();
    private float mScale;
    /**
     * Six row ids, so at most six cleaned apps get an animated row.
     */
    private int[] ID_LAYOUTS = new int[]{R.id.anim_layout1, R.id.anim_layout2, R.id.anim_layout3, R.id.anim_layout4, R.id.anim_layout5, R.id.anim_layout6};
    /**
     * Index of the next row readyLayout will animate.
     */
    private int count = 0;
    private int layoutsNumber = 6;
    /**
     * Running negative top padding in pixels; it grows by one step after each row slides out,
     * pulling the remaining rows up.
     */
    private int layoutPaddingTopCount = 0;
    private TextView totalSizeMemoryView;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    private CountDownTimer timerAnimation;
    private boolean isFinishMetod = false;
    private long sizeDownloadDir;
    private long sizeBluetoothDir;
    /**
     * Left open after loading and closed in onDestroy.
     */
    private FileInputStream inputStream;
    private Runnable run;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing file leaves the properties empty; a read error is only printed, so
            // cleaning still goes ahead.
            if (propFile.exists()) {
                inputStream = new FileInputStream(propFile);
                propCleanedCache.load(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A single try covers every key, so one failing read or cast skips all the keys after
            // it and leaves their defaults.
            try {
                totalSizeCacheApp = bundle.getLong("CACHE_SIZE");
                countApp = bundle.getInt("COUNT_APP");
                countCheckApp = bundle.getInt("COUNT_CHECK_APP");
                countCheckApk = bundle.getInt("COUNT_CHECK_APK");
                countApk = bundle.getInt("COUNT_APK");
                totalSizeApk = bundle.getLong("TOTAL_SIZE_APK");
                totalSizeCacheDevice = bundle.getLong("TOTAL_SIZE_CACHE_DEVICE");
                downloadIsChecked = bundle.getBoolean("DOWNLOADS_CB");
                btIsChecked = bundle.getBoolean("BT_CB");
                emptyFolderIsChecked = bundle.getBoolean("EMPTY_FOLDER_CB");
                bluetoothFolder = bundle.getString("BT_DIR");
                emptyFolder = (Collection<File>) bundle.getSerializable("EMPTY_FOLDERS_LIST");
                sizeDownloadDir = bundle.getLong("DOWNLOADS_SIZE");
                sizeBluetoothDir = bundle.getLong("BT_SIZE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.garbage_post_analyze_layout);
        Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(my_toolbar);
        my_toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Preferences must be set up before the theme index is read and before initView and
        // cleanCache use them.
        SharedPreferencesFile.initSharedReferences(this);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // initView runs animInitView, which must copy the checked apps before cleanCache clears
        // their flags.
        initView();
        // Passes a fixed 41943040 bytes rather than the field. Since that is not below 41943040
        // but is below 104857600, the app bar always gets the low colour.
        colorLoadingCache(41943040L);
        if (downloadIsChecked) {
            try {
                // Deletion runs on the main thread inside onCreate. Each folder has its own try,
                // so a failure in one does not stop the others or the cache clean.
                GarbagePostAnalyzeActivity.deleteDownloadDir(downloadFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (btIsChecked){
            try {
                // A null BT_DIR extra makes new File throw a NullPointerException, which is caught
                // here.
                GarbagePostAnalyzeActivity.deleteDownloadDir(new File(bluetoothFolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (emptyFolderIsChecked){

            GarbagePostAnalyzeActivity.mainDeleteEmptyDir(emptyFolder);
        }
        // Runs last, after the views and the row snapshot exist, and finally starts the counter
        // animation.
        cleanCache();
    }

    private boolean functionSetupFilesActivate = false;

    private boolean functionUnnecessaryCacheActivate = false;

    private boolean functionScanSuccess = false;

    private boolean functionSuccess = false;

    private int functionSetupFiles = 0;

    private int functionUnnecessaryCache = 1;

    /**
     * Binds the header, drawer, feature tiles, widget toggle and scroll hint, builds the animated
     * rows, and shows storage usage. It relies on totalCleanSize being set first.
     */
    private void initView() {

        if (Build.VERSION.SDK_INT < 21) {
            totalCleanSize = totalSizeCacheApp;
        }
        // The displayed total is the scan screen's selected total, which already holds the
        // checked APK files and the download and bluetooth folder sizes.
        totalCleanSize = totalSizeCacheApp;

        setTitle(getString(R.string.label_standard_junk));
        findViewById(R.id.icon_menu).setOnClickListener(this);
        header = (CoordinatorLayout) findViewById(R.id.header);

        GradientDrawable scrollGradientDrawable = new GradientDrawable();
        scrollGradientDrawable.setCornerRadius(10);
        scrollGradientDrawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        totalSizeMemoryView = (TextView) findViewById(R.id.total_size_memory_device);
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, mDrawerLayout);

        findViewById(R.id.clean_history_layout).setOnClickListener(this);

        findViewById(R.id.privacy_layout).setOnClickListener(this);

        findViewById(R.id.battery_layout).setOnClickListener(this);

        findViewById(R.id.garbage_post_skin_layout).setOnClickListener(this);

        findViewById(R.id.garbage_post_block_layout).setOnClickListener(this);

        findViewById(R.id.garbage_post_booster_layout).setOnClickListener(this);

        animInitView();


        initNative();

        LinearLayout pushWidget = (LinearLayout) findViewById(R.id.push_widget_layout);
        ImageView pushWidgetIcon = (ImageView) findViewById(R.id.push_widget_ic);
        LinearLayout pushWidgetButton = (LinearLayout) findViewById(R.id.push_widget_button);

        // The icon and button show the current saved state on entry; the click handler below flips
        // it.
        if (SharedPreferencesFile.isPushWidgetActive()){
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
            pushWidgetButton.setVisibility(View.GONE);
        } else {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
            pushWidgetButton.setVisibility(View.VISIBLE);
        }

        pushWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the saved flag first, then reads it back to choose the icon and whether to
                // post or remove the widget notification.
                SharedPreferencesFile.setIsPushWidgetActive(!SharedPreferencesFile.isPushWidgetActive());
                if (SharedPreferencesFile.isPushWidgetActive()){
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
                    pushWidgetButton.setVisibility(View.GONE);
                    TimeCleanService.TimeCleanReceiver.showWidgetNotification(GarbagePostAnalyzeActivity.this);
                } else {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
                    pushWidgetButton.setVisibility(View.VISIBLE);
                    TimeCleanService.TimeCleanReceiver.closeWidgetNotification(GarbagePostAnalyzeActivity.this);
                }
            }
        });

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Stays hidden until the timer's onFinish reveals the result content.
        scrollView.setVisibility(View.GONE);
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY();
                        // One-way latch: after the user scrolls 50 px the hint is hidden for good,
                        // and the delayed check in onFinish will not show it again.
                        if (!isScrolled && scrollY >= 50) {
                            isScrolled = true;
                            findViewById(R.id.scroll_button).setVisibility(View.GONE);
                        }
                    }
                });

        testText = (TextView) findViewById(R.id.test_text);
        setViewStyle();
        // Must follow the assignment of totalCleanSize, which it subtracts from the storage total.
        receivingMemoryLoad();

    }

    /**
     * Measures the display, copies the checked apps into listAppsToDel, inflates one row for each
     * of the first six, and starts the chain of row animations. Any exception leaves the rows as
     * far as they got.
     */
    private void animInitView() {
        try {
            Display display = getWindowManager().getDefaultDisplay();

            //initialization a size to a variable
            display.getRectSize(mDisplaySize);

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            mScale = metrics.density;

            mAnimRootLayout = (LinearLayout) findViewById(R.id.anim_root_layout);
            mAnimRootLayout.setVisibility(View.VISIBLE);

            listAppsToDel.clear();
            // Reads the static list from the scan screen; a null list throws here and is caught
            // below, so no rows are shown.
            for (AppInfo item : GarbageStartAnalyzeActivity.listAppCache) {
                if (item.isCheckApp()){
                    listAppsToDel.add(item);
                }
            }
            if (!(listAppsToDel == null || listAppsToDel.size() == 0)) {
                // With nine checked apps, layoutsNumber becomes 6 and only the first six are
                // animated.
                if (listAppsToDel.size() <= 6) {
                    layoutsNumber = listAppsToDel.size();
                } else {
                    layoutsNumber = 6;
                }
                for (int i = 0; i < layoutsNumber; i++) {
                    addLayouts(i);
                }
                // Animates only the first row; each later row is started from moveLayoutTop when
                // the one before it finishes.
                readyLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row with the icon, name and cache size of listAppsToDel at pos and tags it with
     * the matching id from ID_LAYOUTS.
     */
    private void addLayouts(int pos) {
        try {
            // If the package is no longer installed the icon lookup throws, the row is never
            // added, and readyLayout later skips its missing id.
            Drawable d = this.getPackageManager().getApplicationIcon(listAppsToDel.get(pos).getPackageStats().packageName);
            LayoutInflater layoutInflater = LayoutInflater.from(this);

            LinearLayout testLayout = (LinearLayout) layoutInflater.inflate(R.layout.anim_item_layout, null);

            ImageView iconApp = (ImageView) testLayout.findViewById(R.id.anim_item_img);
            TextView nameApp = (TextView) testLayout.findViewById(R.id.anim_item_name_text);
            TextView sizeApp = (TextView) testLayout.findViewById(R.id.anim_item_size_text);

            iconApp.setImageDrawable(d);

            nameApp.setText(listAppsToDel.get(pos).getNameApp());

            // Shows internal plus external cache, the same sum cleanCache records in the database.
            long totalSizeCache = listAppsToDel.get(pos).getPackageStats().cacheSize
                    + listAppsToDel.get(pos).getPackageStats().externalCacheSize;
            sizeApp.setText(AppUtils.formatSizeApp(totalSizeCache));

            testLayout.setId(ID_LAYOUTS[pos]);

            mAnimRootLayout.addView(testLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides one row left over animDuration ms with an accelerating curve, then hands over to
     * moveLayoutTop.
     */
    public void startAnimation(final LinearLayout aniView) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setStartDelay(ANIM_DELAY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Moves the row a full screen width plus 150 dp. With a right edge of 1080 px and
                // density 2, the final offset is -(1080 + 300) = -1380 px, fully off screen.
                aniView.setTranslationX(-(mDisplaySize.right + 150 * mScale) * value);

                // end of the animation reached: move on to the next layout
                if (animation.getDuration() <= animation.getCurrentPlayTime()) {
                    moveLayoutTop();
                }
            }
        });
        animator.start();

    }

    /**
     * Adds one padding step and starts the next row, or hides the block once all rows have run.
     * With density 2, each step adds -160 px, so after three rows the padding is -480 px.
     */
    private void moveLayoutTop() {
        layoutPaddingTopCount += (int) (ANIM_PADDING_VALUE * mScale);
        mAnimRootLayout.setPadding(0, layoutPaddingTopCount, 0, 0);
        if (count < layoutsNumber) {
            readyLayout();
        } else {
            mAnimRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the row at index count. If its view is missing it moves on to the next index
     * recursively, and hides the block once no index is left.
     */
    private void readyLayout() {
        if (count < layoutsNumber) {
            int ID = ID_LAYOUTS[count];
            LinearLayout linearLayout = (LinearLayout) findViewById(ID);
            if (linearLayout == null) {
                count++;
                if (count < layoutsNumber) {
                    readyLayout();
                } else {
                    mAnimRootLayout.setVisibility(View.GONE);
                }
                return;
            }
            startAnimation(linearLayout);
            count++;
        }
    }

    private void setViewStyle() {
        // The theme index read from preferences selects entries from the colour and icon arrays,
        // so it must lie within their bounds.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        ((ImageView) findViewById(R.id.garbage_post_img_skin)).setImageResource(ICON_GARBAGE_POST_SKIN[numberTheme]);
        ((ImageView) findViewById(R.id.garbage_post_img_block)).setImageResource(ICON_GARBAGE_POST_BLOCK[numberTheme]);
        ((ImageView) findViewById(R.id.garbage_post_img_booster)).setImageResource(ICON_GARBAGE_POST_BOOSTER[numberTheme]);
    }

    /**
     * Picks the app bar colour by byte thresholds: under 41943040, under 104857600, under
     * 157286400, or above. A negative value matches none of these and leaves the colours
     * unchanged. The parameter shadows the field of the same name.
     */
    private void colorLoadingCache(long totalSizeCacheDevice) {
        if (totalSizeCacheDevice >= 0 && totalSizeCacheDevice < 41943040L) {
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
     * The IAppInfo callbacks have no work to do on this screen.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void nextActivity() {

    }

    @Override
    public void updateProgress(long size) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen as shown, using the "from" extra as its source.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the side drawer so it is not left open when the user returns.
        mDrawerLayoutHelper.closePanel();
    }

    /**
     * Does not call super. It starts MainABTestActivity when the A/B value is 0 or -1, and
     * MainActivityScroll for any other value.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1){
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        }

    }

    /**
     * Each feature tile logs a button event under this class name and then opens its screen
     * through fastStartActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "privacy_layout");
                fastStartActivity(PrivacyAdviserActivity.class);
                break;
            case R.id.garbage_post_skin_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_skin_layout");
                fastStartActivity(SkinActivity.class);
                break;
            case R.id.garbage_post_block_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_block_layout");
                fastStartActivity(AppLockActivity.class);
                break;
            case R.id.garbage_post_booster_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_booster_layout");
                fastStartActivity(GBMainActivity.class);
                break;
            case R.id.clean_history_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "clean_history_layout");
                fastStartActivity(HistoryActivity.class);
                break;
            case R.id.battery_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "battery_layout");
                fastStartActivity(BatterySaverActivity.class);
                break;
            default:
                // Ids not handled here, such as the menu icon, fall through to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesFile.setCurrentOpenActivityName(GarbagePostAnalyzeActivity.class.getSimpleName());
    }

    /**
     * Releases the stream, cursor and timer and resets the shared preferences flags before
     * super.onDestroy. Cancelling the timer stops onFinish from touching views after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        SharedPreferencesFile.setPushActivityCache(false);
        if (runnable != null) {
            runnable = null;
            longRunningTaskFuture.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(run);
            handler.removeCallbacksAndMessages(null);
        }
        if(inputStream != null){
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursorApk != null){
            cursorApk.close();
        }
        if (timerAnimation != null){
            timerAnimation.cancel();
        }
        if(clearViewCache != null){
            clearViewCache = null;
        }
        SharedPreferencesFile.setPackageNameClearApp("");
        System.gc();
        super.onDestroy();

        // functionScanSuccess and functionSuccess become true only in the timer's onFinish. Leaving
        // before the roughly 5 s animation ends therefore reports the scan and the cache step as aborted.
        if (!functionScanSuccess){
            AnalyticsUtils.sendFunctionScanAbort(this, "Scan_junk", null);
        }
        if (!functionSuccess) {
            if (functionSetupFilesActivate) {
                if (functionSetupFiles > 0) {
                    AnalyticsUtils.sendFunctionAbort(this, "Scan_junk", "Setup_files", "all");
                } else {
                    AnalyticsUtils.sendFunctionAbort(this, "Scan_junk", "Setup_files", "not_all");
                }
            }
            // functionUnnecessaryCacheActivate becomes true in cleanCache. As long as
            // functionUnnecessaryCache keeps its starting value of 1, an abort here is reported as
            // "all".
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
     * Shows storage use on the external storage volume as used GB / total GB, where the total
     * excludes the bytes just cleaned.
     */
    private void receivingMemoryLoad() {
        double myHDAvailable = 0;
        double myHDTotal = 0;
        double freeRam;
        double allRam;
        try {
            // Size and free space of the phone's external storage
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            // getBlockCount is an int, but blockSize is a long, so the product is computed in long
            // and does not overflow on large volumes.
            myHDTotal += (statFs.getBlockCount() * blockSize);
            myHDAvailable += (statFs.getAvailableBlocks() * blockSize);
            // Converts bytes to GiB after subtracting the cleaned bytes. For a 64 GiB volume with
            // 1 GiB cleaned and 20 GiB free, total is 63, free is 20, and used is 43.
            allRam = ((myHDTotal - totalCleanSize) / 1024) / 1024 / 1024;
            freeRam = (myHDAvailable / 1024) / 1024 / 1024;
            double loadBar = allRam - freeRam;
            int recentlyUsed = (int) (((100 - ((100 * freeRam) / allRam)) * 100) / 100);
            // "%1$,.2f" prints two decimals with the locale's grouping separator, so the example
            // above shows "43.00GB / 63.00GB".
            String memoryStatusGet  = String.format("%1$,.2f", loadBar) + "GB / " + String.format("%1$,.2f", allRam) +"GB" ;
            totalSizeMemoryView.setText(memoryStatusGet);
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }

    }

    /**
     * May show a fullscreen ad based on the click count, then opens the screen.
     */
    private void fastStartActivity(Class<?> cls) {
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, cls, EventsUtils.BUTTON);
    }

    /**
     * Stores the cleaned size in preferences and runs a 5000 ms CountDownTimer that ticks every 25
     * ms, counting the displayed size up to totalCleanSize, then reveals the results.
     */
    private void startAnimationCleanCache() {

        isFinishMetod = false;
        // With nothing cleaned, the counter still counts up to a nonzero 1000000 bytes.
        if (totalCleanSize == 0) totalCleanSize = 1000000;
        SharedPreferencesFile.setSizeCacheCleared(totalSizeCacheApp);
        SharedPreferencesFile.setValueOfferWall(AppUtils.formatSizeApp(totalSizeCacheApp));
        countTick = 0;
        timerAnimation = new CountDownTimer(TIMER_ANIM_COUNT, 25) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick adds 1% of the total. With a total of 50,000,000 bytes, tick 40 shows
                // 20,000,000. From tick 100, at about 2.5 s, the full total is shown for the rest
                // of the roughly 200 ticks.
                final long resultCache = ((totalCleanSize * countTick) / 100);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCache < totalCleanSize) {
                            testText.setText(AppUtils.formatSizeApp(resultCache));
                        } else
                        if (resultCache >= totalCleanSize) {
                            testText.setText(AppUtils.formatSizeApp(totalCleanSize));
                        }
                    }
                });
                countTick++;
            }

            @Override
            public synchronized void onFinish() {

                isFinishMetod = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        functionSuccess = true;
                        functionScanSuccess = true;
                        testText.setText(AppUtils.formatSizeApp(totalCleanSize));
                        scrollView.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Waits 800 ms so the newly visible content has been laid out
                                // before checking whether it can scroll and the hint is worth
                                // showing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isScrolled) {
                                            if (ScrollViewUtils.canScroll(scrollView, GarbagePostAnalyzeActivity.this)) {
                                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                                            } else {
                                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }, 800);
                            }
                        });
                    }
                });
                totalSizeCacheApp = 0;
            }
        };
        timerAnimation.start();
    }

    /**
     * Updates today's cleaned total, adds each checked app's cache size to the database, then
     * clears those caches and deletes the checked APKs. It runs the counter animation last.
     */
    private void cleanCache() {

        SharedPreferencesFile.setLastClean(new Date().getTime());
        // Whole days since the epoch in UTC. For 1,000,000,000,000 ms this is 11574, which is
        // compared with the stored day number.
        int day = (int) (new Date().getTime() / (1000 * 60 * 60 * 24));
        // On the first clean of a new day, the per-app cache table and the daily total start again
        // from zero.
        if (day > SharedPreferencesFile.getTodayNumber()) {
            SharedPreferencesFile.setTodayNumber(day);
            try {
                HelperFactory.getHelper().clearAppCacheDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferencesFile.setTotalTodayCache(0);
        }
        long oldTotalCache = SharedPreferencesFile.getTotalTodayCache();
        SharedPreferencesFile.setTotalTodayCache(totalCleanSize + oldTotalCache);
        try {

            // Must read the check flags before the loop below sets them to false; otherwise
            // nothing would be recorded.
            for (AppInfo appInfo : GarbageStartAnalyzeActivity.listAppCache) {
                if (appInfo != null && appInfo.isCheckApp()) {
                    if (HelperFactory.getHelper().getAppCacheDAO().isPackageNameExist(
                            appInfo.getPackageStats().packageName)) {
                        AppCacheItem appCacheItem = HelperFactory.getHelper().
                                getAppCacheDAO().
                                getItemByPackageName(appInfo.getPackageStats().packageName).get(0);
                        long oldTotalSpace = appCacheItem.getTotalSpace();
                        // Adds this clean's internal and external cache to the stored total. A
                        // stored 5,000 plus 2,000 and 1,000 gives 8,000.
                        appCacheItem.setTotalSpace((appInfo.getPackageStats().cacheSize + oldTotalSpace) + appInfo.getPackageStats().externalCacheSize);
                        HelperFactory.getHelper().getAppCacheDAO().update(appCacheItem);

                    } else {
                        AppCacheItem appCacheItem = new AppCacheItem(
                                appInfo.getPackageStats().packageName,
                                appInfo.getNameApp(),
                                appInfo.getPackageStats().cacheSize + appInfo.getPackageStats().externalCacheSize
                        );

                        HelperFactory.getHelper().getAppCacheDAO().create(appCacheItem);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        functionUnnecessaryCacheActivate = true;
        // Clears caches only when the scan found apps and some were checked; countApp and
        // countCheckApp come from the extras.
        if (countApp > 0 && countCheckApp > 0 && (GarbageStartAnalyzeActivity.listAppCache != null && GarbageStartAnalyzeActivity.listAppCache.size() != 0)) {
            for (AppInfo appInfo : GarbageStartAnalyzeActivity.listAppCache) {
                if (appInfo != null) {
                    try {
                        if (appInfo.isCheckApp()) {
                            propCleanedCache.remove(appInfo.getNameApp());
                            // The key is the app's display name, so two apps with the same name
                            // share one entry. The int 3,600,000 is added to the current time
                            // before the result is turned into a string.
                            propCleanedCache.setProperty(appInfo.getNameApp(), new Date().getTime() + 60 * 1000 * 60 + "");
                            // The expiry entry is written before the cache is deleted. If
                            // deleteCache throws, the app keeps its check flag and view, and the
                            // loop goes on to the next app.
                            AppUtils.deleteCache(this, appInfo);
                            appInfo.setView(null);
                            appInfo.setCheckApp(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Creates the "/clean" folder before writing so the FileWriter has a parent directory.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            try {
                BufferedWriter bw = new BufferedWriter(new FileWriter(propFile));
                propCleanedCache.store(bw, null);
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (GarbageStartAnalyzeActivity.listAppCache != null && GarbageStartAnalyzeActivity.listAppCache.size() > 0) {

                // Offers the rating dialog every third clean after the first, until the rate flag
                // is set. A stored count of 3 shows it and then becomes 4.
                if (!SharedPreferencesFile.getRateUsFlag() && SharedPreferencesFile.getCountRateUs() % 3 == 0 && SharedPreferencesFile.getCountRateUs() != 0) {

                    DialogUtils.likeDialog(this);
                }
                SharedPreferencesFile.setCountRateUs(SharedPreferencesFile.getCountRateUs() + 1);
            }
        }
        if (countApk > 0 && countCheckApk > 0 && (GarbageStartAnalyzeActivity.listAppApk != null && GarbageStartAnalyzeActivity.listAppApk.size() > 0)) {
            for (ApkInfo appInstall : GarbageStartAnalyzeActivity.listAppApk) {
                if (appInstall != null && appInstall.isCheckApp()) {
                    // deleteQuietly returns false instead of throwing. Each failed file shows its
                    // own toast and stays checked.
                    boolean del = FileUtils.deleteQuietly(appInstall.getFileInstall());
                    if (del) {
                        totalSizeApk -= appInstall.getFileInstall().length();
                        appInstall.setView(null);
                        appInstall.setCheckApp(false);
                    } else {
                        Toast.makeText(this, getString(R.string.cant_delete_file), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // True when every found app and APK was checked, including when both counts are zero. The
        // clean is then marked complete and the next one becomes due one hour later.
        if (countApp == countCheckApp && countApk == countCheckApk) {
            totalSizeCacheDevice = 0;
            totalSizeApk = 0;

            SharedPreferencesFile.setClearingCache(true);

            SharedPreferencesFile.setActiveDateClean((new Date().getTime() + 60 * 1000 * 60));
        }
        startAnimationCleanCache();
    }


    /**
     * Deletes each empty folder from the scan and climbs through parents that become empty. A
     * failure on one entry is printed and does not stop the rest; a null collection does nothing.
     */
    public static void mainDeleteEmptyDir(Collection<File> emptyFolder){
        if (emptyFolder != null){
            for(File file : emptyFolder){
                try {
                    GarbagePostAnalyzeActivity.deleteEmptyDir(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes dir and then, if its parent now has no entries, the parent too, climbing upward. At
     * the filesystem root, or when a parent cannot be listed, the null result throws and ends the
     * climb for that entry.
     */
    public static synchronized void deleteEmptyDir(File dir) throws Exception{
        File parent = dir.getParentFile();
        deleteDownloadDir(dir);             // delete empty directory
        if(parent.list().length == 0){      // if empty parent directory - delete it too
            deleteEmptyDir(parent);
        }
    }

    /**
     * Deletes a file, or a directory tree depth-first, and stops at the first child that fails.
     * The Downloads root and the Bluetooth folder are emptied but kept, so for those it returns
     * false even when all their contents were removed.
     */
    public static synchronized boolean deleteDownloadDir(File dir) throws Exception {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Children are deleted before their parent, because File.delete removes only empty
            // directories.
            for (int i = 0; i < children.length; i++) {
                boolean success = GarbagePostAnalyzeActivity.deleteDownloadDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Compared by absolute path. The Bluetooth path matches only when the string from the
        // extras is already in that exact form.
        if (!dir.getAbsolutePath().equals(GarbagePostAnalyzeActivity.downloadFolder.getAbsolutePath()) &&
                !dir.getAbsolutePath().equals(bluetoothFolder)) { // keep the download and bluetooth root folders themselves
            return dir.delete();
        }
        return false;
    }

    /**
     * Sets up the native ad area according to the A/B test group, showing or hiding it and then
     * loading it.
     */
    private void initNative(){
        AdUtils.setVisibleNativeForABTest(this);
        AdUtils.initNativeForABTest(this);
    }
}
