/*
 * Runs a randomly timed progress sequence with a themed frame animation and a banner ad, then
 * opens BatteryCoolingPostActivity. startAnimLoading posts a self-repeating runnable on the shared
 * handler, and stopAnimLoading clears that handler from Back and onDestroy. Analytics get
 * scan-start events in onStart, success events when the countdown ends, and abort events only if
 * Back comes first. functionSuccess records which of the last two happened.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.util.Random;

public class BatteryCoolingActivity extends BaseActivity implements Constants {

    private FrameLayout root;
    private ProgressBar progressBar;
    private TextView batteryCoolingTitle;
    private TextView txtResultLoading;
    /**
     * Set only when the countdown reaches zero; Back checks it to decide whether to report an
     * abort.
     */
    private boolean functionSuccess = false;
    private ImageView imgAnimLoading;
    private AnimationDrawable animationDrawable;
    /**
     * Created with the activity, so its runnables run on the thread that constructs it, where view
     * updates are allowed.
     */
    private Handler handler = new Handler();
    private BannerView bannerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_cooling);
        initView();
        setStyleApp();
        // Must follow initView, since the countdown writes to progressBar.
        startAnimLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        AnalyticsUtils.sendFunctionActivate(this, "Battery_cooling", null, null);
        AnalyticsUtils.sendFunctionScanStart(this, "Battery_cooling");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would open the result screen from a destroyed activity.
        stopAnimLoading();
        AdUtils.destroyBanner(bannerView);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onBackPressed() {
        // Cancelled first so a pending tick cannot open the result screen after the user has left.
        stopAnimLoading();
        if (!functionSuccess) {
            AnalyticsUtils.sendFunctionScanAbort(this, "Battery_cooling", null);
            AnalyticsUtils.sendFunctionAbort(this, "Battery_cooling", null, null);
        }
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1) {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        }
    }

    private void startAnimLoading() {
        Runnable r = new Runnable() {
            // Each runnable keeps its own countdown, taken once from the random duration.
            int count = getRandomAnimationDuration();

            @Override
            public void run() {
                // Decrementing before the check means the first tick already shows count - 1.
                count--;
                if (count > 0) {
                    // 100 / count is integer division, so a start of 5 gives 25, 33, 50 and 100 on
                    // successive ticks.
                    float number = 100 / count;
                    progressBar.setProgress((int) number);
                    // Reschedules itself every second until the count reaches zero.
                    handler.postDelayed(this, 1000);
                } else {
                    progressBar.setProgress(100);
                    functionSuccess = true;
                    AnalyticsUtils.sendFunctionScanSuccess(BatteryCoolingActivity.this, "Battery_cooling", null);
                    AnalyticsUtils.sendFunctionSuccess(BatteryCoolingActivity.this, "Battery_cooling", null, null);
                    // This branch does not repost, so the sequence ends here.
                    fastStartActivity(BatteryCoolingPostActivity.class);
                }
            }
        };
        // The first tick runs at once on the calling thread and later ticks come through the
        // handler; with a start of 5 the result screen opens after 4 seconds.
        r.run();
    }

    private void stopAnimLoading() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private int getRandomAnimationDuration() {
        // nextInt(4) yields 0 to 3, so the count is 5 to 8 and the countdown lasts 4 to 7 seconds.
        return (new Random().nextInt(4) + 5);
    }

    private void setStyleApp() {
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        // These views are null-checked, but imgAnimLoading is used directly, so the layout must
        // contain that view.
        if (root != null) {
            root.setBackgroundColor(getResources().getColor(COLOR_COOLING_BG[numberTheme]));
        }
        if (progressBar != null) {
            progressBar.setProgressDrawable(getResources().getDrawable(DRAW_PROGRESS_CHECK_BG[numberTheme]));
        }
        if (batteryCoolingTitle != null) {
            batteryCoolingTitle.setTextColor(getResources().getColor(COLOR_PROGRESS_CHECK_TEXT[numberTheme]));
        }
        if (txtResultLoading != null) {
            txtResultLoading.setTextColor(getResources().getColor(COLOR_COOLING_TEXT[numberTheme]));
        }
        imgAnimLoading.setBackgroundResource(ANIM_LOADING[numberTheme]);
        // The cast requires the themed background resource to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imgAnimLoading.getBackground();
        animationDrawable.start();
    }

    private void initView() {
        root = (FrameLayout) findViewById(R.id.root);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        batteryCoolingTitle = (TextView) findViewById(R.id.battery_cooling_title);
        txtResultLoading = (TextView) findViewById(R.id.txt_result_loading);
        imgAnimLoading = (ImageView) findViewById(R.id.img_anim_loading);
        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(this, bannerView);
    }

    private void fastStartActivity(Class<?> targetClass) {
        // Runs before every navigation made through this method.
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, targetClass, EventsUtils.BUTTON);
    }
}
