/*
 * Runs the main dashboard screen. On creation it prepares preferences, the ad helpers and two
 * background services, binds its views, colours them from the saved theme and starts reading
 * device status. Storage load comes from StatFs and is animated on a CountDownTimer whose fiftieth
 * tick hands over to the CPU reader in InfoDeviceUtils; RAM comes from the same helper and
 * temperature from a battery broadcast receiver. countTick, currentTemp, batteryReceiver and
 * countDownTimerSpace are shared between these readers and the lifecycle callbacks, which restart
 * readings in onResume and stop them in onPause and onDestroy. Card clicks log an event and open
 * the matching screen, and an optional update check answers through onSuccess.
 */
package booster.cleaner.optimizer.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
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
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.InfoDeviceUtils;
import booster.cleaner.optimizer.utils.Native;
import booster.cleaner.optimizer.utils.NativePromo;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.RequestTask;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;
import booster.cleaner.optimizer.views.ColorProgressBar;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainABTestActivity extends BaseActivity implements View.OnClickListener, RequestTask.OnTaskListener,
                                                                Constants, EventConstants, Events {
    /**
     * Request code that onActivityResult matches to re-apply the theme when the returned result is
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_SKIN = 666;
    private Handler handler;
    private Runnable run;
    private CountDownTimer countDownTimerSpace;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    private TextView toolbarTitle;
    private ImageView iconDots;
    private ImageView iconGames;
    private LinearLayout llSubbar;
    private ImageView imgSpace;
    private TextView spaceTitle;
    private ColorProgressBar spaceProgressBar;
    private TextView spaceSubvalue;
    private TextView spaceValue;
    private ImageView imgRam;
    private TextView ramTitle;
    private ColorProgressBar ramProgressBar;
    private TextView ramSubvalue;
    private TextView ramValue;

    private ImageView imgCpu;
    private TextView cpuTitle;
    private ColorProgressBar cpuProgressBar;
    private TextView cpuValue;
    private ImageView imgTemp;
    private TextView tempTitle;
    private ColorProgressBar tempProgressBar;
    private TextView tempValue;
    private LinearLayout llBody;
    private CardView cvJunk;
    private ImageView cvImgJunk;

    private TextView cvJunkTitle;

    private CardView cvApps;
    private ImageView cvImgApps;
    private TextView cvAppsTitle;
    private CardView cvBattery;
    private ImageView cvImgBattery;
    private TextView cvBatteryTitle;
    private CardView cvHistory;
    private ImageView cvImgHistory;
    private TextView cvHistoryTitle;

    /**
     * timerHandler and timerRunnable are only cleared, in onClick, onPause and onDestroy; they are
     * cleared only when non-null.
     */
    private Handler timerHandler;
    private Runnable timerRunnable;
    /**
     * Battery receiver that is registered at the moment; receivingCPUTemperature swaps it, and
     * onPause and onDestroy unregister it.
     */
    private BroadcastReceiver batteryReceiver;
    /**
     * Last displayed temperature in Celsius, kept so onDismiss can redraw it; stays -1 until a
     * positive reading arrives.
     */
    private int currentTemp = -1;
    /**
     * Tick counter of the storage animation; reset to 0 before every new timer and whenever the
     * timers are cancelled.
     */
    private int countTick = 0;
    private boolean startCPU = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_abtest);

        // Called before any other SharedPreferencesFile call in this method, so the later reads
        // and writes find the preferences ready.
        SharedPreferencesFile.initSharedReferences(this);
        SharedPreferencesFile.setChangeTheme(false);

        Native.setActivity(this);
        Native.refresh();
        NativePromo.setActivity(this);
        NativePromo.refresh();

        SharedPreferencesFile.setIsAppActive(true);

        // Clears two of the app's notifications by id when the main screen opens.
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(217);
        nMgr.cancel(218);

        TimeCleanService.TimeCleanReceiver.showWidgetNotification(this);

        // Only the AutoStartService start is guarded; a SecurityException there is printed and
        // creation goes on.
        try {
            startService(new Intent(this, AutoStartService.class));
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        startService(new Intent(this, AppLockService.class));
        SharedPreferencesFile.initSharedReferences(this);
        SharedPreferencesFile.setChangeTheme(false);

        // Order matters: initView must run before setStyleApp and receivingInfoDevice, because
        // both write to the views it looks up.
        sendConversion();
        initView();
        setStyleApp();

        receivingInfoDevice();
    }

    /**
     * Init views
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens only when the stored test value is not 2. mDrawerLayoutHelper
                // is created in onStart, which always runs before the user can tap.
                if (SharedPreferencesFile.getABTestMainScroll() != 2) {
                    mDrawerLayoutHelper.openPanel();
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        iconDots = (ImageView) findViewById(R.id.icon_menu);
        iconDots.setOnClickListener(this);

        iconGames = (ImageView) findViewById(R.id.icon_games);
        iconGames.setOnClickListener(this);


        llSubbar = (LinearLayout) findViewById(R.id.ll_subbar);

        imgSpace = (ImageView) findViewById(R.id.img_space);
        spaceTitle = (TextView) findViewById(R.id.space_title);
        spaceProgressBar = (ColorProgressBar) findViewById(R.id.space_progress);
        spaceSubvalue = (TextView) findViewById(R.id.space_subvalue);
        spaceValue = (TextView) findViewById(R.id.space_value);

        imgRam = (ImageView) findViewById(R.id.img_ram);
        ramTitle = (TextView) findViewById(R.id.ram_title);
        ramProgressBar = (ColorProgressBar) findViewById(R.id.ram_progress);
        ramSubvalue = (TextView) findViewById(R.id.ram_subvalue);
        ramValue = (TextView) findViewById(R.id.ram_value);

        imgCpu = (ImageView) findViewById(R.id.img_cpu);
        cpuTitle = (TextView) findViewById(R.id.cpu_title);
        cpuProgressBar = (ColorProgressBar) findViewById(R.id.cpu_progress);
        cpuValue = (TextView) findViewById(R.id.cpu_value);

        imgTemp = (ImageView) findViewById(R.id.img_temp);
        tempTitle = (TextView) findViewById(R.id.temp_title);
        tempProgressBar = (ColorProgressBar) findViewById(R.id.temp_level);
        tempValue = (TextView) findViewById(R.id.temp_value);

        llBody = (LinearLayout) findViewById(R.id.ll_body);

        cvJunk = (CardView) findViewById(R.id.cv_junk);
        cvImgJunk = (ImageView) findViewById(R.id.cv_img_junk);
        cvJunkTitle = (TextView) findViewById(R.id.cv_junk_title);

        cvApps = (CardView) findViewById(R.id.cv_apps);
        cvImgApps = (ImageView) findViewById(R.id.cv_img_apps);
        cvAppsTitle = (TextView) findViewById(R.id.cv_apps_title);

        cvBattery = (CardView) findViewById(R.id.cv_battery);
        cvImgBattery = (ImageView) findViewById(R.id.cv_img_battery);
        cvBatteryTitle = (TextView) findViewById(R.id.cv_battery_title);

        cvHistory = (CardView) findViewById(R.id.cv_history);
        cvImgHistory = (ImageView) findViewById(R.id.cv_img_history);
        cvHistoryTitle = (TextView) findViewById(R.id.cv_history_title);

        findViewById(R.id.icon_games).setOnClickListener(this);
        cvJunk.setOnClickListener(this);
        cvApps.setOnClickListener(this);
        cvBattery.setOnClickListener(this);
        cvHistory.setOnClickListener(this);

        // The update check runs only when the stored flag is set; the result comes back through
        // onSuccess or onError, since this activity is the task listener.
        if (SharedPreferencesFile.getCheckUpdate()) {
            new RequestTask(this, this).execute();
        }
    }

    /**
     * Set style
     */
    private void setStyleApp() {
        // numberTheme indexes every theme array below; most of them hold two entries, so the theme
        // number is capped to their last index.
        int numberTheme = Math.min(SharedPreferencesFile.getNumberThemeApp(), COLOR_BG.length - 1);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_BG[numberTheme]));
        toolbar.setBackgroundColor(getResources().getColor(COLOR_TOOLBAR_BG[numberTheme]));
        toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);
        toolbarTitle.setTextColor(getResources().getColor(COLOR_TOOLBAR_TEXT[numberTheme]));
        iconGames.setImageResource(ICON_GAMES[numberTheme]);
        llSubbar.setBackgroundColor(getResources().getColor(COLOR_SUBBAR_BG[numberTheme]));
        imgSpace.setImageResource(ICON_DISK[numberTheme]);
        spaceTitle.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));
        spaceProgressBar.setBackgroundColor(getResources().getColor(COLOR_PROGRESSBAR_BG[numberTheme]));
        // Each of the four bars gets its own progress colour array, while all the titles and
        // values share COLOR_TEXT_FIRST.
        spaceProgressBar.setProgressColor(getResources().getColor(COLOR_PROGRESSBAR_PROGRESS_SPACE[numberTheme]));
        spaceSubvalue.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));
        spaceValue.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));

        imgRam.setImageResource(ICON_MEMORY[numberTheme]);
        ramTitle.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));
        ramProgressBar.setBackgroundColor(getResources().getColor(COLOR_PROGRESSBAR_BG[numberTheme]));
        ramProgressBar.setProgressColor(getResources().getColor(COLOR_PROGRESSBAR_PROGRESS_RAM[numberTheme]));
        ramSubvalue.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));
        ramValue.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));

        imgCpu.setImageResource(ICON_CPU[numberTheme]);
        cpuTitle.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));
        cpuProgressBar.setBackgroundColor(getResources().getColor(COLOR_PROGRESSBAR_BG[numberTheme]));
        cpuProgressBar.setProgressColor(getResources().getColor(COLOR_PROGRESSBAR_PROGRESS_CPU[numberTheme]));
        cpuValue.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));

        imgTemp.setImageResource(ICON_TEMPERATURE[numberTheme]);
        tempTitle.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));
        tempProgressBar.setBackgroundColor(getResources().getColor(COLOR_PROGRESSBAR_BG[numberTheme]));
        tempProgressBar.setProgressColor(getResources().getColor(COLOR_PROGRESSBAR_PROGRESS_TEMP[numberTheme]));
        tempValue.setTextColor(getResources().getColor(COLOR_TEXT_FIRST[numberTheme]));

        llBody.setBackgroundColor(getResources().getColor(COLOR_BODY_BG[numberTheme]));

        cvJunk.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cvImgJunk.setImageResource(ICON_JUNK[numberTheme]);
        cvJunkTitle.setTextColor(getResources().getColor(COLOR_CARD_TEXT[numberTheme]));

        cvApps.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cvImgApps.setImageResource(ICON_APPS[numberTheme]);
        cvAppsTitle.setTextColor(getResources().getColor(COLOR_CARD_TEXT[numberTheme]));

        cvBattery.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cvImgBattery.setImageResource(ICON_BATTERY[numberTheme]);
        cvBatteryTitle.setTextColor(getResources().getColor(COLOR_CARD_TEXT[numberTheme]));

        cvHistory.setCardBackgroundColor(getResources().getColor(COLOR_CARD_BG[numberTheme]));
        cvImgHistory.setImageResource(ICON_HISTORY[numberTheme]);
        cvHistoryTitle.setTextColor(getResources().getColor(COLOR_CARD_TEXT[numberTheme]));
    }

    /**
     * Conversion
     */
    private void sendConversion() {
        int analyticsCount = SharedPreferencesFile.getCountStart();
        // Sends a conversion event on every third count value. Example: a count of 2 gives 3 % 3 =
        // 0 and sends; a count of 3 gives 4 % 3 = 1 and skips.
        if ((analyticsCount + 1) % 3 == 0 && analyticsCount != 0) {
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("aff", getString(R.string.aff_id));
            analyticsParams.put("pub", getString(R.string.pub_id));
            analyticsParams.put("app", getString(R.string.pub_id));
            analyticsParams.put("market", getString(R.string.market));
            analyticsParams.put("created_date", getString(R.string.created_date));
            ModernTracker.getInstance(getApplicationContext()).sendEvent(ModernTracker.TrackEvent.CONVERSION,
                    analyticsParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first stops the timerRunnable callback, so a pending callback cannot fire
        // after another screen has been opened.
        startCPU = false;

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        switch (v.getId()) {
            case R.id.icon_games:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "ic_game_light_anim_layout");
                SDKManager.showAppWall(this, true, getString(R.string.label_games_apps), false, false);
                break;
            case R.id.cv_junk:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "button_delete_cache");
                // Whole hours since the last clean, rounded down. Example: 90 minutes is 5,400,000
                // ms / 3,600,000 = 1, which is below 2, so the results screen opens instead of a
                // new analysis.
                if ((int) ((new Date().getTime() - SharedPreferencesFile.getLastClean()) / (60 * 60 * 1000)) < 2) {
                    fastStartActivity(GarbageAllCleanActivity.class);
                } else {
                    fastStartActivity(GarbageStartAnalyzeActivity.class);
                }
                break;
            case R.id.cv_apps:
                // A new install search starts only when the previous one has finished, so two
                // never run at once; the stored delete list is emptied before the file screen
                // opens.
                if (AppInstallSearch.isFinished()) {
                    new AppInstallSearch(MainABTestActivity.this).execute();
                }
                SharedPreferencesFile.setListPackageAppDelete("");
                EventsUtils.sendEventButton(getClass().getSimpleName(), "cv_apps");
                AnalyticsUtils.startActivity(this, FileManagerActivity.class, EventsUtils.BUTTON);
                break;
            case R.id.cv_battery:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "cv_battery");
                AnalyticsUtils.startActivity(this, BatterySaverActivity.class, EventsUtils.BUTTON);
                break;
            case R.id.cv_history:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "cv_history");
                AnalyticsUtils.startActivity(this, HistoryActivity.class, EventsUtils.BUTTON);
                break;

            default:
                // Ids not handled here, such as the menu icon, fall through to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    /**
     * Reads storage, RAM and temperature info
     */
    private void receivingInfoDevice() {
        // Storage is read here; its animation timer later starts the CPU reader, so CPU is not
        // started directly.
        receivingMemoryLoad();//space
        InfoDeviceUtils.getLoadRAMDevicesPercent(this, ramProgressBar, ramValue, ramSubvalue);//ram
        receivingCPUTemperature();
    }

    /**
     * Storage space load
     */
    private void receivingMemoryLoad() {
        double totalSize = 0;
        double availableSize = 0;
        try {
            // Size and free space of the phone's external storage
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            // getBlockSize returns a long, so each product is computed in long arithmetic before
            // being added to the double totals.
            totalSize += statFs.getBlockCount() * blockSize;
            availableSize += statFs.getAvailableBlocks() * blockSize;
            // Three divisions by 1024 turn bytes into gigabytes. Example: 34,359,738,368 bytes
            // becomes 32.0.
            double total = totalSize / 1024 / 1024 / 1024;
            double free = availableSize / 1024 / 1024 / 1024;
            double usedSize = total - free;
            // Share of storage used, rounded down. Example: 32 GB total and 8 GB free gives 100 -
            // 25 = 75.
            final int percentLoad = (int) (100 - (free * 100 / total));
            spaceValue.setText(percentLoad + "%");
            // Reset before the new timer starts, because the tick count decides both the bar
            // position and when the CPU reader starts.
            countTick = 0;
            // Runs for up to 5 seconds with ticks every 15 ms, but the tick handler cancels it at
            // tick 50, so the bar fills over roughly 750 ms.
            countDownTimerSpace = new CountDownTimer(5000, 15) {
                @Override
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countTick++;
                            // The equality check inside the >= 50 branch makes sure the CPU reader
                            // is started once, even if another tick was already posted before
                            // cancel took effect.
                            if (countTick >= 50) {
                                if (countTick == 50) {
                                    InfoDeviceUtils.startThreadReadCpu(cpuProgressBar, cpuValue);
                                }
                                cancel();
                            } else {
                                // Scales the final percentage by the tick share. Example: 75 % at
                                // tick 25 gives 75 * 25 / 50 = 37.
                                int resultAngle = percentLoad * countTick / 50;
                                spaceProgressBar.setProgress(resultAngle);
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    countTick = 0;
                    spaceProgressBar.setProgress(percentLoad);
                }
            };
            countDownTimerSpace.start();

            // Two decimals with grouping separators, depending on the locale. Example: 24 used and
            // 32 total shows "24.00GB / 32.00GB".
            spaceSubvalue.setText(String.format("%1$,.2f", usedSize)
                    + "GB / "
                    + String.format("%1$,.2f", total)
                    + "GB");
        } catch (Exception e) {
            // Any failure while reading or drawing is logged, and the space views keep their
            // previous values.
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the battery temperature
     */
    private void receivingCPUTemperature() {
        // Unregisters the old receiver first, so repeated calls from onCreate and onResume leave
        // only one registered.
        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
        }
        batteryReceiver = new BroadcastReceiver() {

            int temp = -1;

            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_TEMPERATURE is given in tenths of a degree Celsius; integer division drops
                // the fraction. Example: 312 becomes 31. A missing extra gives -1 / 10 = 0, which
                // the check below ignores.
                temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                temp = temp / 10;

                if (temp > 0) {
                    int textResult;
                    // Adds 5 unless the result would reach 100. Example: 31 becomes 36, while 97
                    // stays 97.
                    if ((temp + 5) < 100) {
                        textResult = temp + 5;
                    } else {
                        textResult = temp;
                    }

                    currentTemp = textResult;
                    if (!SharedPreferencesFile.getCheckTempFahrenheit()) {
                        tempValue.setText(Integer.toString(textResult) + " ℃");
                        tempProgressBar.setMax(100);
                        tempProgressBar.setProgress(currentTemp);
                    } else {
                        // Celsius to Fahrenheit, truncated. Example: 36 * 1.8 + 32 = 96.8, shown
                        // as 96 on a scale whose maximum of 212 matches 100 on the Celsius scale.
                        textResult = (int) ((textResult * 1.8) + 32);
                        tempProgressBar.setMax(212);
                        tempProgressBar.setProgress(textResult);
                        tempValue.setText(Integer.toString(textResult) + " ℉");
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state right away and the temperature shows without waiting for a change.
        registerReceiver(batteryReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesFile.setCurrentOpenActivityName(MainABTestActivity.class.getSimpleName());

        // Bars are reset to zero so the readings below animate again from the start every time the
        // screen comes back.
        if (spaceProgressBar != null) {
            spaceProgressBar.setProgress(0);
        }
        if (ramProgressBar != null) {
            ramProgressBar.setProgress(0);
        }
        InfoDeviceUtils.getLoadRAMDevicesPercent(this, ramProgressBar, ramValue, ramSubvalue);//ram
        receivingMemoryLoad();// load space
        receivingCPUTemperature();

        startCPU = false;
        countTick = 0;


        // When the stored screen name is the garbage analysis screen, that screen is reopened
        // automatically and logged as an automatic open.
        if (EventsUtils.currentFragment.equalsIgnoreCase("GarbageStartAnalyzeActivity")) {
            AnalyticsUtils.startActivity(this, GarbageStartAnalyzeActivity.class, EventsUtils.AUTO);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        startCPU = false;
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        // The timer is cancelled and dropped so no tick can touch the views while the screen is
        // paused; onResume builds a new one.
        if (countDownTimerSpace != null) {
            countDownTimerSpace.cancel();
            countDownTimerSpace = null;
        }
        if (batteryReceiver != null) {
            try {
                batteryReceiver.clearAbortBroadcast();
                unregisterReceiver(batteryReceiver);
                // The field is set to null only after a successful unregister, so onDestroy does
                // not unregister it a second time.
                batteryReceiver = null;
            } catch (Exception e) {
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
        }
        // The CPU timer is owned by InfoDeviceUtils, so it is fetched from there to be cancelled.
        if (InfoDeviceUtils.getCountDownTimer() != null) {
            InfoDeviceUtils.getCountDownTimer().cancel();
        }
        countTick = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SKIN) {
            if (resultCode == RESULT_OK) {
                setStyleApp();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        InfoDeviceUtils.stopThreadReadCpu();
        // Relies on onStart having created mDrawerLayoutHelper, which the lifecycle always does
        // before onStop.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    protected void onDestroy() {
        // Marks the app inactive before the readers, timers and metrics are shut down below;
        // super.onDestroy comes last.
        SharedPreferencesFile.setIsAppActive(false);
        Log.d("WTF_Service", "App closed");
        startCPU = false;

        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(run);
            handler.removeCallbacksAndMessages(null);
        }
        if (batteryReceiver != null) {
            try {
                batteryReceiver.clearAbortBroadcast();
                unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                Log.e("exception_cleaner", Log.getStackTraceString(e));
            }
        }
        if (countDownTimerSpace != null) {
            countDownTimerSpace.cancel();
            countDownTimerSpace = null;
        }
        if (InfoDeviceUtils.getCountDownTimer() != null) {
            InfoDeviceUtils.getCountDownTimer().cancel();
        }
        countTick = 0;
        InfoDeviceUtils.stopThreadReadCpu();
        ExternalAnalyticsManager.stopAllMetrics(this);
        super.onDestroy();
    }


    @Override
    public void onError() {

    }

    /**
     * Expects a JSON object holding a message per language code, an optional "default" message and
     * a numeric "version".
     */
    @Override
    public void onSuccess(String response) {
        try {
            Locale current = getResources().getConfiguration().locale;
            String currentLocale = current.getLanguage();

            JSONObject data = new JSONObject(response);
            String messageDialog = "";
            // The message is chosen by language code, for example "de", then "default", and
            // otherwise stays empty.
            if (data.has(currentLocale)) {
                messageDialog = data.getString(currentLocale);
            } else if (data.has("default")) {
                messageDialog = data.getString("default");
            }

            // getDouble throws when "version" is missing or not a number; the catch below then
            // logs it and no dialog is shown.
            final Double version = data.getDouble("version");
            if (version != null) {
                final String finalMessageDialog = messageDialog;
                // The dialog is posted to the UI thread, so it is shown correctly whichever thread
                // delivers the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showUpdateDialog(MainABTestActivity.this, version, finalMessageDialog);
                    }
                });
            }

        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws the temperature from currentTemp in the unit that is set now, using the same
        // scales and formula as the battery receiver.
        if (!SharedPreferencesFile.getCheckTempFahrenheit()) {
            tempProgressBar.setMax(100);
            tempProgressBar.setProgress(currentTemp);
            tempValue.setText(Integer.toString(currentTemp) + " ℃");
        } else {
            tempProgressBar.setMax(212);
            tempProgressBar.setProgress((int) ((currentTemp * 1.8) + 32));
            tempValue.setText(Integer.toString((int) ((currentTemp * 1.8) + 32)) + " ℉");
        }
    }

    private void fastStartActivity(Class<?> cls) {
        // The ad helper runs before navigation on both paths of the junk card.
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, cls, EventsUtils.BUTTON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getStringExtra returns null when the launch intent has no "from" extra, so the window
        // event is then sent with a null source.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        // A new helper is built on every start, and the navigation click and onStop use it.
        mDrawerLayoutHelper = new DrawerLayoutHelper(MainABTestActivity.this, drawerLayout);
    }
}
