/*
 * Shows the home dashboard with storage, RAM, CPU and battery temperature gauges, a row of feature
 * buttons that open other screens, ad views and an optional update prompt. onCreate resets
 * preferences, starts background services, wires the views in initView, applies the theme in
 * setViewStyle, then fills the gauges and registers a battery listener. Storage is summed from
 * matching mounts under /mnt and animated by a CountDownTimer, whose last tick starts the CPU
 * reader. The lifecycle methods share countTick, the timers, numberSkin and numberTheme; pause and
 * destroy cancel the timers, and onResume re-themes and refreshes the storage and RAM gauges. The
 * update check reports back through onSuccess.
 */
package booster.cleaner.optimizer.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StatFs;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.services.AppLockService;
import booster.cleaner.optimizer.services.AutoStartService;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppInstallSearch;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.InfoDeviceUtils;
import booster.cleaner.optimizer.utils.Native;
import booster.cleaner.optimizer.utils.NativePromo;
import booster.cleaner.optimizer.utils.RequestTask;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;
import booster.cleaner.optimizer.views.CircularProgressBar;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, RequestTask.OnTaskListener, Constants, EventConstants, Events {
    /**
     * ID progresses buttons Main menu
     */
    private int[] idTempProgress = new int[]{};
    /**
     * Toolbars
     */
    private Toolbar toolbar;
    /**
     * Assigned in initView and passed to the drawer helper each time onStart runs.
     */
    private DrawerLayout drawerLayout;
    private ImageView iconSkin;
    private ImageView iconGame;
    /**
     * Circular progress bars
     */
    private CircularProgressBar progressSpace, progressRAM, progressCPU;
    /**
     * Labels for the gauges, found in initView; percentTemperature is rewritten by onDismiss on
     * every temperature update.
     */
    private TextView loadRam, loadMemory, percentLoadMemory, percentLoadRAM, percentLoadCPU, percentTemperature;
    /**
     * Registered in loadTemperature and kept here so that onDestroy can unregister it.
     */
    private BroadcastReceiver batteryReceiver;
    /**
     * Temperature value in Celsius
     */
    private int currentTemp = -1;
    /**
     * Bottom buttons
     */
    private LinearLayout btnDeleteCache, btnManagerFile, btnGameBooster, btnBatterySaver, btnPhone, btnPrivacyAdviser;
    /**
     * Last applied and current theme numbers
     */
    private int numberSkin, numberTheme;

    /**
     * Banner
     */
    private BannerView bannerView;
    /**
     * Rebuilt in onStart, so the toolbar listener and onStop use the helper for the current start
     * cycle.
     */
    private DrawerLayoutHelper mDrawerLayoutHelper;

    /**
     * Animates the storage gauge; each receivingMemoryLoad call replaces it, and onPause and
     * onDestroy cancel it and set it to null.
     */
    private CountDownTimer countDownTimerSpace;
    /**
     * Tick counter for the storage animation, shared between the timer callback and the lifecycle
     * methods, which reset it to 0 so each animation starts from an empty gauge.
     */
    private int countTick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences must be initialised before any SharedPreferencesFile read or write below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferencesFile.initSharedReferences(this);
        SharedPreferencesFile.setChangeTheme(false);

        // Both native ad helpers get this activity before refresh is called on them.
        Native.setActivity(this);
        Native.refresh();

        NativePromo.setActivity(this);
        NativePromo.refresh();

        SharedPreferencesFile.setIsAppActive(true);

        // Cancel app notification and widget notification
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(217);//Cancel app notification
        nMgr.cancel(218);

        TimeCleanService.TimeCleanReceiver.showWidgetNotification(this);//Show widget notification

        // Starting AutoStartService may throw SecurityException; it is caught and printed so the
        // rest of onCreate still runs, while AppLockService is started without a guard.
        try {
            startService(new Intent(this, AutoStartService.class));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        startService(new Intent(this, AppLockService.class));

        sendConversion();

        // Order matters: initView assigns the view fields that setViewStyle, receivingInfoDevice
        // and the temperature callback use, so it must run first.
        initView();
        setViewStyle();
        receivingInfoDevice();
        loadTemperature();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "from" extra may be absent, in which case null is passed on as the source.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * Check new skin style
         */
        if (numberSkin != SharedPreferencesFile.getNumberThemeApp()) {
            setViewStyle();
        }
        SharedPreferencesFile.setCurrentOpenActivityName(MainABTestActivity.class.getSimpleName());
        // Gauges are set to zero so the refresh below animates up from empty instead of from the
        // last value.
        if (progressSpace != null) {
            progressSpace.setProgress(0);
        }
        if (progressRAM != null) {
            progressRAM.setProgress(0);
        }
        // RAM and storage are read again on every resume, and countTick is reset so the new
        // storage animation starts from its first frame.
        InfoDeviceUtils.getLoadRAMDevicesPercent(this, percentLoadRAM, loadRam, progressRAM);
        receivingMemoryLoad();
        countTick = 0;

        // If the shared marker names the garbage analysis screen, that screen is opened right away
        // with the AUTO source.
        if (EventsUtils.currentFragment.equalsIgnoreCase("GarbageStartAnalyzeActivity")) {
            AnalyticsUtils.startActivity(this, GarbageStartAnalyzeActivity.class, EventsUtils.AUTO);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stores the theme applied last, for the comparison in onResume.
        numberSkin = numberTheme;
        if (countDownTimerSpace != null) {
            countDownTimerSpace.cancel();
            countDownTimerSpace = null;
        }

        // The RAM gauge timer belongs to InfoDeviceUtils and is cancelled through its getter; it
        // is not set to null here.
        if (InfoDeviceUtils.getCountDownTimer() != null) {
            InfoDeviceUtils.getCountDownTimer().cancel();
        }
        countTick = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the CPU reading thread started by the storage animation's last tick.
        InfoDeviceUtils.stopThreadReadCpu();
        // mDrawerLayoutHelper was created in onStart, so it is set whenever onStop runs.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    protected void onDestroy() {
        // Same timer cleanup as onPause, for a destroy that does not pass through a pause with the
        // timer still set.
        if (countDownTimerSpace != null) {
            countDownTimerSpace.cancel();
            countDownTimerSpace = null;
        }

        if (InfoDeviceUtils.getCountDownTimer() != null) {
            InfoDeviceUtils.getCountDownTimer().cancel();
        }
        countTick = 0;

        // Pairs with the registration in loadTemperature, made once in onCreate.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }

        // Clears the active flag set in onCreate.
        SharedPreferencesFile.setIsAppActive(false);
        // Metrics are stopped and the banner released after super.onDestroy.
        Log.d("WTF_Service", "App closed");
        super.onDestroy();
        ExternalAnalyticsManager.stopAllMetrics(this);

        AdUtils.destroyBanner(bannerView);
    }

    @Override
    public void onClick(View v) {
        // Each feature button first records a button event under this class name and the button's
        // label, then opens its screen.
        switch (v.getId()) {
            case R.id.icon_skin_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "icon_skin_layout");
                // Both skin and feature buttons go through showFullscreenAfterClicks before
                // starting the next screen.
                AdUtils.showFullscreenAfterClicks(this);
                AnalyticsUtils.startActivity(this, SkinActivity.class, EventsUtils.BUTTON);
                break;

            case R.id.ic_game_light_anim_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "ic_game_light_anim_layout");
                // Both gamepad layouts, plain and animated, open the same app wall; only one of
                // them is visible, as chosen in initView.
                SDKManager.showAppWall(this, true, this.getString(R.string.label_games_apps), false, false);
                break;

            case R.id.ic_game_light_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "ic_game_light_layout");
                SDKManager.showAppWall(this, true, this.getString(R.string.label_games_apps), false, false);
                break;

            case R.id.button_delete_cache:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_delete_cache");
                fastStartActivity(GarbageStartAnalyzeActivity.class);
                break;

            case R.id.button_manager_file:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_manager_file");
                // A new scan of installed apps starts only when the previous one has finished, so
                // two scans never run at once from here.
                if (AppInstallSearch.isFinished()) {
                    new AppInstallSearch(this).execute();
                }
                // Clears the stored package list before the file manager opens.
                SharedPreferencesFile.setListPackageAppDelete("");
                fastStartActivity(FileManagerActivity.class);
                break;

            case R.id.btn_game_booster:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "btn_game_booster");
                fastStartActivity(GBMainActivity.class);
                break;

            case R.id.button_battery_saver:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_battery_saver");
                fastStartActivity(BatterySaverActivity.class);
                break;

            case R.id.button_phone:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_phone");
                fastStartActivity(HistoryActivity.class);
                break;

            case R.id.btn_privacy_adviser:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "btn_regular_cleaning");
                fastStartActivity(RegularCleaningActivity.class);
                break;
            default:
                // Ids not handled here, such as icon_menu, go to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shows currentTemp as whole degrees, Celsius by default or Fahrenheit when set; for
        // example 30 becomes (int)(30 × 1.8 + 32) = 86 ℉. Also called with a null dialog from the
        // battery receiver to refresh the label.
        if (!SharedPreferencesFile.getCheckTempFahrenheit()) {
            percentTemperature.setText(Integer.toString(currentTemp) + " ℃");
        } else {
            percentTemperature.setText(Integer.toString((int) (currentTemp * 1.8 + 32)) + " ℉");
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(final String response) {
        try {
            Locale current = getResources().getConfiguration().locale;
            String currentLocale = current.getLanguage();
            String messageDialog = "";

            JSONObject data = new JSONObject(response);
            if (data.has(currentLocale)) {
                messageDialog = data.getString(currentLocale);
            } else if (data.has("default")) {
                messageDialog = data.getString("default");
            }
            // getDouble throws if "version" is missing or not a number; the catch below logs it
            // and no dialog is shown.
            final Double version = data.getDouble("version");
            if (version != null) {
                final String finalMessageDialog = messageDialog;
                // The dialog is posted to the UI thread, because it touches views and this
                // callback's thread is not fixed by the code here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showUpdateDialog(MainActivity.this, version, finalMessageDialog);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * Shared path for the feature buttons: the ad step, then starting the screen with the BUTTON
     * source.
     */
    private void fastStartActivity(Class<?> cls) {
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, cls, EventsUtils.BUTTON);
    }

    private void sendConversion() {
        // Sends a conversion event when the start count plus one is divisible by three, so on
        // counts 2, 5, 8 and so on; count 0 never sends.
        int analyticsCount = SharedPreferencesFile.getCountStart();
        if (((analyticsCount + 1) % 3 == 0) && analyticsCount != 0) {
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("aff", this.getString(R.string.aff_id));
            analyticsParams.put("pub", this.getString(R.string.pub_id));
            analyticsParams.put("app", this.getString(R.string.pub_id));
            analyticsParams.put("market", this.getString(R.string.market));
            analyticsParams.put("created_date", this.getString(R.string.created_date));
            ModernTracker.getInstance(getApplicationContext()).sendEvent(ModernTracker.TrackEvent.CONVERSION, analyticsParams);
        }
    }

    /**
     * New receiving info device
     */
    private void receivingInfoDevice() {
        // Storage first, then RAM; the storage animation's last tick goes on to start the CPU
        // reader.
        receivingMemoryLoad();
        InfoDeviceUtils.getLoadRAMDevicesPercent(this, percentLoadRAM, loadRam, progressRAM);
    }

    /**
     * New receiving memory device
     */
    private void receivingMemoryLoad() {
        // Sizes are summed in bytes as doubles over all matching mounts and then converted to
        // gigabytes.
        double totalSize = 0;
        double availableSize = 0;
        try {
            // If /mnt cannot be listed, listFiles gives null and the loop throws; the catch logs
            // it and the label and timer are left unchanged.
            File[] file = new File("/mnt").listFiles();
            for (File aFile : file) {
                // && binds tighter than ||, so a name matches if it contains "sdcard" but not
                // "sdcard2", or contains "external_sd" or "extsdcard" in any case; "extSdCard"
                // matches through the lower-casing.
                if (aFile.getName().toLowerCase().contains("sdcard") && !aFile.getName().toLowerCase().contains("sdcard2") ||
                        aFile.getName().toLowerCase().contains("external_sd") ||
                        aFile.getName().toLowerCase().contains("extsdcard")) {
                    StatFs statFs = new StatFs("/mnt/" + aFile.getName());
                    // blockSize is a long, so the block products are computed in long and do not
                    // overflow int.
                    long blockSize = statFs.getBlockSize();
                    totalSize += statFs.getBlockCount() * blockSize;
                    availableSize += statFs.getAvailableBlocks() * blockSize;
                }
            }
            final double total = totalSize / 1024.0 / 1024.0 / 1024.0;
            double free = availableSize / 1024.0 / 1024.0 / 1024.0;
            double usedSize = total - free;
            // Used percentage, truncated: 16 GB total and 6 GB free give (int)(100 - 37.5) = 62.
            // With no matching mount both sizes are 0, the ratio is NaN and the cast gives 0.
            final int percentLoad = (int) (100.0 - (free * 100 / total));
            percentLoadMemory.setText(percentLoad + "%");
            countTick = 0;

            // Ticks every 15 ms for up to 5 s, but the counter stops the animation after 50 ticks,
            // about 750 ms.
            countDownTimerSpace = new CountDownTimer(5000, 15) {
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countTick++;
                            // At the 50th tick the CPU reader starts once and the timer is
                            // cancelled; cancelling means onFinish does not run on this path.
                            if (countTick >= 50) {
                                if (countTick == 50) {
                                    InfoDeviceUtils.startThreadReadCpu(progressCPU, percentLoadCPU);
                                }
                                cancel();
                            } else {
                                // Linear fill toward percentLoad: with 62% and tick 25, the gauge
                                // shows 62 × 25 / 50 = 31.
                                int resultAngle = (percentLoad * countTick) / 50;
                                progressSpace.setProgress(resultAngle);
                            }
                        }
                    });
                }

                public void onFinish() {
                    // Runs only if the timer runs its full 5 s without reaching 50 ticks, and then
                    // sets the gauge to the final value.
                    countTick = 0;
                    progressSpace.setProgress(percentLoad);
                }
            };
            countDownTimerSpace.start();

            // Used and total sizes shown with two decimals and locale grouping, e.g. "10.00GB /
            // 16.00GB".
            loadMemory.setText(String.format("%1$,.2f", usedSize) + "GB / " + String.format("%1$,.2f", total) + "GB");

        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * Listen for battery temperature changes
     */
    private void loadTemperature() {
        // Kept in the field so onDestroy can unregister it; ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so a value usually arrives soon after registration.
        batteryReceiver = new BroadcastReceiver() {
            int temp = -1;

            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is in tenths of a degree Celsius; integer division drops the fraction,
                // e.g. 305 gives 30.
                temp = intent.getIntExtra("temperature", -1);
                //get temperature in 'celsius'
                temp = temp / 10;
                // A missing extra gives -1, which becomes 0 after the division, so no update is
                // made; readings of zero or below are skipped too.
                if (temp > 0) {
                    int displayTemp = 0;
                    // Adds 5 to the reading while the sum stays below 100, e.g. 30 shows as 35;
                    // from 95 up the raw reading is shown.
                    if ((temp + 5) < 100) {
                        displayTemp = temp + 5;
                    } else {
                        displayTemp = temp;
                    }
                    currentTemp = displayTemp;
                    int level = (displayTemp * 7 + 99) / 100;
                    // Reuses the dialog dismissal handler to redraw the temperature label in the
                    // chosen unit.
                    onDismiss(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    private void setViewStyle() {
        // Every style array below is indexed by this number, so the stored theme must be a valid
        // index into all of them; it is also recorded for the onPause and onResume check.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        findViewById(R.id.global_main_layout).setBackgroundResource(COLOR_WINDOW_BG_BOTTOM_NEW[numberTheme]);
        findViewById(R.id.circular_graph_layout).setBackgroundResource(COLOR_WINDOW_BG_NEW[numberTheme]);

        findViewById(R.id.appBar).setBackgroundResource(COLOR_APPBAR_BG_NEW[numberTheme]);
        // The toolbar gets the app bar color as a color value, while the app bar view gets the
        // same entry as a background resource.
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));
        toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);

        iconGame.setImageResource(ICON_GAME[numberTheme]);
        iconSkin.setImageResource(ICON_THEMES[numberTheme]);

        ((TextView) findViewById(R.id.txt_space)).setTextColor(getResources().getColor(COLOR_MAIN_WINDOW_TITLE[numberTheme]));
        ((TextView) findViewById(R.id.txt_ram)).setTextColor(getResources().getColor(COLOR_MAIN_WINDOW_TITLE[numberTheme]));
        ((TextView) findViewById(R.id.txt_cpu)).setTextColor(getResources().getColor(COLOR_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.txt_temp)).setTextColor(getResources().getColor(COLOR_MAIN_TEXT[numberTheme]));

        loadMemory.setTextColor(getResources().getColor(COLOR_MAIN_WINDOW_DESC[numberTheme]));
        loadRam.setTextColor(getResources().getColor(COLOR_MAIN_WINDOW_DESC[numberTheme]));
        percentLoadMemory.setTextColor(getResources().getColor(COLOR_MAIN_WINDOW_TITLE[numberTheme]));
        percentLoadRAM.setTextColor(getResources().getColor(COLOR_MAIN_WINDOW_TITLE[numberTheme]));
        // The CPU and temperature labels are themed by background drawable rather than text color.
        percentLoadCPU.setBackgroundResource(COLOR_PROGRESS_CPU[numberTheme]);
        percentTemperature.setBackgroundResource(COLOR_PROGRESS_TMP[numberTheme]);

        progressSpace.setColorProgress(COLOR_PROGRESS_SPC_NEW[numberTheme]);
        progressSpace.setColorProgressDefault(COLOR_PROGRESS_DEFAULT_NEW[numberTheme]);
        progressRAM.setColorProgress(COLOR_PROGRESS_SPC_NEW[numberTheme]);
        progressRAM.setColorProgressDefault(COLOR_PROGRESS_DEFAULT_NEW[numberTheme]);
        // CPU gauge colors come from the non-"NEW" arrays, unlike the storage and RAM gauges.
        progressCPU.setColorProgress(COLOR_PROGRESS_CPU[numberTheme]);
        progressCPU.setColorProgressDefault(COLOR_PROGRESS_DEFAULT[numberTheme]);

        findViewById(R.id.bg_button_main).setBackgroundResource(COLOR_BTN_MAIN_BG_MAIN[numberTheme]);
        // All six feature buttons share one background drawable per theme; icons and labels below
        // change with the theme as well.
        btnDeleteCache.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnManagerFile.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnGameBooster.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnBatterySaver.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnPhone.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnPrivacyAdviser.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        ((ImageView) findViewById(R.id.icon_scan_junk)).setImageResource(ICON_SCAN_JUNK[numberTheme]);
        ((ImageView) findViewById(R.id.icon_apps_manager)).setImageResource(ICON_APPS_MANAGER[numberTheme]);
        ((ImageView) findViewById(R.id.img_game_booster)).setImageResource(ICON_GAME_BOOSTER[numberTheme]);
        ((ImageView) findViewById(R.id.icon_battery_optimization)).setImageResource(ICON_BATTERY_SAVER[numberTheme]);
        ((ImageView) findViewById(R.id.icon_phone)).setImageResource(ICON_BROWSER_PHONE[numberTheme]);
        ((ImageView) findViewById(R.id.img_privacy_adviser)).setImageResource(ICON_REGULAR_CLEANING[numberTheme]);
        ((TextView) findViewById(R.id.text_scan_junk)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.text_apps_manager)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.text_game_booster)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_battery_saver)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_sms_phone)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.text_privacy_adviser)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
    }

    private void initView() {
        /**
         * Toolbar
         */
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // Opens the drawer unless the main scroll test value is 2; the helper is created in
        // onStart, before any click can arrive.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesFile.getABTestMainScroll() != 2) {
                    mDrawerLayoutHelper.openPanel();
                }
            }
        });
        findViewById(R.id.icon_menu).setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        iconGame = (ImageView) findViewById(R.id.icon_game);
        LinearLayout iconGameLayout = (LinearLayout) findViewById(R.id.ic_game_light_layout);
        iconGameLayout.setOnClickListener(this);

        LinearLayout iconGameAnimLayout = (LinearLayout) findViewById(R.id.ic_game_light_anim_layout);
        iconGameAnimLayout.setOnClickListener(this);

        SharedPreferencesFile.setAbTestGamepad(1);

        // Exactly one of the two gamepad layouts is made visible, based on the stored test value.
        if (SharedPreferencesFile.getABTestGamepad() == 1) {
            iconGameLayout.setVisibility(View.GONE);
            iconGameAnimLayout.setVisibility(View.VISIBLE);
        } else {
            iconGameLayout.setVisibility(View.VISIBLE);
            iconGameAnimLayout.setVisibility(View.GONE);
        }

        iconSkin = (ImageView) findViewById(R.id.icon_skin);
        LinearLayout iconSkinLayout = (LinearLayout) findViewById(R.id.icon_skin_layout);
        iconSkinLayout.setOnClickListener(this);

        /**
         * Data
         */
        loadMemory = (TextView) findViewById(R.id.load_memory);
        loadRam = (TextView) findViewById(R.id.load_ram);
        percentLoadMemory = (TextView) findViewById(R.id.percent_load_memory);
        percentLoadRAM = (TextView) findViewById(R.id.percent_load_ram);
        percentLoadCPU = (TextView) findViewById(R.id.load_CPU);
        percentTemperature = (TextView) findViewById(R.id.temperature_cpu);

        /**
         * Progressbar
         */
        progressSpace = (CircularProgressBar) findViewById(R.id.space_progress);
        progressRAM = (CircularProgressBar) findViewById(R.id.ram_progress);
        progressCPU = (CircularProgressBar) findViewById(R.id.cpu_progress);

        /**
         * Banner
         */
        bannerView = ((BannerView) findViewById(R.id.banner));
        // The banner is set up once here and released in onDestroy.
        AdUtils.initBanner(this, bannerView);

        /**
         * Buttons
         */
        btnDeleteCache = (LinearLayout) findViewById(R.id.button_delete_cache);
        btnDeleteCache.setOnClickListener(this);
        btnManagerFile = (LinearLayout) findViewById(R.id.button_manager_file);
        btnManagerFile.setOnClickListener(this);
        btnGameBooster = (LinearLayout) findViewById(R.id.btn_game_booster);
        btnGameBooster.setOnClickListener(this);
        btnBatterySaver = (LinearLayout) findViewById(R.id.button_battery_saver);
        btnBatterySaver.setOnClickListener(this);
        btnPhone = (LinearLayout) findViewById(R.id.button_phone);
        btnPhone.setOnClickListener(this);
        btnPrivacyAdviser = (LinearLayout) findViewById(R.id.btn_privacy_adviser);
        btnPrivacyAdviser.setOnClickListener(this);

        /**
         * Check for update if enabled
         */
        if (SharedPreferencesFile.getCheckUpdate()) {
            new RequestTask(this, this).execute();
        }
    }
}
