/*
 * Shows the screen that comes before a junk scan. It has a themed header, how long ago the last
 * clean was, used and total space of the external cards mounted under /mnt, an ad banner, and a
 * button that opens GarbageStartAnalyzeActivity. onCreate prepares SharedPreferencesFile before
 * anything reads the theme index or the last-clean time. Then initView binds and fills the views,
 * and only after that is the toolbar coloured. Back picks one of two main screens from a stored
 * A/B value, and onDestroy releases resources, resets two stored values and sends abort analytics
 * based on the flags below.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Future;

public class GarbagePreAnalyzeActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants, Events {

    /**
     * These outcome flags and counters are read only in onDestroy, to choose which abort analytics
     * events to send; each counter is compared against zero to report "all" or "not_all".
     */
    private boolean functionSetupFilesActivate = false;

    private boolean functionUnnecessaryCacheActivate = false;

    /**
     * Set when the clear button is pressed, so leaving by that route skips the Scan_junk
     * scan-abort event.
     */
    private boolean functionScanSuccess = false;

    private boolean functionSuccess = false;

    private int functionSetupFiles = 0;

    private int functionUnnecessaryCache = 1;


    private TextView totalSizeMemoryView;

    /**
     * Static field; onDestroy sets it to null so the view is not kept after this screen is
     * destroyed.
     */
    private static View clearViewCache;

    private CoordinatorLayout header;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    private Button clearJunk;

    /**
     * Index into theme arrays such as COLOR_STATUS_BG and APP_FUNCTION_BG; it must be a valid
     * index for each of them.
     */
    private int numberTheme;

    private LinearLayout footerLayoutNavigation;
    private LayoutInflater inflater;

    private LinearLayout lastCleanTextLayout;

    private TextView lastCleanTextDesc;

    private TextView lastCleanTextValue;

    private Runnable runnable;
    private Handler handler;

    private Runnable run;

    private Cursor cursorApk;

    private DrawerLayoutHelper mDrawerLayoutHelper;

    private BannerView bannerView;

    private Future longRunningTaskFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbage_pre_analyze_layout);
        // This local toolbar becomes the action bar; the toolbar field used by colorLoadingCache
        // is assigned later, in initView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before getNumberThemeApp and initView, which both read stored preferences.
        SharedPreferencesFile.initSharedReferences(this);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView();
        // Depends on the toolbar and appBarLayout fields that initView assigns; a count of 0 bytes
        // selects the normal colour.
        colorLoadingCache(0);
    }

    /**
     * Binds views and click listeners, styles the clear button for the current theme and renders
     * the last-clean label. It then starts the banner, applies theme colours and fills in the
     * storage figures.
     */
    private void initView() {
        setTitle(getString(R.string.label_standard_junk));
        // The menu icon has no case in onClick, so its click falls through to
        // BaseActivity.onClick.
        findViewById(R.id.icon_menu).setOnClickListener(this);
        header = (CoordinatorLayout) findViewById(R.id.header);

        clearJunk = (Button) findViewById(R.id.clear_junk);

        clearJunk.setOnClickListener(this);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT < 16) {
            clearJunk.setBackgroundDrawable(drawable);
        } else {
            clearJunk.setBackground(drawable);
        }


        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);

        footerLayoutNavigation = (LinearLayout) findViewById(R.id.footer_layout_navigation);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        totalSizeMemoryView = (TextView) findViewById(R.id.total_size_memory_device);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);

        lastCleanTextLayout = (LinearLayout) findViewById(R.id.last_clean_text_layout);
        lastCleanTextDesc = (TextView) findViewById(R.id.last_clean_text_desc);
        lastCleanTextValue = (TextView) findViewById(R.id.last_clean_text_value);
        // Whole hours since the last clean, truncated by integer division; for example, 30.5 hours
        // ago gives 30.
        int h = (int) ((new Date().getTime() - SharedPreferencesFile.getLastClean()) / (1000 * 60 * 60));
        // Colour by age: under 24 hours uses low, 24 to 47 uses middle, and 48 or more uses high.
        if (h < 24) {
            lastCleanTextValue.setTextColor(getResources().getColor(R.color.appbar_bg_low));
        } else if (h >= 24 && h < 48) {
            lastCleanTextValue.setTextColor(getResources().getColor(R.color.appbar_bg_middle));
        } else {
            lastCleanTextValue.setTextColor(getResources().getColor(R.color.appbar_bg_high));
        }
        // A stored value of 0 means no clean was recorded, so the whole label row is hidden
        // instead.
        if (SharedPreferencesFile.getLastClean() != 0) {
            if (h < 24) {
                // Under one hour shows a fixed string; 1 to 23 hours shows the count with the
                // hours suffix, for example "5 " followed by it.
                if (h < 1) {
                    lastCleanTextValue.setText(getResources().getString(R.string.l_h_ago));
                } else {
                    lastCleanTextValue.setText(String.valueOf(h) + " " + getResources().getString(R.string.h_ago));
                }
            } else {
                // Converts to whole days; for example, 53 hours becomes 2.
                h = h / 24;
                lastCleanTextValue.setText(String.valueOf(h) + " " + getResources().getString(R.string.d_ago));
            }
        } else {
            lastCleanTextLayout.setVisibility(View.GONE);
        }

        // This banner is released in onDestroy through AdUtils.destroyBanner.
        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(this, bannerView);

        setViewStyle();
        receivingMemoryLoad(); 
    }

    /**
     * Re-reads the theme index. It then paints the window, header, root and footer backgrounds and
     * the last-clean description colour from the theme arrays.
     */
    private void setViewStyle() {
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));

        header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);

        lastCleanTextDesc.setTextColor(getResources().getColor(APP_TEXT_GARBAGE_COLOR[numberTheme]));

        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);

        footerLayoutNavigation.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);

    }


    /**
     * Picks the toolbar and app bar colour from a byte count: below 40 MiB is normal, below 100
     * MiB low, below 150 MiB middle, and anything else high. For example, 120 MiB gives middle,
     * and a negative count matches no branch and leaves the colours as they were.
     */
    private void colorLoadingCache(long totalSizeCacheDevice) {
        if (totalSizeCacheDevice >= 0 && totalSizeCacheDevice < 40L * 1024 * 1024) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
        } else if (totalSizeCacheDevice < 100L * 1024 * 1024) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
        } else if (totalSizeCacheDevice < 150L * 1024 * 1024) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
        } else if (totalSizeCacheDevice >= 150L * 1024 * 1024) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
        }
    }

    /**
     * Empty callback overrides; this screen takes no action on them.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void nextActivity() {

    }

    @Override
    public void updateProgress(long sizeCache) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen view with the launching intent's "from" extra, which is null when the
        // extra is absent.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawer each time the screen stops being visible.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    public void onBackPressed() {
        // Any stored A/B value other than 0 or -1 goes back to MainActivityScroll; 0 and -1 go to
        // MainABTestActivity.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
        // Finishing removes this screen from the back stack after the main screen is started.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_junk:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "clear_junk");
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(10f);
                // Greys the button and disables it, so a second tap cannot open the scan screen
                // twice.
                drawable.setColor(getResources().getColor(R.color.nv_separator_theme5));
                if (Build.VERSION.SDK_INT < 16) {
                    clearJunk.setBackgroundDrawable(drawable);
                } else {
                    clearJunk.setBackground(drawable);
                }
                clearJunk.setEnabled(false);
                // Marks the scan as started, so onDestroy does not report a scan abort.
                functionScanSuccess = true;
                fastStartActivity(GarbageStartAnalyzeActivity.class);
                break;
            default:
                // Other views, including the menu icon, are handled by BaseActivity.
                super.onClick(view);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Stores this screen's simple class name as the currently open activity.
        SharedPreferencesFile.setCurrentOpenActivityName(GarbagePreAnalyzeActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        SharedPreferencesFile.setPushActivityCache(false);
        // The future is cancelled with interruption only when runnable was set.
        if (runnable != null) {
            runnable = null;
            longRunningTaskFuture.cancel(true);
        }
        if (handler != null) {
            // Removing with a null token drops every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(run);
            handler.removeCallbacksAndMessages(null);
        }
        // The close is wrapped so that a failure is only printed and the rest of the teardown
        // continues.
        try {
            if (cursorApk != null) {
                cursorApk.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clearViewCache != null) {
            clearViewCache = null;
        }
        SharedPreferencesFile.setPackageNameClearApp("");
        System.gc();
        super.onDestroy();
        AdUtils.destroyBanner(bannerView);
        // Leaving without pressing the clear button reports Scan_junk as aborted.
        if (!functionScanSuccess) {
            AnalyticsUtils.sendFunctionScanAbort(GarbagePreAnalyzeActivity.this, "Scan_junk", null);
        }

        // Each step whose active flag is set reports "all" when its counter is above zero and
        // "not_all" otherwise.
        if (!functionSuccess) {
            if (functionSetupFilesActivate) {
                if (functionSetupFiles > 0) {
                    AnalyticsUtils.sendFunctionAbort(GarbagePreAnalyzeActivity.this, "Scan_junk",
                            "Setup_files", "all");
                } else {
                    AnalyticsUtils.sendFunctionAbort(GarbagePreAnalyzeActivity.this, "Scan_junk",
                            "Setup_files", "not_all");
                }

            }
            if (functionUnnecessaryCacheActivate) {
                if (functionUnnecessaryCache > 0) {
                    AnalyticsUtils.sendFunctionAbort(GarbagePreAnalyzeActivity.this, "Scan_junk",
                            "Unnecessary_cache", "all");
                } else {
                    AnalyticsUtils.sendFunctionAbort(GarbagePreAnalyzeActivity.this, "Scan_junk",
                            "Unnecessary_cache", "not_all");
                }
            }
        }

    }
    /**
     * Sums total and free bytes for entries under /mnt whose lower-case name contains sdcard (but
     * not sdcard2), external_sd or extsdcard. It then shows used over total in GiB; for example,
     * one 32 GiB card with 12 GiB free shows "20.00GB / 32.00GB", and with no match both figures
     * show 0.00.
     */
    private void receivingMemoryLoad() {
        double bytesAvailable = 0;
        double bytesTotal = 0;
        try {
            File extFilesDir = new File("/mnt");
            // listFiles returns null when /mnt cannot be listed; the loop then throws, the catch
            // logs the error, and the label keeps its layout text.
            File[] extFiles = extFilesDir.listFiles();

            for (File file : extFiles) {
                if ((file.getName().toLowerCase().contains("sdcard") && !file.getName().toLowerCase().contains("sdcard2"))
                        || file.getName().toLowerCase().contains("external_sd") || file.getName().toLowerCase().contains("extsdcard")) {
                    StatFs stat = new StatFs("/mnt/" + file.getName());
                    // Casting to long before multiplying keeps the product of block size and block
                    // count from overflowing int.
                    bytesTotal = bytesTotal + ((long)stat.getBlockSize() *(long)stat.getBlockCount());
                    bytesAvailable = bytesAvailable + ((long)stat.getBlockSize() * (long)stat.getAvailableBlocks());
                }
            }
            // Total minus available, in GiB, so this value is the used space.
            double sdAvailMemory = (bytesTotal / 1024)/1024/1024 - (bytesAvailable / 1024 /1024 /1024);
            int percentSdMemory = (int) (100 - ((bytesAvailable / 1024 /1024 /1024 * 100) / (bytesTotal / 1024)/1024/1024));
            // The %1$,.2f format gives two decimals with locale grouping separators; for example,
            // 1234.5 shows as 1,234.50 in an English locale.
            totalSizeMemoryView.setText(String.format("%1$,.2f", sdAvailMemory) + "GB / " + String.format("%1$,.2f", (bytesTotal / 1024)/1024/1024) + "GB");
        } catch (Exception e) {
            Log.e("exception_cleaner", Log.getStackTraceString(e));
        }

    }

    /**
     * Calls AdUtils.showFullscreenAfterClicks before launching the target screen through
     * AnalyticsUtils with the button source tag.
     */
    private void fastStartActivity(Class<?> activity) {
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, activity, EventsUtils.BUTTON);
    }


}
