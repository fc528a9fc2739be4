/*
 * Builds and drives the app's main dashboard screen. onCreate prepares preferences and ad helpers,
 * clears two notifications, starts two services, prunes old app-start rows, may send a conversion
 * event, binds and themes the views, then starts the disk and RAM readings and registers a battery
 * receiver. onResume refreshes the cleaned-cache statistics, reapplies the theme when it changed,
 * and restarts the disk and RAM ring animations; onPause, onStop and onDestroy cancel those timers
 * and the CPU reader. onClick routes taps on the dashboard tiles to other screens, an app wall,
 * the settings dialog or a share chooser. State is shared between lifecycle methods and callbacks
 * through fields such as countTick, numberTheme and numberSkin, and currentTemp.
 */
package booster.cleaner.optimizer.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.AppCacheItem;
import booster.cleaner.optimizer.db.tables.AppStartItem;
import booster.cleaner.optimizer.dialogs.SettingsDialog;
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
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.InfoDeviceUtils;
import booster.cleaner.optimizer.utils.Native;
import booster.cleaner.optimizer.utils.NativePromo;
import booster.cleaner.optimizer.utils.RequestTask;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;
import booster.cleaner.optimizer.views.CircularProgressBar;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;
import com.inappertising.ads.views.RectangleView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements RequestTask.OnTaskListener so the update check started in initView reports back
 * through onSuccess or onError. The constant interfaces supply the theme-indexed resource arrays,
 * such as COLOR_STATUS_BG, that setViewStyle reads.
 */
public class MainActivityScroll extends BaseActivity implements View.OnClickListener, RequestTask.OnTaskListener, Constants, EventConstants, Events {

    private LinearLayout btnDeleteCache;
    private LinearLayout btnManagerFile;
    private LinearLayout btnGameBooster;
    private LinearLayout btnBatterySaver;
    private LinearLayout btnPhone;
    private LinearLayout btnPrivacyAdviser;

    private DrawerLayoutHelper mDrawerLayoutHelper;

    private RectangleView rectangleView;
    private int[] idTempProgress = new int[]{};

    private DrawerLayout drawerLayout;
    private BannerView bannerView;

    private ImageView iconGame;
    private ImageView iconSkin;

    private TextView loadMemory;
    private TextView loadRam;
    private TextView percentLoadMemory;
    private TextView percentLoadRAM;
    private TextView percentLoadCPU;
    private TextView percentTemperature;

    private CircularProgressBar progressSpace;
    private CircularProgressBar progressRAM;
    private CircularProgressBar progressCPU;

    private BroadcastReceiver batteryReceiver;

    private LinearLayout circularLayout;

    private CountDownTimer countDownTimerSpace;

    /**
     * Holds -1 until the battery receiver sees a positive reading. onDismiss formats whatever
     * value is here, so before the first broadcast the label shows -1.
     */
    private int currentTemp = -1;
    /**
     * Theme index read from preferences in setViewStyle. It indexes every resource array there, so
     * it must be in range for each of them.
     */
    private int numberTheme;
    /**
     * Copied from numberTheme in onPause so that onResume can compare it with the stored theme and
     * restyle only on a change. It starts at 0, so on the first resume a stored theme other than 0
     * makes setViewStyle run a second time.
     */
    private int numberSkin;

    /**
     * Tick counter for the disk-ring animation in receivingMemoryLoad. Only the main thread reads
     * or writes it: the timer runnable, onResume, onPause and onDestroy.
     */
    private int countTick = 0;

    private ScrollView scrollView;
    /**
     * Set by the first scroll of 50 px or more. After that, neither the scroll listener nor the
     * delayed check in initView touches the scroll button or the banner again.
     */
    private boolean isScrolled = false;
    private Toolbar toolbar;

