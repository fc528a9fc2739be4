/*
 * Shows a battery saver screen that lists running non-system services next to four phone-setting
 * checkboxes. The reduce button turns off the ticked settings, sends kill calls to the ticked
 * processes and plays an icon animation before opening BatterySaverPostActivity. onCreate builds
 * the list in initView, themes it in setStyleApp and registers a battery receiver. Each battery
 * update repaints the header and calls setBatterySaverOptimizeTime, which counts ticked items and
 * stores the estimated time in SharedPreferencesFile. killAppList, prevPackName and killProcList
 * are filled together during the scan and share the indexes the kill step relies on. A
 * CountDownTimer drives the result screen and the success analytics, and onDestroy reports an
 * abort if it never finished.
 */
package booster.cleaner.optimizer.activities;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.WhiteList;
import booster.cleaner.optimizer.models.KillApp;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.GBAnimationTimer;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;
import booster.cleaner.optimizer.views.AppsAnimSurfaceView;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.views.BannerView;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View.OnClickListener routes the four setting checkboxes, the reduce button and the menu icon to
 * onClick; ids it does not handle fall through to the base class.
 */
public class BatterySaverActivity extends BaseActivity implements View.OnClickListener, EventConstants, Constants, Events {
    private BannerView bannerView;
    /**
     * Services whose package already has a row in listApp; they get no row of their own and are
     * signalled in onClick only when that package's row is ticked.
     */
    private List<ActivityManager.RunningServiceInfo> killProcList;
    private LinearLayout footerLayout;
    /**
     * Length in milliseconds of the optimize animation; the CountDownTimer in onClick runs for
     * this plus 2000 ms, 7000 ms in all.
     */
    private static final int TIMER_ANIM_COUNT = 50 * 100;
    /**
     * Start delay in milliseconds before each icon group begins to shrink, so each group takes
     * this 200 ms plus its 1000 ms run.
     */
    private static final long ANIM_DELAY = 200;
    private static final int TIMER_ANIM_COUNT_WITH_STOP = TIMER_ANIM_COUNT - 200;
    private ImageView iconClearingCache;
    private LinearLayout listApp;
    private CheckBox checkBoxNumber0;
    private CheckBox checkBoxNumber1;
    private CheckBox checkBoxNumber2;
    private CheckBox checkBoxNumber3;
    private TextView labelAllClear;
    private ActivityManager activityManager;
    private ImageView loadingAppManager;
    private AppsAnimSurfaceView surfaceView;
    private CountDownTimer timerAnimation;
    private int numberTheme;
    /**
     * One KillApp per row shown in listApp, in the same order as prevPackName; each entry's check
     * flag starts true and is flipped by its row's checkbox.
     */
    private List<KillApp> killAppList;
    private ScrollView bodyNavigation;
    private TextView volumeBattery;
    /**
     * Counters read by onClick, the timer's onFinish and onDestroy to pick the one/several and
     * all/not_all analytics labels; fActiveProcessesSize is the row total at the moment of the
     * press.
     */
    private int fPhoneSettingsCount = 0;
    private int fActiveProcessesCount = 0;
    private int fActiveProcessesSize = 0;
    /**
     * Set only in onFinish; while either is false, onDestroy reports the run as aborted.
     */
    private boolean fPhoneSettingsSuccess = false;
    private boolean fActiveProcessesSuccess = false;
    /**
     * Lets the timer's tick swap the animation for the result view just once, on the first tick
     * with at most 1000 ms left.
     */
    private boolean isAnimation = true;
    /**
     * Copy of killAppList taken in animInitView; addLayouts reads icons from it four at a time.
     */
    private List<KillApp> animKillAppList = new ArrayList<>();
    /**
     * RunningServiceInfo of each service that got a row, appended alongside killAppList.
     */
    private List<ActivityManager.RunningServiceInfo> killAppProcessList;
    private BroadcastReceiver batteryReceiver;
    /**
     * Latest battery percent from batteryReceiver, passed to AppUtils.getBatterySaverTime; it
     * stays 0 until the first broadcast arrives.
     */
    private int levelBattery;
    /**
     * Package names already given a row; index i here matches index i in killAppList, and the
     * killProcList loop in onClick depends on that match.
     */
    private List<String> prevPackName = new ArrayList<>();
    private int notificationId = -1;
    /**
     * Once true, neither the scroll listener nor the delayed check in initView touches the scroll
     * button or the banner again.
     */
    private boolean isScrolled = false;
    private Rect mDisplaySize = new Rect();
    /**
     * Display density from animInitView, used in moveLayoutTop to turn ANIM_PADDING_VALUE into
     * pixels.
     */
    private float mScale;
    /**
     * Ids given to the icon groups in the order they are added, so readyLayout can find group
     * number count by id.
     */
    private int[] ID_LAYOUTS = new int[]{
            R.id.anim_layout1,
            R.id.anim_layout2,
            R.id.anim_layout3,
            R.id.anim_layout4,
    };
    private LinearLayout mAnimRootLayout;
    /**
     * Index of the group now animating; moveLayoutTop advances it until it reaches layoutsNumber.
     */
    private int count = 0;
    /**
     * Number of groups to animate, set in animInitView to the group count capped at 4.
     */
    private int layoutsNumber = 4;
    /**
     * Running top padding of mAnimRootLayout; it becomes more negative after each finished group,
     * so the stack of groups shifts upward one step at a time.
     */
    private int layoutPaddingTopCount = 0;
    /**
     * Step per finished group in density-independent units; multiplied by an mScale of 2.0 it
     * becomes -120 px.
     */
    private final int ANIM_PADDING_VALUE = ((int) -60);
    private int animDuration = 1 * 1000;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    private AppBarLayout appBarLayout;
    /**
     * Rounded background of the reduce button; batteryReceiver recolours it from the battery
     * percent.
     */
    private GradientDrawable drawable;
    private Button reduceBatteryConsumptionBtn;
    private ImageView batteryPercentImg;
    private TextView batterySaverPercentDescTop;
    private TextView batterySaverPercentDescBottom;
    private LinearLayout batteryPercentRootLayout;
    /**
     * Gate on batteryReceiver: true from registration until the reduce button starts optimizing or
     * onDestroy runs, after which broadcasts only update levelBattery.
     */
    private boolean startReceiver;
    private ScrollView scrollingView;
    private RelativeLayout animOptimizeLayout;
    /**
     * Number of groups added so far; addLayouts uses it to pick the group's id from ID_LAYOUTS.
     */
    private int layoutCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_layout);
        initBanner();
        // This read comes before initSharedReferences; setStyleApp reads the theme again after it.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        SharedPreferencesFile.initSharedReferences(this);
        // Empties the package list so the duplicate check in initView starts fresh for this
        // screen.
        prevPackName.clear();
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // numberTheme aside, notificationId stays -1 when the intent has no extras; with
            // extras but no push_id key, Bundle.getInt gives 0, which matches no case below, and
            // only id 2 sends a push-click event.
            notificationId = extra.getInt("push_id");
        }
        if (notificationId != -1) {
            switch (notificationId) {
                case 2:
                    EventsUtils.sendEventPushClick("booster_4", "0");
                    break;
            }
        }
        // Order matters: initView must run before setStyleApp, which themes the checkboxes and
        // animOptimizeLayout that initView looks up. It must also run before receivingTemperature,
        // whose first broadcast writes into views and the drawable that initView creates.
        workingEvent();
        initView();
        setStyleApp();

        // Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers the current level
        // right away, so the header and the estimate fill in without waiting for a change.
        receivingTemperature();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen with the caller's from extra, which is null when absent, and attaches
        // an ad listener to the banner.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        SplashActivity.setAdListener(bannerView, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawer so the screen comes back with it shut.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    public void onBackPressed() {
        // Picks the main screen from the stored AB test value, where any value other than 0 or -1
        // leads to MainActivityScroll; finish then removes this screen, so back never returns to
        // it.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
        finish();
    }

    private void initBanner() {
        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(BatterySaverActivity.this, bannerView);
    }

    /**
     * Sends a push.click metric for each push flag that is set, so both can fire; onDestroy clears
     * both flags, so a later opening does not report them again.
     */
    private void workingEvent() {
        if (SharedPreferencesFile.getPushActivityBattery()) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("id", "ACTIVITY_BATTERY");
            ExternalAnalyticsManager.sendOnlyAppMetricsEvent(this, "push.click", eventParams);
        }
        if (SharedPreferencesFile.getPushActivitySmallBattery()) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("id", "ACTIVITY_SMALL_BATTERY");
            ExternalAnalyticsManager.sendOnlyAppMetricsEvent(this, "push.click", eventParams);
        }
    }

    private void setStyleApp() {
        // Every array below is indexed by numberTheme, so the stored theme must be a valid index
        // into each of them.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        // listApp is bound by initView, which onCreate runs first; the check guards a call made
        // before that.
        if (listApp != null) {
            listApp.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        }
        findViewById(R.id.header_phone_settings).setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        ((TextView) findViewById(R.id.label_phone_func)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.help_text)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.help_text)).setBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((CardView) findViewById(R.id.card_appliance_0)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_card_wifi)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        // The two-argument getDrawable needs API 21, and older devices use the one-argument form;
        // the same split repeats for each icon below.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ((ImageView) findViewById(R.id.icon_wifi)).setImageDrawable(getResources().getDrawable(ICON_WIFI[numberTheme], getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_wifi)).setImageDrawable(getResources().getDrawable(ICON_WIFI[numberTheme]));
        }
        ((CardView) findViewById(R.id.card_appliance_1)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_card_3g)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ((ImageView) findViewById(R.id.icon_3g)).setImageDrawable(getResources().getDrawable(ICON_SIGNAL[numberTheme], getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_3g)).setImageDrawable(getResources().getDrawable(ICON_SIGNAL[numberTheme]));
        }
        ((CardView) findViewById(R.id.card_appliance_2)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_card_bluetooth)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ((ImageView) findViewById(R.id.icon_bluetooth)).setImageDrawable(getResources().getDrawable(ICON_BLUETOOTH[numberTheme], getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_bluetooth)).setImageDrawable(getResources().getDrawable(ICON_BLUETOOTH[numberTheme]));
        }
        ((CardView) findViewById(R.id.card_appliance_3)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_card_autorotate)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ((ImageView) findViewById(R.id.icon_autorotate)).setImageDrawable(getResources().getDrawable(ICON_AUTOROTATE[numberTheme], getTheme()));
        } else {
            ((ImageView) findViewById(R.id.icon_autorotate)).setImageDrawable(getResources().getDrawable(ICON_AUTOROTATE[numberTheme]));
        }
        findViewById(R.id.header_active_process).setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        findViewById(R.id.linear_layout_phone_settings).setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        findViewById(R.id.linear_layout_active_process).setBackgroundResource(COLOR_CARD_BG[numberTheme]);
        ((CardView) findViewById(R.id.card_view_active_process)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((CardView) findViewById(R.id.card_view_phone_settings)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        ((TextView) findViewById(R.id.label_active_process)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        findViewById(R.id.list_app).setBackgroundColor(getResources().getColor(APP_FUNCTION_BG[numberTheme]));
        findViewById(R.id.body_phone_settings).setBackgroundColor(getResources().getColor(APP_FUNCTION_BG[numberTheme]));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ((ImageView) findViewById(R.id.arrow_icon)).setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme], getTheme()));
        } else {
            ((ImageView) findViewById(R.id.arrow_icon)).setImageDrawable(getResources().getDrawable(ICON_ARROW_TOP[numberTheme]));
        }
        // The four checkboxes are bound in initView; called before it, these lines would throw.
        checkBoxNumber0.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkBoxNumber1.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkBoxNumber2.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        checkBoxNumber3.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);

        ((TextView) findViewById(R.id.battery_saver_percent_desc_top)).setTextColor(getResources().getColor(COLOR_PROGRESS_CHECK_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.battery_saver_percent_desc_bottom)).setTextColor(getResources().getColor(COLOR_PROGRESS_CHECK_TEXT[numberTheme]));
        // animOptimizeLayout stays hidden until the reduce button starts optimizing, but it is
        // themed now so it is ready then.
        animOptimizeLayout.setBackgroundResource(COLOR_APPBAR_BG_NEW[numberTheme]);
    }

    /**
     * Binds views, then builds one row for each non-system running service package that passes the
     * memory check, and sets up the scroll hint and the delayed banner load.
     */
    private void initView() {
        surfaceView = (AppsAnimSurfaceView) findViewById(R.id.surfaceView);
        labelAllClear = (TextView) findViewById(R.id.label_all_is_clear);
        footerLayout = (LinearLayout) findViewById(R.id.footer_layout_navigation);
        bodyNavigation = (ScrollView) findViewById(R.id.body_navigation);
        volumeBattery = (TextView) findViewById(R.id.volume_battery);
        iconClearingCache = (ImageView) findViewById(R.id.icon_clearing_cache);
        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        listApp = (LinearLayout) findViewById(R.id.list_app);
        checkBoxNumber0 = (CheckBox) findViewById(R.id.check_app_0);
        checkBoxNumber1 = (CheckBox) findViewById(R.id.check_app_1);
        checkBoxNumber2 = (CheckBox) findViewById(R.id.check_app_2);
        checkBoxNumber3 = (CheckBox) findViewById(R.id.check_app_3);
        checkBoxNumber0.setOnClickListener(this);
        checkBoxNumber1.setOnClickListener(this);
        checkBoxNumber2.setOnClickListener(this);
        checkBoxNumber3.setOnClickListener(this);
        findViewById(R.id.icon_menu).setOnClickListener(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.label_battery_saver));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.header_phone_settings);
        findViewById(R.id.body_phone_settings).setVisibility(View.VISIBLE);
        findViewById(R.id.arrow_icon).setVisibility(View.GONE);
        animOptimizeLayout = ((RelativeLayout) findViewById(R.id.anim_optimize_layout));
        animOptimizeLayout.setVisibility(View.GONE);
        // The help text comes from a push when one was saved, otherwise from the default charging
        // tip; the view is shown in both cases.
        if (!TextUtils.isEmpty(SharedPreferencesFile.getTextHelpPush())) {
            TextView textHelpPush = (TextView) findViewById(R.id.help_text);
            textHelpPush.setVisibility(View.VISIBLE);
            textHelpPush.setText(SharedPreferencesFile.getTextHelpPush());
        } else {
            TextView textHelpPush = (TextView) findViewById(R.id.help_text);
            textHelpPush.setVisibility(View.VISIBLE);
            textHelpPush.setText(getResources().getString(R.string.help_text_charge_battery));
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        volumeBattery = (TextView) findViewById(R.id.volume_battery);
        batteryPercentImg = (ImageView) findViewById(R.id.battery_saver_percent_img);
        batteryPercentRootLayout = (LinearLayout) findViewById(R.id.battery_percent_root_layout);
        batterySaverPercentDescTop = (TextView) findViewById(R.id.battery_saver_percent_desc_top);
        batterySaverPercentDescBottom = (TextView) findViewById(R.id.battery_saver_percent_desc_bottom);
        reduceBatteryConsumptionBtn = (Button) findViewById(R.id.reduce_battery_consumption_button);
        // Button background with 10 px corners; batteryReceiver fills in its colour.
        drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        reduceBatteryConsumptionBtn.setOnClickListener(this);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> recentTasks1 = activityManager.getRunningServices(Integer.MAX_VALUE);
        killAppList = new ArrayList<KillApp>();
        killProcList = new ArrayList<ActivityManager.RunningServiceInfo>();
        killAppProcessList = new ArrayList<ActivityManager.RunningServiceInfo>();
        int position = 0;
        if (recentTasks1 != null) {
            for (final ActivityManager.RunningServiceInfo runningTaskInfo : recentTasks1) {
                try {
                    String packageName = runningTaskInfo.service.getPackageName();
                    boolean isWhiteList = false;
                    // Linear scan of WHITE_LIST_PACKAGE that stops at the first match.
                    for (int j = 0; j < WhiteList.WHITE_LIST_PACKAGE.length; j++) {
                        if (!isWhiteList) {
                            if (packageName.equals(WhiteList.WHITE_LIST_PACKAGE[j])) {
                                isWhiteList = true;
                            }
                        } else {
                            break;
                        }
                    }
                    // This app's own services and whitelisted packages never get a row.
                    if (!packageName.equals(getPackageName()) && !isWhiteList) {
                        //Читаем объём памяти процесса сервиса из /proc/<pid>/status
                        StringBuilder sb = new StringBuilder();
                        sb.append("/proc/").append(runningTaskInfo.pid).append("/status");
                        String load;
                        // Opening or reading fails if the process has exited; the exception is
                        // caught at the bottom of the loop and the service is skipped.
                        RandomAccessFile reader = new RandomAccessFile(sb.toString(), "r");
                        int vmData = 0;
                        int vmSwap = 0;
                        try {
                        while ((load = reader.readLine()) != null) {
                            if (load.contains("VmData:")) {
                                // Takes the text between the first space and kB, so a line such as
                                // VmData:     20480 kB yields 20480 after trim.
                                vmData = Integer.parseInt(load.substring(load.indexOf(" ") + 1, load.indexOf("kB")).trim());
                            }
                            if (load.contains("VmSwap:")) {
                                vmSwap = Integer.parseInt(load.substring(load.indexOf(" ") + 1, load.indexOf("kB")).trim());
                            }
                        }
                        } finally {
                            reader.close();
                        }
                        // Keeps a service only when VmData is positive and larger than VmSwap, so
                        // a process with no data or with all of it swapped out is not listed; a
                        // missing VmSwap line leaves vmSwap at 0.
                        if (vmData > 0 && !(vmData - vmSwap <= 0)) {
                            // getApplicationInfo throws NameNotFoundException for an unknown
                            // package, and the outer catch logs it.
                            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                Drawable icon = getPackageManager().getApplicationIcon(packageName);
                                final String title = getPackageManager().getApplicationLabel(applicationInfo).toString();
                                View view = inflater.inflate(R.layout.item_kill_process, null);
                                ((CardView) view.findViewById(R.id.card_appliance)).setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
                                CheckBox checkKill = (CheckBox) view.findViewById(R.id.check_kill);
                                checkKill.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
                                // The row's index in killAppList, correct because position
                                // advances only when a row is appended there.
                                final int finalPosition = position;
                                checkKill.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Flips the stored flag and refreshes the estimate;
                                        // onClick later reads this flag, not the checkbox state.
                                        killAppList.get(finalPosition).setCheck(!killAppList.get(finalPosition).isCheck());
                                        setBatterySaverOptimizeTime();
                                    }
                                });
                                TextView nameApp = (TextView) view.findViewById(R.id.name_app);
                                TextView totalSizeAppCache = (TextView) view.findViewById(R.id.total_size_app_cache);
                                ImageView iconApp = (ImageView) view.findViewById(R.id.icon_app);
                                // The size shown is (vmData - vmSwap) * 512 passed to
                                // AppUtils.formatSizeApp; with 20480 and 480 that is 20000 * 512 =
                                // 10240000.
                                totalSizeAppCache.setText(AppUtils.formatSizeApp((vmData - vmSwap) * 512));
                                totalSizeAppCache.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                                totalSizeAppCache.setVisibility(View.VISIBLE);
                                nameApp.setText(title);
                                nameApp.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                                iconApp.setImageDrawable(icon);
                                // Tapping the row body, rather than its checkbox, hands this pid,
                                // package and title to DialogUtils.killProcessDialog together with
                                // a callback.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A stopped row no longer counts as ticked.
                                        DialogUtils.killProcessDialog(BatterySaverActivity.this, view, activityManager, runningTaskInfo.pid, packageName, title, new Runnable() {
                                            @Override
                                            public void run() {
                                                killAppList.get(finalPosition).setCheck(false);
                                                setBatterySaverOptimizeTime();
                                            }
                                        });
                                    }
                                });
                                // Only the first service of each package gets a row, and later
                                // services of the same package go to killProcList. For example,
                                // services A1, B1 and A2 give rows A and B, with A2 in
                                // killProcList.
                                if (!prevPackName.contains(packageName)) {
                                    killAppList.add(new KillApp(view, runningTaskInfo.pid, packageName, true, runningTaskInfo.service));
                                    prevPackName.add(packageName);
                                    listApp.addView(view);
                                    killAppProcessList.add(runningTaskInfo);
                                    position++;
                                } else {
                                    killProcList.add(runningTaskInfo);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure for one service, such as an unreadable status file or an unknown
                    // package, skips only that service.
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }
            }
        }
        // With no rows listed, check_app_2 and check_app_3, which onClick maps to Bluetooth and
        // auto-rotate, start ticked.
        if (killAppList.size() == 0) {
            findViewById(R.id.body_phone_settings).setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ((ImageView) findViewById(R.id.arrow_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_bottom_light, getTheme()));
            } else {
                ((ImageView) findViewById(R.id.arrow_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_bottom_light));
            }
            checkBoxNumber2.setChecked(true);
            checkBoxNumber3.setChecked(true);
        }
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
        scrollingView = ((ScrollView) findViewById(R.id.body_navigation));
        // The first scroll of 50 px or more hides the scroll hint and loads the banner; isScrolled
        // keeps this from happening again.
        scrollingView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollingView.getScrollY();
                if (!isScrolled && scrollY >= 50) {
                    isScrolled = true;
                    findViewById(R.id.scroll_button).setVisibility(View.GONE);
                    AdUtils.initBanner(BatterySaverActivity.this, bannerView);
                }
            }
        });
        // onCreate already runs on the UI thread, so this Runnable runs at once; the Handler posts
        // to the main looper and checks again 800 ms later, after layout has measured the content.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isScrolled) {
                            // When the content can scroll, the hint stays visible and the first
                            // real scroll loads the banner; otherwise the banner loads here
                            // because no scroll event will come.
                            if (ScrollViewUtils.canScroll(scrollingView, BatterySaverActivity.this)) {
                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                                AdUtils.initBanner(BatterySaverActivity.this, bannerView);
                            }
                        }
                    }
                }, 800);
            }
        });
    }

    /**
     * Registers batteryReceiver for ACTION_BATTERY_CHANGED, and onDestroy unregisters it. Every
     * broadcast updates levelBattery, but the header is repainted and the estimate refreshed only
     * while startReceiver is true.
     */
    private void receivingTemperature() {
        startReceiver = true;
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Достаем текущий уровень заряда батареи с помощью "BatteryManager.EXTRA_LEVEL"
                //Тут задаем нужные действия, когда уровень заряда меняется.
                // The level counts up to EXTRA_SCALE, so it is turned into a percent first.
                levelBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Example for the percent: EXTRA_LEVEL 45 with EXTRA_SCALE 50 gives 45 * 100 / 50
                // = 90; integer division drops fractions, so a level of 1 on a scale of 3 gives
                // 33.
                if (startReceiver) {
                    // Button colour bands are below 25 high, 25 to 59 middle, 60 to 84 low and 85
                    // to 100 normal; a value above 100 keeps the previous colour.
                    if (levelBattery < 25) {
                        drawable.setColor(getResources().getColor(R.color.appbar_bg_high));
                    } else if (levelBattery < 60) {
                        drawable.setColor(getResources().getColor(R.color.appbar_bg_middle));
                    } else if (levelBattery < 85) {
                        drawable.setColor(getResources().getColor(R.color.appbar_bg_low));
                    } else if (levelBattery <= 100) {
                        drawable.setColor(getResources().getColor(R.color.appbar_bg_normal));
                    }
                    appBarLayout.setBackgroundResource(COLOR_APPBAR_BG_NEW[numberTheme]);
                    // Picks one of eleven images by uneven ranges: for example, 40 falls in the
                    // up-to-45 range and shows img_40, while 66 falls in the up-to-69 range and
                    // shows img_70.
                    if (levelBattery <= 2) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_0);
                    } else if (levelBattery <= 15) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_10);
                    } else if (levelBattery <= 25) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_20);
                    } else if (levelBattery <= 39) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_30);
                    } else if (levelBattery <= 45) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_40);
                    } else if (levelBattery <= 50) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_50);
                    } else if (levelBattery <= 65) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_60);
                    } else if (levelBattery <= 69) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_70);
                    } else if (levelBattery <= 85) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_80);
                    } else if (levelBattery <= 97) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_90);
                    } else if (levelBattery <= 100) {
                        batteryPercentImg.setImageResource(R.drawable.battery_saver_percent_img_100);
                    }
                    // setBackground exists only from API 16, so earlier versions use
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        reduceBatteryConsumptionBtn.setBackgroundDrawable(drawable);
                    } else {
                        reduceBatteryConsumptionBtn.setBackground(drawable);
                    }
                    volumeBattery.setText(levelBattery + "%");

                    // The estimate depends on levelBattery, so it is recomputed on each level
                    // change.
                    setBatterySaverOptimizeTime();
                }
            }
        };
        //Создаем фильтр, куда заносим "Intent.ACTION_BATTERY_CHANGED" и регистрируем "Receiver".
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);
    }

    /**
     * Handles the reduce button and the four setting checkboxes; every other id, including
     * icon_menu, goes to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce_battery_consumption_button:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "reduce_battery_consumption_button");
                boolean isCheck = false;
                // Reset on each press so the new timer can swap in the result view.
                isAnimation = true;
                try {
                    // Each setting has its own try, so a failure in one still lets the others run,
                    // and each finally unticks its box whether or not the change worked. The count
                    // and isCheck are set before the system call, so a change that throws still
                    // counts.
                    if (checkBoxNumber0.isChecked()) {
                        fPhoneSettingsCount++;
                        isCheck = true;
                        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(this.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(false);
                        wifiManager.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                } finally {
                    ((CheckBox) findViewById(R.id.check_app_0)).setChecked(false);
                }
                try {
                    if (checkBoxNumber2.isChecked()) {
                        fPhoneSettingsCount++;
                        isCheck = true;
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // getDefaultAdapter returns null on a device without Bluetooth; the
                        // exception from disable is then caught and logged like any other failure.
                        mBluetoothAdapter.disable();
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                } finally {
                    ((CheckBox) findViewById(R.id.check_app_2)).setChecked(false);
                }
                try {
                    if (checkBoxNumber3.isChecked()) {
                        fPhoneSettingsCount++;
                        isCheck = true;
                        // Writing 0 to ACCELEROMETER_ROTATION turns auto-rotate off; if the system
                        // refuses the write, the exception is logged.
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                } finally {
                    ((CheckBox) findViewById(R.id.check_app_3)).setChecked(false);
                }
                try {
                    // Reaches setMobileDataEnabled(false) through reflection on the private
                    // mService object inside ConnectivityManager; a missing field or method throws
                    // and is logged.
                    if (checkBoxNumber1.isChecked()) {
                        fPhoneSettingsCount++;
                        isCheck = true;
                        ConnectivityManager conman = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        Class<?> conmanClass = Class.forName(conman.getClass().getName());
                        Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                        iConnectivityManagerField.setAccessible(true);
                        Object iConnectivityManager = iConnectivityManagerField.get(conman);
                        Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                        Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                        setMobileDataEnabledMethod.setAccessible(true);
                        setMobileDataEnabledMethod.invoke(iConnectivityManager, false);
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                } finally {
                    ((CheckBox) findViewById(R.id.check_app_1)).setChecked(false);
                }
                // One ticked setting reports one, two or more report several, and none reports
                // nothing.
                if (fPhoneSettingsCount == 1) {
                    AnalyticsUtils.sendFunctionActivate(this, "Battery_saver", "Phone_settings", "one");
                }
                if (fPhoneSettingsCount > 1) {
                    AnalyticsUtils.sendFunctionActivate(this, "Battery_saver", "Phone_settings", "several");
                }
                // A service in killProcList is stopped only with its package's ticked row, whose
                // KillApp sits at the package's index in prevPackName. They do not set isCheck.
                if (killProcList != null && killProcList.size() > 0) {
                    // Example: with rows A and B and a second A service in killProcList, that
                    // service is signalled only when row A, at index 0 of prevPackName, is ticked.
                    for (int i = 0; i < killProcList.size(); i++) {
                        if (killAppList.get(prevPackName.indexOf(killProcList.get(i).service.getPackageName())).isCheck()) {
                            // Each pid gets SIGNAL_KILL, two killProcess calls and
                            // killBackgroundProcesses for its package, the same sequence that is
                            // used for rows below.
                            android.os.Process.sendSignal(killProcList.get(i).pid, android.os.Process.SIGNAL_KILL);
                            android.os.Process.killProcess(killProcList.get(i).pid);
                            android.os.Process.killProcess(killProcList.get(i).pid);
                            activityManager.killBackgroundProcesses(killProcList.get(i).service.getPackageName());
                        }
                    }
                }
                if (killAppList != null && killAppList.size() > 0) {
                    // The row total, used later to tell all from not_all.
                    fActiveProcessesSize = killAppList.size();
                    for (int i = 0; i < killAppList.size(); i++) {
                        if (killAppList.get(i).isCheck()) {
                            fActiveProcessesCount++;
                            isCheck = true;
                            // Hiding the row and clearing its view leaves the KillApp in
                            // killAppList, so indexes stay aligned with prevPackName and the
                            // entry's flag stays set.
                            if (killAppList.get(i).getView() != null && killAppList.get(i) != null) {
                                killAppList.get(i).getView().setVisibility(View.GONE);
                            }
                            android.os.Process.sendSignal(killAppList.get(i).getPid(), android.os.Process.SIGNAL_KILL);
                            android.os.Process.killProcess(killAppList.get(i).getPid());
                            android.os.Process.killProcess(killAppList.get(i).getPid());
                            activityManager.killBackgroundProcesses(killAppList.get(i).getPackageName());
                            killAppList.get(i).setView(null);
                        }
                    }
                }
                // Reports all when every row was ticked and not_all when only some were.
                if (fActiveProcessesCount > 0) {
                    if (fActiveProcessesCount == fActiveProcessesSize) {
                        AnalyticsUtils.sendFunctionActivate(this, "Battery_saver", "Active_processes", "all");
                    } else {
                        AnalyticsUtils.sendFunctionActivate(this, "Battery_saver", "Active_processes", "not_all");
                    }
                }
                // isCheck is true only when a setting box or a row was ticked; services in
                // killProcList never set it.
                if (isCheck) {
                    animOptimizeLayout.setVisibility(View.VISIBLE);
                    // Theme 1 gets a fixed root colour behind the animation.
                    if (numberTheme == 1) {
                        findViewById(R.id.root).setBackgroundColor(Color.parseColor("#307fb5"));
                    }
                    // setChecked in the finally blocks does not fire onClick, so the saved
                    // estimate shown here still reflects the selection made before the press.
                    labelAllClear.setText(getResources().getString(R.string.label_battery_optimization) + "\n" + SharedPreferencesFile.getValueOfferWall());
                    footerLayout.setVisibility(View.GONE);
                    bodyNavigation.setVisibility(View.GONE);
                    volumeBattery.setVisibility(View.GONE);
                    batteryPercentRootLayout.setVisibility(View.GONE);
                    appBarLayout.setBackgroundResource(COLOR_APPBAR_BG[numberTheme]);
                    // Stops battery broadcasts from redrawing the header and from overwriting the
                    // saved estimate while the result is shown.
                    startReceiver = false;
                    // Starts an 81-frame anim_battery_ sequence on loadingAppManager;
                    // GBAnimationTimer.destroy stops it in the timer tick or in onDestroy.
                    GBAnimationTimer.startAnimation(this, loadingAppManager, "anim_battery_", 81);
                    loadingAppManager.setVisibility(View.VISIBLE);
                    findViewById(R.id.container_animation).setVisibility(View.VISIBLE);
                    // Builds icon groups from every row in killAppList, ticked or not, and starts
                    // the first group.
                    animInitView();
                    // Runs 7000 ms with a tick every 25 ms; CountDownTimer calls back on the
                    // thread that created it, here the UI thread, so runOnUiThread runs the
                    // Runnables directly.
                    timerAnimation = new CountDownTimer(TIMER_ANIM_COUNT + 2000, 25) {
                        @Override
                        public void onTick(final long millisUntilFinished) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first tick with 1000 ms or less left, at about the 6000
                                    // ms mark, replaces the animation with the result icon and
                                    // label.
                                    if (isAnimation && millisUntilFinished <= 1000) {
                                        GBAnimationTimer.destroy();
                                        isAnimation = false;
                                        loadingAppManager.setVisibility(View.GONE);
                                        findViewById(R.id.container_animation).setVisibility(View.GONE);
                                        iconClearingCache.setVisibility(View.VISIBLE);
                                        labelAllClear.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFinish() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // These flags stop onDestroy from reporting an abort once this
                                    // has run.
                                    fPhoneSettingsSuccess = true;
                                    fActiveProcessesSuccess = true;
                                    if (fPhoneSettingsCount == 1) {
                                        AnalyticsUtils.sendFunctionSuccess(BatterySaverActivity.this, "Battery_saver", "Phone_settings", "one");
                                    }
                                    if (fPhoneSettingsCount > 1) {
                                        AnalyticsUtils.sendFunctionSuccess(BatterySaverActivity.this, "Battery_saver", "Phone_settings", "several");
                                    }
                                    if (fActiveProcessesCount > 0) {
                                        if (fActiveProcessesCount == fActiveProcessesSize) {
                                            AnalyticsUtils.sendFunctionSuccess(BatterySaverActivity.this, "Battery_saver", "Active_processes", "all");
                                        } else {
                                            AnalyticsUtils.sendFunctionSuccess(BatterySaverActivity.this, "Battery_saver", "Active_processes", "not_all");
                                        }
                                    }
                                    // Opens BatterySaverPostActivity through fastStartActivity,
                                    // which first calls AdUtils.showFullscreenAfterClicks.
                                    fastStartActivity(BatterySaverPostActivity.class);
                                }
                            });
                        }
                    };
                    timerAnimation.start();
                } else {
                    // Nothing was ticked, so no setting changed and no row was signalled, though
                    // services in killProcList may have been; only a toast is shown.
                    Toast.makeText(this, getResources().getString(R.string.none_selected), Toast.LENGTH_LONG).show();
                }
                break;
            // Ticking or unticking a setting box refreshes the estimate.
            case R.id.check_app_0:
                setBatterySaverOptimizeTime();
                break;
            case R.id.check_app_1:
                setBatterySaverOptimizeTime();
                break;
            case R.id.check_app_2:
                setBatterySaverOptimizeTime();
                break;
            case R.id.check_app_3:
                setBatterySaverOptimizeTime();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Saves a share text, the result label, a click event name and the saved estimate into the
     * APPWALL_PREFS file; commit writes them synchronously before returning.
     */
    private void passParamsToAppwall() {
        final SharedPreferences sharedPreferences = getSharedPreferences("APPWALL_PREFS", MODE_PRIVATE);
        final SharedPreferences.Editor shareEditor = sharedPreferences.edit();
        String shareResultText = String.format(getResources().getString(R.string.shate_text_optimizer_battery), SharedPreferencesFile.getValueOfferWall()) + " - " + "https://play.google.com/store/apps/details?id=booster.cleaner.optimizer";
        shareEditor.putString("share_result_text", shareResultText);
        shareEditor.putString("result_label", getString(R.string.label_battery_optimization));
        shareEditor.putString("event_to_click", "SHARE_BATTERY");
        shareEditor.putString("value_offerwall", SharedPreferencesFile.getValueOfferWall());
        shareEditor.commit();
    }

    @Override
    protected void onDestroy() {
        // Clears push state so a later opening neither reports push clicks nor shows this push's
        // help text.
        SharedPreferencesFile.setPushActivityBattery(false);
        SharedPreferencesFile.setPushActivitySmallBattery(false);
        SharedPreferencesFile.setTextHelpPush("");
        // Unregisters the receiver registered in onCreate, after dropping startReceiver so a
        // broadcast still being handled does not touch views.
        if (batteryReceiver != null) {
            startReceiver = false;
            batteryReceiver.clearAbortBroadcast();
            unregisterReceiver(batteryReceiver);
        }
        GBAnimationTimer.destroy();
        // Cancelling stops onFinish from opening the post screen after this activity is gone.
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        super.onDestroy();
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        // When the timer never finished, the same one/several and all/not_all labels are sent as
        // aborts; if nothing was ever ticked, both counts are 0 and nothing is sent.
        if (!fPhoneSettingsSuccess || !fActiveProcessesSuccess) {
            if (fPhoneSettingsCount == 1) {
                AnalyticsUtils.sendFunctionAbort(this, "Battery_saver", "Phone_settings", "one");
            }
            if (fPhoneSettingsCount > 1) {
                AnalyticsUtils.sendFunctionAbort(this, "Battery_saver", "Phone_settings", "several");
            }
            if (fActiveProcessesCount > 0) {
                if (fActiveProcessesCount == fActiveProcessesSize) {
                    AnalyticsUtils.sendFunctionAbort(this, "Battery_saver", "Active_processes", "all");
                } else {
                    AnalyticsUtils.sendFunctionAbort(this, "Battery_saver", "Active_processes", "not_all");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the push help text on leaving, so only the creation that read it shows it.
        SharedPreferencesFile.setTextHelpPush("");
    }

    @Override
    protected void onResume() {
        // Records this screen as the open activity before the base class resumes.
        SharedPreferencesFile.setCurrentOpenActivityName(BatterySaverActivity.class.getSimpleName());
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    private void fastStartActivity(Class<?> cls) {
        // Calls AdUtils.showFullscreenAfterClicks, then starts cls with the BUTTON source.
        AdUtils.showFullscreenAfterClicks(BatterySaverActivity.this);
        AnalyticsUtils.startActivity(BatterySaverActivity.this, cls, EventsUtils.BUTTON);
    }
//------------------------------------------------------------------------------- Animation  --------------------------------------------------------------------------------------

    private void animInitView() {
        // Reads the screen size and density, then splits the rows into groups of four icons, adds
        // one group layout per group and starts the first; each finished group starts the next
        // through moveLayoutTop.
        Display display = getWindowManager().getDefaultDisplay();
        display.getRectSize(mDisplaySize);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);
        mScale = metrics.density;
        mAnimRootLayout = (LinearLayout) findViewById(R.id.root_anim_layout);
        mAnimRootLayout.setVisibility(View.VISIBLE);
        // A fresh copy, so the groups keep every row even after onClick has hidden the stopped
        // ones.
        animKillAppList.clear();
        for (KillApp item : killAppList) {
            animKillAppList.add(item);
        }
        if (animKillAppList != null && animKillAppList.size() != 0) {
            // layoutsNumber is the group count rounded up and capped at 4: 3 rows give 1, 5 give
            // 2, 8 give 2, 13 give 4 and 20 give 4.
            if (animKillAppList.size() / 4 == 0) {
                layoutsNumber = 1;
            } else if (animKillAppList.size() / 4 < 4) {
                if (animKillAppList.size() % 4 != 0) {
                    layoutsNumber = (animKillAppList.size() / 4) + 1;
                } else {
                    layoutsNumber = animKillAppList.size() / 4;
                }
            } else {
                layoutsNumber = 4;
            }
            // Adds a group for each start index 0, 4, 8 and so on, with layoutCount counting them
            // so addLayouts can choose the id.
            for (int i = 0; i < animKillAppList.size(); i += 4) {
                addLayouts(i);
                layoutCount++;
            }
            // Starts the group at index count, which is 0 on the first run.
            readyLayout();
        }
    }

    /**
     * Inflates one battery_saver_anim_item holding up to four icons, for rows pos to pos + 3, and
     * gives it the next id from ID_LAYOUTS; slots past the end of the list keep their layout
     * image.
     */
    private void addLayouts(final int pos) {
        Drawable d1 = null;
        Drawable d2 = null;
        Drawable d3 = null;
        Drawable d4 = null;
        // An icon lookup that throws, such as for a package removed since the scan, drops the
        // whole group, because the catch also covers the inflate and addView.
        try {
            if (animKillAppList.get(pos) != null) {
                d1 = getPackageManager().getApplicationIcon(animKillAppList.get(pos).getPackageName());
            }
            if (pos + 1 < animKillAppList.size()) {
                d2 = getPackageManager().getApplicationIcon(animKillAppList.get(pos + 1).getPackageName());
            }
            if (pos + 2 < animKillAppList.size()) {
                d3 = getPackageManager().getApplicationIcon(animKillAppList.get(pos + 2).getPackageName());
            }
            if (pos + 3 < animKillAppList.size()) {
                d4 = getPackageManager().getApplicationIcon(animKillAppList.get(pos + 3).getPackageName());
            }
            LinearLayout testLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.battery_saver_anim_item, null);
            ImageView imageViewFirst = (ImageView) testLayout.findViewById(R.id.first_img);
            ImageView imageViewSecond = (ImageView) testLayout.findViewById(R.id.second_img);
            ImageView imageViewThird = (ImageView) testLayout.findViewById(R.id.third_img);
            ImageView imageViewFourth =  (ImageView) testLayout.findViewById(R.id.fourth_img);
            if (d1 != null) {
                imageViewFirst.setImageDrawable(d1);
            }
            if (d2 != null) {
                imageViewSecond.setImageDrawable(d2);
            }
            if (d3 != null) {
                imageViewThird.setImageDrawable(d3);
            }
            if (d4 != null) {
                imageViewFourth.setImageDrawable(d4);
            }
            // The id lets readyLayout find this group with findViewById.
            testLayout.setId(ID_LAYOUTS[layoutCount]);
            mAnimRootLayout.addView(testLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates one group: after ANIM_DELAY a value goes from 0 to 1 over animDuration on an
     * accelerating curve, and each frame shrinks and spins the group's four icons. When play time
     * reaches the duration, the listener calls moveLayoutTop, which starts the next group, so the
     * groups run one after another.
     */
    public void startAnimation(LinearLayout aniView) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setStartDelay(ANIM_DELAY);
        final LinearLayout finalAniView = aniView;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ImageView imageViewFirst = (ImageView) finalAniView.findViewById(R.id.first_img);
                ImageView imageViewSecond = (ImageView) finalAniView.findViewById(R.id.second_img);
                ImageView imageViewThird = (ImageView) finalAniView.findViewById(R.id.third_img);
                ImageView imageViewFourth = (ImageView) finalAniView.findViewById(R.id.fourth_img);
                setIconAnimation(imageViewFirst, value);
                setIconAnimation(imageViewSecond, value);
                setIconAnimation(imageViewThird, value);
                setIconAnimation(imageViewFourth, value);
                // True on the frame where play time has reached the duration, normally the last
                // frame.
                if (animation.getDuration() <= animation.getCurrentPlayTime()) {
                    moveLayoutTop();
                }
            }
        });
        animator.start();
    }

    private void setIconAnimation(ImageView imageView, float value) {
        // Scales by 1 - value and rotates by 900 * value degrees: at 0.5 the icon is half size and
        // turned 450 degrees, and at 1 it has vanished after two and a half turns.
        imageView.setScaleX(1f - value);
        imageView.setScaleY(1f - value);
        imageView.setRotation(900f * value);
    }

    private void moveLayoutTop() {
        // Adds ANIM_PADDING_VALUE * mScale, cast to int, to the top padding, so at density 2 that
        // is -120 px per group and -360 after three groups; it then advances count and starts the
        // next group while count is below layoutsNumber.
        layoutPaddingTopCount += (int) (ANIM_PADDING_VALUE * mScale);
        mAnimRootLayout.setPadding(0, layoutPaddingTopCount, 0, 0);
        if (count < layoutsNumber) {
            count++;
            readyLayout();
        }
    }

    private void readyLayout() {
        // Finds the group for count by its id and animates it; once count reaches layoutsNumber,
        // the chain ends.
        if (count < layoutsNumber) {
            int viewId = ID_LAYOUTS[count];
            LinearLayout linearLayout = (LinearLayout) findViewById(viewId);
            startAnimation(linearLayout);
        }
    }

    /**
     * Counts ticked rows and ticked setting boxes, shows the row count in the top line, and passes
     * the total with levelBattery to AppUtils.getBatterySaverTime for the bottom line. Example:
     * two ticked rows plus the Wi-Fi and Bluetooth boxes put 2 in the top line and send 4 to
     * getBatterySaverTime.
     */
    private void setBatterySaverOptimizeTime() {
        int countKillApp = 0;
        // killAppList is null only before initView; then the top line is hidden and only the
        // setting boxes count.
        if (killAppList != null) {
            batterySaverPercentDescTop.setVisibility(View.VISIBLE);
            for (int i = 0; i < killAppList.size(); i++) {
                if (killAppList.get(i).isCheck()) {
                    countKillApp++;
                }
            }
            batterySaverPercentDescTop.setText(getString(R.string.battery_saver_percent_desc_top) + " " + countKillApp);
        } else {
            batterySaverPercentDescTop.setVisibility(View.GONE);
        }
        int systemCBCount = 0;
        if (checkBoxNumber0.isChecked()) {
            systemCBCount++;
        }
        if (checkBoxNumber1.isChecked()) {
            systemCBCount++;
        }
        if (checkBoxNumber2.isChecked()) {
            systemCBCount++;
        }
        if (checkBoxNumber3.isChecked()) {
            systemCBCount++;
        }
        batterySaverPercentDescBottom.setText(getString(R.string.battery_saver_percent_desc_bottom) + " " + AppUtils.getBatterySaverTime(this, levelBattery, countKillApp + systemCBCount));
        // The same estimate is saved so that the result label in onClick and passParamsToAppwall
        // can read it.
        SharedPreferencesFile.setValueOfferWall(AppUtils.getBatterySaverTime(this, levelBattery, countKillApp + systemCBCount));
    }
}