    /**
     * Filled by checkDB and used only there, to find rows to delete.
     */
    private List<AppStartItem> appStartList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_scroll);

        // Instance shared preferences
        SharedPreferencesFile.initSharedReferences(this);
        SharedPreferencesFile.setChangeTheme(false);

        Native.setActivity(this);
        Native.refresh();

        NativePromo.setActivity(this);
        NativePromo.refresh();

        // Marks the app as active. onDestroy sets this back to false.
        SharedPreferencesFile.setIsAppActive(true);
        // Opening the main screen removes both push notifications, which are cancelled by their
        // ids.
        final NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(PUSH_NOTIFICATION_MAIN);
        nMgr.cancel(PUSH_NOTIFICATION_SECONDARY);

        TimeCleanService.TimeCleanReceiver.showWidgetNotification(this);

        // startService can throw SecurityException here. The exception is printed and creation
        // continues without this service.
        try {
            startService(new Intent(this, AutoStartService.class));
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        startService(new Intent(this, AppLockService.class));

        // Old app-start rows are pruned before any view is built. The method does not touch the
        // UI.
        checkDB();

        sendConversion();
        // initView must run before setViewStyle, because setViewStyle dereferences toolbar,
        // iconGame, iconSkin, the text views, the progress bars and the buttons that initView
        // assigns. Swapping the two calls would throw a NullPointerException.
        initView();
        setViewStyle();

        // Starts the disk-ring animation and the RAM reading. onResume runs the same two reads
        // again on every resume, including the first one.
        receivingInfoDevice();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after registration without waiting for a change.
        loadTemperature();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen shown together with the "from" extra of the launching intent. That
        // extra is null when the starter did not set it.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        // The drawer helper is rebuilt on every start. drawerLayout was already assigned in
        // initView during onCreate, and onStop relies on this helper existing.
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the statistics reflect cleaning done on other screens and a day
        // change resets the totals.
        initAppsStatisticsBlock();

        // Restyles only when the stored theme differs from the one saved in onPause, for example
        // after a theme was picked on the skin screen.
        if (numberSkin != SharedPreferencesFile.getNumberThemeApp()) {
            setViewStyle();
        }
        SharedPreferencesFile.setCurrentOpenActivityName(MainActivityScroll.class.getSimpleName());

        // Both rings drop to 0 so that the animations started below visibly fill them again. The
        // null checks cover views that findViewById did not find.
        if (progressSpace != null) {
            progressSpace.setProgress(0);
        }

        if (progressRAM != null) {
            progressRAM.setProgress(0);
        }

        InfoDeviceUtils.getLoadRAMDevicesPercent(this, percentLoadRAM, loadRam, progressRAM);
        receivingMemoryLoad();

        // receivingMemoryLoad already reset countTick before starting its timer. The timer's ticks
        // are delivered later on the main thread, so this reset happens before the first tick.
        countTick = 0;

        // When the recorded current screen name matches GarbageStartAnalyzeActivity, ignoring
        // case, that screen is reopened automatically with the AUTO source. currentFragment must
        // not be null here, or equalsIgnoreCase throws.
        if (EventsUtils.currentFragment.equalsIgnoreCase("GarbageStartAnalyzeActivity")) {
            AnalyticsUtils.startActivity(this, GarbageStartAnalyzeActivity.class, EventsUtils.AUTO);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the theme in use so onResume can detect a change made while this screen was
        // hidden.
        numberSkin = numberTheme;
        // The field is cleared after cancelling so that onDestroy skips a second cancel.
        if (countDownTimerSpace != null) {
            countDownTimerSpace.cancel();
            countDownTimerSpace = null;

        }

        // Stops the countdown that InfoDeviceUtils keeps for its RAM reading, so it no longer
        // updates views while the screen is paused.
        if (InfoDeviceUtils.getCountDownTimer() != null) {
            InfoDeviceUtils.getCountDownTimer().cancel();
        }

        countTick = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the CPU reader thread that the disk animation starts on its 50th tick.
        InfoDeviceUtils.stopThreadReadCpu();
        // mDrawerLayoutHelper is never null here, because onStart always runs before onStop and
        // creates it.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    protected void onDestroy() {
        // Cancels the disk timer in case onPause did not already clear it.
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

        // Reverses the flag set in onCreate.
        SharedPreferencesFile.setIsAppActive(false);
        Log.d("WTF_Service", "App closed");
        super.onDestroy();
        // Metrics and both ad views are released after super.onDestroy. The banner may never have
        // been initialized if the scroll or delayed check did not reach it.
        ExternalAnalyticsManager.stopAllMetrics(this);
        AdUtils.destroyBanner(bannerView);
        AdUtils.destroyRectangle(rectangleView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed, such as icon_menu registered in initView, fall
        // through to BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.icon_skin_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "icon_skin_layout");
                // Counts toward a fullscreen ad and then opens the skin screen, the same sequence
                // as fastStartActivity.
                AdUtils.showFullscreenAfterClicks(this);
                AnalyticsUtils.startActivity(this, SkinActivity.class, EventsUtils.BUTTON);
                break;
            case R.id.ic_game_light_anim_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "ic_game_light_anim_layout");
                // Both game layouts open the same app wall. initView shows only one of them at a
                // time.
                SDKManager.showAppWall(this, true, getString(R.string.label_games_apps), false, false);
                break;
            case R.id.ic_game_light_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "ic_game_light_layout");
                SDKManager.showAppWall(this, true, getString(R.string.label_games_apps), false, false);
                break;
            case R.id.button_delete_cache:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_delete_cache");
                // Whole hours since the last clean, using integer division. Example: 90 minutes
                // gives 5,400,000 / 3,600,000 = 1, which is under 2, so the all-clean screen
                // opens. 2 hours or more opens the analyze screen instead. A last-clean time far
                // in the past gives a large count and also picks the analyze screen.
                int lastClean = (int) ((new Date().getTime() - SharedPreferencesFile.getLastClean()) / (1000 * 60 * 60));
                if (lastClean < 2) {
                    fastStartActivity(GarbageAllCleanActivity.class);
                } else {
                    fastStartActivity(GarbageStartAnalyzeActivity.class);
                }
                break;
            case R.id.button_manager_file:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_manager_file");
                // Starts a new installed-app search only when the previous one has finished, so
                // two searches never run at once from here.
                if (AppInstallSearch.isFinished()) {
                    new AppInstallSearch(this).execute();
                }
                // Clears the saved list of packages marked for deletion before the file manager
                // opens.
                SharedPreferencesFile.setListPackageAppDelete("");
                fastStartActivity(FileManagerActivity.class);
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
                // The analytics label here and in the three garbage_post_* cases differs from the
                // view id, so reports carry the label string, not the id.
                EventsUtils.sendEventButton(getClass().getSimpleName(), "btn_regular_cleaning");
                fastStartActivity(RegularCleaningActivity.class);
                break;
            case R.id.btn_battery_cooling:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "btn_battery_cooling");
                fastStartActivity(BatteryCoolingActivity.class);
                break;
            case R.id.privacy_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "privacy_layout");
                fastStartActivity(PrivacyAdviserActivity.class);
                break;
            case R.id.garbage_post_skin_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "main_skin_layout");
                fastStartActivity(SkinActivity.class);
                break;
            case R.id.garbage_post_block_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "main_settings_layout");
                SettingsDialog.showSettingDialog(this);
                break;
            case R.id.garbage_post_booster_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "main_booster_layout");
                fastStartActivity(GBMainActivity.class);
                break;
            case R.id.pin_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "btn_app_lock");
                fastStartActivity(AppLockActivity.class);
                break;
            case R.id.app_ex_layout:
                EventsUtils.sendEventButton(EventsUtils.currentFragment, "list_of_exceptions");
                AnalyticsUtils.startActivity(this, ListOfExceptionsActivity.class, EventsUtils.BUTTON);
                break;
            case R.id.detail_clean_layout:
                EventsUtils.sendEventButton(EventsUtils.currentFragment, "detail_clean_layout");
                AnalyticsUtils.startActivity(this, DetailCleanStartActivity.class, EventsUtils.BUTTON);
                break;
            case R.id.apps_statistics_button:
                // Share text is the formatted string filled with today's total cleaned cache size,
                // followed by the market link. It is offered through a chooser as plain text.
                String shareResultText = String.format(getResources()
                                .getString(R.string.apps_statistics_all_clean_cache_share_text),
                        AppUtils.formatSizeApp(SharedPreferencesFile.getTotalTodayCache())
                ) + " " + getString(R.string.market_link);

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_TEXT, shareResultText);
                intent.setType("text/plain");

                startActivity(Intent.createChooser(intent, getString(R.string.shareWith)));

                break;
            // The scroll button is registered for clicks, but its tap does nothing here and does
            // not reach BaseActivity.
            case R.id.scroll_button:
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Also called with a null dialog by the battery receiver, purely to refresh the temperature
     * label. Fahrenheit is C * 1.8 + 32, truncated: 37 gives 98.6, shown as 98 ℉. The initial -1
     * shows as 30 ℉.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        if (!SharedPreferencesFile.getCheckTempFahrenheit()) {
            percentTemperature.setText(Integer.toString(currentTemp) + " \u2103");
        } else {
            percentTemperature.setText(Integer.toString((int) ((currentTemp * 1.8) + 32)) + " \u2109");
        }

    }

    /**
     * A failed update request leaves the screen unchanged.
     */
    @Override
    public void onError() {
    }


    /**
     * The reply is parsed as JSON. The message is taken from the key matching the device language
     * code, else from "default", else left empty. Example: locale "de" with only "en" and
     * "default" keys uses the default text. getDouble throws when "version" is missing or not
     * numeric; the catch logs that and no dialog appears.
     */
    @Override
    public void onSuccess(String response) {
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

            final Double version = data.getDouble("version");

            if (version != null) {
                final String finalMessageDialog = messageDialog;
                // Posted through runOnUiThread so the dialog is shown on the main thread,
                // whichever thread delivers the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showUpdateDialog(MainActivityScroll.this, version, finalMessageDialog);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * Shared path for most tiles: the click counts toward a fullscreen ad, then the target screen
     * opens with the BUTTON source.
     */
    private void fastStartActivity(Class<?> cls) {
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, cls, EventsUtils.BUTTON);
    }

    /**
     * Sends the conversion event when the stored start count plus one is a multiple of 3. Example:
     * count 2 gives 3 % 3 = 0 and sends; count 3 gives 4 % 3 = 1 and does not. This method only
     * reads the count and never changes it.
     */
    private void sendConversion() {
        final int count = SharedPreferencesFile.getCountStart();

        if (((count + 1) % 3 == 0) && count != 0) {
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("aff", getString(R.string.aff_id));
            analyticsParams.put("pub", getString(R.string.pub_id));
            analyticsParams.put("app", getString(R.string.pub_id));
            analyticsParams.put("market", getString(R.string.market));
            analyticsParams.put("created_date", getString(R.string.created_date));

            ModernTracker.getInstance(getApplicationContext()).sendEvent(ModernTracker.TrackEvent.CONVERSION, analyticsParams);
        }
    }

    /**
     * Disk first, then RAM. The disk timer is created before the RAM countdown starts.
     */
    private void receivingInfoDevice() { // disk & (ram)
        receivingMemoryLoad();
        InfoDeviceUtils.getLoadRAMDevicesPercent(this, percentLoadRAM, loadRam, progressRAM);
    }

    /**
     * Reads size and free space of the external storage, shows the percent, and animates
     * the disk ring. Any exception is logged and leaves the views unchanged.
     */
    private void receivingMemoryLoad() {
        // Both sizes are in bytes and accumulated as doubles from the block counts below.
        double totalSize = 0;
        double availableSize = 0;

        try {
            double used, total, free;
            int percetLoad;

            // Size and free space of the phone's external storage
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // getBlockCount and getAvailableBlocks return int, but multiplying by the long
            // blockSize makes the product long. Large volumes therefore do not overflow int before
            // the value is stored in the double.
            long blockSize = statFs.getBlockSize();
            totalSize += statFs.getBlockCount() * blockSize;
            availableSize += statFs.getAvailableBlocks() * blockSize;

            // Bytes are converted to GiB by dividing by 1024 three times. Example: 34,359,738,368
            // bytes gives 32.0.
            total = totalSize / 1024.0 / 1024.0 / 1024.0;
            free = availableSize / 1024.0 / 1024.0 / 1024.0;
            used = total - free;
            // Used share of the storage. For example, total 32 GB and free 8 GB gives 100 -
            // 25 = 75.
            percetLoad = (int) (100 - ((free / total) * 100));

            percentLoadMemory.setText(percetLoad + "%");

            // Reset before the new timer so the ramp always starts from its first step.
            countTick = 0;
            // A 5-second timer ticking every 15 ms. The ramp needs only 50 ticks, about 750 ms,
            // then it cancels itself, so onFinish runs only if 50 ticks have not arrived within 5
            // seconds. If total is 0, free / total is NaN and the cast gives 0, so the ramp stays
            // at 0.
            countDownTimerSpace = new CountDownTimer(5000, 15) {
                @Override
                public void onTick(long millisUntilFinished) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            countTick++;
                            // The >= guard handles ticks still queued after cancel, so the CPU
                            // reader thread starts only on tick 50 exactly.
                            if (countTick >= 50) {
                                if (countTick == 50) {
                                    InfoDeviceUtils.startThreadReadCpu(progressCPU, percentLoadCPU);
                                }
                                // Inside the Runnable this resolves to the enclosing
                                // CountDownTimer's cancel, because Runnable has no such method.
                                cancel();
                            } else {
                                // Linear ramp toward the used percentage. Example: at 75%, tick 10
                                // gives 750 / 50 = 15 and tick 49 gives 3675 / 50 = 73. Tick 50
                                // cancels instead of drawing, so the ring keeps 73 unless onFinish
                                // runs.
                                int progress = countTick * percetLoad / 50;
                                progressSpace.setProgress(progress);
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    countTick = 0;
                    progressSpace.setProgress(percetLoad);
                }
            };
            countDownTimerSpace.start();
            // Formatted with two decimals and grouping in the default locale, for example "24.00GB
            // / 32.00GB". Locales with a decimal comma show "24,00GB".
            loadMemory.setText(String.format("%1$,.2f", used) + "GB / " + String.format("%1$,.2f", total) + "GB");
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * EXTRA_TEMPERATURE is reported in tenths of a degree Celsius. A missing extra yields -1, and
     * -1 / 10 = 0, which the positive check skips.
     */
    private void loadTemperature() {
        batteryReceiver = new BroadcastReceiver() {

            int temp = -1;

            @Override
            public void onReceive(Context context, Intent intent) {
                temp = intent.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, -1);
                // Integer division drops the tenth: 312 becomes 31.
                temp = temp / 10;
                if (temp > 0) {
                    // Adds 5 only while the sum stays under 100. Example: 31 becomes 36, while 96
                    // stays 96.
                    if (temp + 5 < 100) {
                        temp += 5;
                    }

                    currentTemp = temp;

                    int progressTemp = (7 * temp + 99) / 100;
                    // Reuses the dialog-dismiss handler to redraw the label in the chosen unit.
                    onDismiss(null);
                }

            }
        };

        // Registered once from onCreate. onDestroy unregisters it through the batteryReceiver
        // field.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    private void setViewStyle() {
        // Every array below is indexed by this value, so each array must have an entry for every
        // theme number that preferences can hold.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));

        findViewById(R.id.global_main_layout).setBackgroundResource(COLOR_WINDOW_BG_SCROLL_MAIN_WINDOW[numberTheme]);
        findViewById(R.id.circular_graph_layout).setBackgroundResource(COLOR_WINDOW_BG_NEW[numberTheme]);
        findViewById(R.id.appBar).setBackgroundResource(COLOR_APPBAR_BG_NEW[numberTheme]);
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));

        // Test group 2 gets an empty navigation icon. The toolbar click handler in initView also
        // ignores taps for that group, so the drawer cannot be opened from the toolbar.
        if (SharedPreferencesFile.getABTestMainScroll() == 2) {
            toolbar.setNavigationIcon(R.drawable.void_icon);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);
        }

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
        // The CPU and temperature labels get a themed background resource rather than a text
        // color, unlike the other labels.
        percentLoadCPU.setBackgroundResource(COLOR_PROGRESS_CPU[numberTheme]);
        percentTemperature.setBackgroundResource(COLOR_PROGRESS_TMP[numberTheme]);

        progressSpace.setColorProgress(COLOR_PROGRESS_SPC_NEW[numberTheme]);
        progressSpace.setColorProgressDefault(COLOR_PROGRESS_DEFAULT_NEW[numberTheme]);
        progressRAM.setColorProgress(COLOR_PROGRESS_SPC_NEW[numberTheme]);
        progressRAM.setColorProgressDefault(COLOR_PROGRESS_DEFAULT_NEW[numberTheme]);
        progressCPU.setColorProgress(COLOR_PROGRESS_CPU[numberTheme]);
        progressCPU.setColorProgressDefault(COLOR_PROGRESS_DEFAULT[numberTheme]);

        findViewById(R.id.bg_button_main).setBackgroundResource(COLOR_BTN_MAIN_BG_MAIN[numberTheme]);

        // btnGameBooster holds the battery-cooling view bound in initView. All six tiles share the
        // same themed background.
        btnDeleteCache.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnManagerFile.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnGameBooster.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnBatterySaver.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnPhone.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);
        btnPrivacyAdviser.setBackgroundResource(DRAW_BTN_MAIN[numberTheme]);

        ((ImageView) findViewById(R.id.icon_scan_junk)).setImageResource(ICON_SCAN_JUNK[numberTheme]);
        ((ImageView) findViewById(R.id.icon_apps_manager)).setImageResource(ICON_APPS_MANAGER[numberTheme]);
        ((ImageView) findViewById(R.id.img_battery_cooling)).setImageResource(ICON_NV_BATTERY_COOLING_MAIN_WINDOW[numberTheme]);
        ((ImageView) findViewById(R.id.icon_battery_optimization)).setImageResource(ICON_BATTERY_SAVER[numberTheme]);
        ((ImageView) findViewById(R.id.icon_phone)).setImageResource(ICON_BROWSER_PHONE[numberTheme]);
        ((ImageView) findViewById(R.id.img_privacy_adviser)).setImageResource(ICON_REGULAR_CLEANING[numberTheme]);

        ((TextView) findViewById(R.id.text_scan_junk)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.text_apps_manager)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.txt_battery_cooling)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_battery_saver)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.label_sms_phone)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.text_privacy_adviser)).setTextColor(getResources().getColor(COLOR_BTN_MAIN_TEXT[numberTheme]));
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // This listener reads mDrawerLayoutHelper, which is created in onStart. Taps can only
        // arrive after onStart, so the helper exists by then.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SharedPreferencesFile.getABTestMainScroll() != 2) {
                    mDrawerLayoutHelper.openPanel();
                }
            }
        });

        initNativeView();

        findViewById(R.id.icon_menu).setOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        bannerView = (BannerView) findViewById(R.id.banner);

        rectangleView = (RectangleView) findViewById(R.id.rectangle_view);
        // The rectangle ad starts at once, while the banner waits for a scroll or for the delayed
        // check further down.
        AdUtils.initRectangleView(this, rectangleView);

        circularLayout = (LinearLayout) findViewById(R.id.circular_graph_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Sizes the circular graph block to the scroll view's height once that height is known,
        // and resets both rings to their dimension sizes. It removes itself after the first
        // non-zero height, so this resizing happens once. Layout passes with height 0 leave it
        // registered.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) circularLayout.getLayoutParams();
                if (v.getHeight() != 0) {
                    params.height = v.getHeight();
                    circularLayout.setLayoutParams(params);
                    findViewById(R.id.space_progress).setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.space_progress_width), (int) getResources().getDimension(R.dimen.space_progress_width)));
                    findViewById(R.id.ram_progress).setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.ram_progress_width), (int) getResources().getDimension(R.dimen.ram_progress_width)));
                    scrollView.removeOnLayoutChangeListener(this);
                }
            }
        });


        final LinearLayout pushWidgetLayout = (LinearLayout) findViewById(R.id.push_widget_layout);
        final ImageView pushWidgetIcon = (ImageView) findViewById(R.id.push_widget_ic);
        final LinearLayout pushWidgetButton = (LinearLayout) findViewById(R.id.push_widget_button);

        // The toggle's initial look mirrors the saved preference: a green icon with the button
        // hidden when active, a red icon with the button shown otherwise.
        if (SharedPreferencesFile.isPushWidgetActive()) {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
            pushWidgetButton.setVisibility(View.GONE);
        } else {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
            pushWidgetButton.setVisibility(View.VISIBLE);
        }

        pushWidgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the preference and then reads it back, so the icon, the button and the
                // widget notification follow the stored value.
                SharedPreferencesFile.setIsPushWidgetActive(!SharedPreferencesFile.isPushWidgetActive());
                if (SharedPreferencesFile.isPushWidgetActive()) {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
                    pushWidgetButton.setVisibility(View.GONE);
                    TimeCleanService.TimeCleanReceiver.showWidgetNotification(MainActivityScroll.this);
                } else {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
                    pushWidgetButton.setVisibility(View.VISIBLE);
                    TimeCleanService.TimeCleanReceiver.closeWidgetNotification(MainActivityScroll.this);
                }
            }
        });

        findViewById(R.id.privacy_layout).setOnClickListener(this);
        findViewById(R.id.garbage_post_skin_layout).setOnClickListener(this);
        findViewById(R.id.garbage_post_block_layout).setOnClickListener(this);
        findViewById(R.id.garbage_post_booster_layout).setOnClickListener(this);
        findViewById(R.id.pin_layout).setOnClickListener(this);
        findViewById(R.id.app_ex_layout).setOnClickListener(this);
        findViewById(R.id.detail_clean_layout).setOnClickListener(this);

        iconGame = (ImageView) findViewById(R.id.icon_game);

        scrollView.setVisibility(View.VISIBLE);

        findViewById(R.id.scroll_button).setOnClickListener(this);
        // The first scroll of 50 px or more hides the scroll button, reveals the area below and
        // loads the banner, once thanks to isScrolled.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY(); // For ScrollView
                if (!isScrolled && scrollY >= 50) {
                    isScrolled = true;
                    findViewById(R.id.scroll_button).setVisibility(View.GONE);
                    findViewById(R.id.below_banner_layout).setVisibility(View.VISIBLE);
                    AdUtils.initBanner(MainActivityScroll.this, bannerView);
                }
            }
        });

        // Called from onCreate on the main thread, so the runnable runs immediately. The Handler
        // binds to the main looper and waits 800 ms for the layout to settle. If the content
        // cannot scroll, no scroll event will ever load the banner, so it is loaded here instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isScrolled) {
                            if (ScrollViewUtils.canScroll(scrollView, MainActivityScroll.this)) {
                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                                findViewById(R.id.below_banner_layout).setVisibility(View.VISIBLE);
                                AdUtils.initBanner(MainActivityScroll.this, bannerView);
                            }
                        }
                    }
                }, 800);

            }
        });

        LinearLayout iconGameLayout = (LinearLayout) findViewById(R.id.ic_game_light_layout);
        iconGameLayout.setOnClickListener(this);

        LinearLayout iconGameAnimLayout = (LinearLayout) findViewById(R.id.ic_game_light_anim_layout);
        iconGameAnimLayout.setOnClickListener(this);

        // Writes the gamepad test value 1 just before the read below picks which game layout is
        // visible.
        SharedPreferencesFile.setAbTestGamepad(1);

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

        // These views are bound here and first used by setViewStyle, which onCreate calls after
        // this method.
        loadMemory = (TextView) findViewById(R.id.load_memory);
        loadRam = (TextView) findViewById(R.id.load_ram);
        percentLoadMemory = (TextView) findViewById(R.id.percent_load_memory);
        percentLoadRAM = (TextView) findViewById(R.id.percent_load_ram);
        percentLoadCPU = (TextView) findViewById(R.id.load_CPU);
        percentTemperature = (TextView) findViewById(R.id.temperature_cpu);

        progressSpace = (CircularProgressBar) findViewById(R.id.space_progress);
        progressRAM = (CircularProgressBar) findViewById(R.id.ram_progress);
        progressCPU = (CircularProgressBar) findViewById(R.id.cpu_progress);

        btnDeleteCache = (LinearLayout) findViewById(R.id.button_delete_cache);
        btnDeleteCache.setOnClickListener(this);
        btnManagerFile = (LinearLayout) findViewById(R.id.button_manager_file);
        btnManagerFile.setOnClickListener(this);
        btnGameBooster = (LinearLayout) findViewById(R.id.btn_battery_cooling);
        btnGameBooster.setOnClickListener(this);
        btnBatterySaver = (LinearLayout) findViewById(R.id.button_battery_saver);
        btnBatterySaver.setOnClickListener(this);
        btnPhone = (LinearLayout) findViewById(R.id.button_phone);
        btnPhone.setOnClickListener(this);
        btnPrivacyAdviser = (LinearLayout) findViewById(R.id.btn_privacy_adviser);
        btnPrivacyAdviser.setOnClickListener(this);

        // The update request runs only when getCheckUpdate() returns true. The reply arrives in
        // onSuccess or onError.
        if (SharedPreferencesFile.getCheckUpdate()) {
            new RequestTask(MainActivityScroll.this, MainActivityScroll.this).execute();
        }

        // Also called from onResume, so on the first start the block is built twice.
        initAppsStatisticsBlock();
    }

    private void initAppsStatisticsBlock() {
        final FrameLayout appsStatisticsPercentFirstTopLayout = (FrameLayout) findViewById(R.id.apps_statistics_percent_first_top_layout);
        final LinearLayout appsStatisticsPercentLayout = (LinearLayout) findViewById(R.id.apps_statistics_layout);
        final LinearLayout appsStatisticsPercentRootLayout = (LinearLayout) findViewById(R.id.apps_statistics_percent_root_layout);
        final LinearLayout appsStatisticsPercentFirstLayout = (LinearLayout) findViewById(R.id.apps_statistics_percent_first_layout);
        final LinearLayout appsStatisticsPercentSecondLayout = (LinearLayout) findViewById(R.id.apps_statistics_percent_second_layout);
        final LinearLayout appsStatisticsPercentThirdLayout = (LinearLayout) findViewById(R.id.apps_statistics_percent_third_layout);

        final TextView appsStatisticsAllCleanCacheTitle = (TextView) findViewById(R.id.apps_statistics_all_clean_cache_title);
        final TextView appsStatisticsAllCleanCacheFooter = (TextView) findViewById(R.id.apps_statistics_all_clean_cache_footer);

        // The list starts hidden and is shown again further down only when there are rows for the
        // current day.
        appsStatisticsPercentLayout.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.apps_statistics_button)).setOnClickListener(this);

        // Title (Set Text)
        String titleFormat = getResources().getString(R.string.apps_statistics_all_clean_cache_title);
        // The formatted title contains HTML, so Html.fromHtml turns it into styled text before
        // display.
        String totalCacheText = String.format(titleFormat, AppUtils.formatSizeApp(SharedPreferencesFile.getTotalTodayCache()));
        Spanned spannedTitle = Html.fromHtml(totalCacheText);

        appsStatisticsAllCleanCacheTitle.setText(spannedTitle);

        // Footer (Set Text)
        String footerText = getResources().getString(R.string.apps_statistics_all_clean_cache_footer);
        int min = 0;
        int max = 0;
        // Picks a percentage band from today's cleaned bytes: up to 500,000,000 gives 19–30, up to
        // 1e9 gives 31–50, up to 1.5e9 gives 51–70, up to 2e9 gives 71–90, and above that always
        // 99.
        if(SharedPreferencesFile.getTotalTodayCache() <=500000000){
            min = 19;
            max = 30;
        } else if(SharedPreferencesFile.getTotalTodayCache() <=1000000000){
            min = 31;
            max =50;
        } else if(SharedPreferencesFile.getTotalTodayCache() <=1500000000){
            min = 51;
            max =70;
        } else if(SharedPreferencesFile.getTotalTodayCache() <=2000000000){
            min = 71;
            max =90;
        } else {
            min = 99;
            max =99;
        }
        Random r = new Random();
        // nextInt(max - min + 1) + min covers min through max inclusive. Example: the 31–50 band
        // uses nextInt(20) + 31. The value changes on every call, including each resume.
        int percent = r.nextInt((max - min) + 1) + min;
        String percentFooterText = String.format(footerText, String.valueOf(percent));
        Spanned spannedFooter = Html.fromHtml(percentFooterText);

        appsStatisticsAllCleanCacheFooter.setText(spannedFooter);

        // Top apps by cleaned cache
        int day = (int) (new Date().getTime() / (1000 * 60 * 60 * 24));
        // On a new day the total and the cache table are reset and the list stays hidden. Only
        // later calls on the same day show rows.
        if (day > SharedPreferencesFile.getTodayNumber()) {
            SharedPreferencesFile.setTodayNumber(day);
            SharedPreferencesFile.setTotalTodayCache(0);

            try {
                HelperFactory.getHelper().clearAppCacheDB();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {
                if (HelperFactory.getHelper().getAppCacheDAO().getAllItems().size() != 0) {
                    appsStatisticsPercentLayout.setVisibility(View.VISIBLE);

                    appsStatisticsPercentFirstLayout.setVisibility(View.GONE);
                    appsStatisticsPercentSecondLayout.setVisibility(View.GONE);
                    appsStatisticsPercentThirdLayout.setVisibility(View.GONE);

                    // Row 0 of this sorted list is the reference bar. The other two bars are sized
                    // relative to its total space.
                    List<AppCacheItem> allApp = HelperFactory.getHelper().getAppCacheDAO().getListSortBy("total_space", false);
                    // These default to 1 when fewer than three apps exist. The matching layouts
                    // stay GONE in that case, so the defaults are not drawn.
                    float secondTotalSpace = 1;
                    float thirdTotalSpace = 1;

                    appsStatisticsPercentFirstLayout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.apps_statistics_percent_first_name)).setText(allApp.get(0).getAppName());
                    ((TextView) findViewById(R.id.apps_statistics_percent_first_size)).setText(AppUtils.formatSizeApp(allApp.get(0).getTotalSpace()));

                    try {
                        Drawable icon = getPackageManager().getApplicationIcon(allApp.get(0).getPackageName());
                        ((ImageView) findViewById(R.id.apps_statistics_percent_first_icon_img)).setImageDrawable(icon);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (allApp.size() >= 2) {
                        appsStatisticsPercentSecondLayout.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.apps_statistics_percent_second_name)).setText(allApp.get(1).getAppName());
                        ((TextView) findViewById(R.id.apps_statistics_percent_second_size)).setText(AppUtils.formatSizeApp(allApp.get(1).getTotalSpace()));
                        // Ratio to the first app's space. Example: 50 MB against 200 MB gives
                        // 0.25, so this bar gets a quarter of the first bar's width.
                        secondTotalSpace = (float) allApp.get(1).getTotalSpace() / ((float) allApp.get(0).getTotalSpace());
                        try {
                            Drawable icon = getPackageManager().getApplicationIcon(allApp.get(1).getPackageName());
                            ((ImageView) findViewById(R.id.apps_statistics_percent_second_icon_img)).setImageDrawable(icon);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if (allApp.size() >= 3) {
                        appsStatisticsPercentThirdLayout.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.apps_statistics_percent_third_name)).setText(allApp.get(2).getAppName());
                        ((TextView) findViewById(R.id.apps_statistics_percent_third_size)).setText(AppUtils.formatSizeApp(allApp.get(2).getTotalSpace()));
                        thirdTotalSpace = (float) allApp.get(2).getTotalSpace() / ((float) allApp.get(0).getTotalSpace());
                        try {
                            Drawable icon = getPackageManager().getApplicationIcon(allApp.get(2).getPackageName());
                            ((ImageView) findViewById(R.id.apps_statistics_percent_third_icon_img)).setImageDrawable(icon);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    final float finalSecondTotalSpace = secondTotalSpace;
                    final float finalThirdTotalSpace = thirdTotalSpace;
                    // Posted so it runs after layout, when getWidth and getHeight return measured
                    // sizes rather than 0.
                    appsStatisticsPercentRootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int rootWidth = appsStatisticsPercentFirstTopLayout.getWidth();
                            int rootHeight = appsStatisticsPercentFirstTopLayout.getHeight();

                            ViewGroup.LayoutParams layoutParams = appsStatisticsPercentFirstLayout.getLayoutParams();
                            layoutParams.width = rootWidth;
                            layoutParams.height = rootHeight;
                            appsStatisticsPercentFirstLayout.setLayoutParams(layoutParams);

                            layoutParams = appsStatisticsPercentSecondLayout.getLayoutParams();
                            // The width scales by the ratio and is rounded to whole pixels.
                            // Example: 400 px times 0.25 gives 100 px.
                            layoutParams.width = Math.round((rootWidth * finalSecondTotalSpace));
                            layoutParams.height = rootHeight;
                            appsStatisticsPercentSecondLayout.setLayoutParams(layoutParams);

                            layoutParams = appsStatisticsPercentThirdLayout.getLayoutParams();
                            layoutParams.width = Math.round((rootWidth * finalThirdTotalSpace));
                            layoutParams.height = rootHeight;
                            appsStatisticsPercentThirdLayout.setLayoutParams(layoutParams);
                        }
                    });

                } else {
                    appsStatisticsPercentLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initNativeView() {
        AdUtils.setVisibleNativeForABTest(this);
        AdUtils.initNativeForABTest(this);
    }

    /**
     * Records the first day once, while the stored value is still -1, then deletes app-start rows
     * last updated 6 or more days ago. Example: today 20000 with a row at 19994 gives a difference
     * of 6, so the row is deleted, while 19995 gives 5 and is kept. An exception stops the pruning
     * partway and is printed.
     */
    private void checkDB() {
        try {
            long day = (new Date().getTime() / (1000 * 60 * 60 * 24));
            if (SharedPreferencesFile.getFirstDayDbInit() == -1) {
                SharedPreferencesFile.setFirstDayDbInit(((int) day));
            }
            appStartList = HelperFactory.getHelper().getAppStartDAO().getAllItems();
            for (int i = appStartList.size() - 1; i >= 0; i--) {
                // Deletion works by row id in the database. The loaded list itself is not changed
                // while it is iterated.
                if (day - appStartList.get(i).getLastDbUpdate() >= 6) {
                    HelperFactory.getHelper().getAppStartDAO().deleteItem(appStartList.get(i).getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
