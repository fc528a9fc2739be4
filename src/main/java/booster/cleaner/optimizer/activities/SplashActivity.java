/*
 * Runs the launch screen. onCreate records a session start once per process, applies the saved
 * theme, sets fixed A/B values and may draw a main-screen group. It then takes one of three paths.
 * With a theme change pending it moves on at once. When the incremented start count is zero it
 * shows the privacy-policy link and a button that moves on. Otherwise it plays a loading animation
 * and either shows a fullscreen ad or schedules the move after five seconds. nextActivity picks
 * the main screen from the stored group and finishes this activity, and onDestroy stops the
 * animation and drops any queued starts.
 */
package booster.cleaner.optimizer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.CleanerApplication;
import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.analytics.AnalyticsHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.ConnectivityUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * This is splash activity.
 */
public class SplashActivity extends BaseActivity implements Constants, EventConstants, Events {

    /**
     * Theme index set by setViewStyle and used to pick entries from the theme arrays, so
     * setViewStyle must run before any lookup such as the loading animation choice.
     */
    private int numberTheme;
    private LinearLayout splashLayout;

    /**
     * Folder under external storage that holds propFile; only propFile is touched, and only by the
     * first-start Next button, which deletes it if present.
     */
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean");
    private File propFile = new File(fileDir, ".list_cache_cleaned_apps.properties");

    /**
     * Kept so onDestroy can stop the loading animation; stays null on the paths that do not start
     * it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Created lazily by nextActivityDelayed and reused by every delayed start, so onDestroy can
     * cancel all of them with one call.
     */
    private Handler delayHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Must run before any SharedPreferencesFile read below, including the theme lookup in
        // setViewStyle.
        SharedPreferencesFile.initSharedReferences(this);
        // send session start once per application run
        if (!CleanerApplication.isSessionStarted) {
            CleanerApplication.isSessionStarted = true;
            AnalyticsUtils.sendSessionStart(this);
        }
        setViewStyle();

        // These two A/B values are overwritten with fixed groups on every launch, unlike the
        // main-screen group below.
        SharedPreferencesFile.setABTestAd(0);
        SharedPreferencesFile.setABTestNativeNew(2);
        // A main-screen group is drawn only while none is stored (-1) and the SDK reports fewer
        // than two runs; the 50/50 weights give group 0 or 1, and that group is then reported.
        if (SharedPreferencesFile.getABTestMainScroll() == -1 && SDKManager.getCountRunning(this) < 2) {
            SharedPreferencesFile.setABTestMainScroll(getRandomGroupNum(new float[]{0.5F, 0.5F}));
            sendAbTestScroll(SharedPreferencesFile.getABTestMainScroll());
        }
        if (!SharedPreferencesFile.isChangeTheme()) {
            // The start count is incremented first, so the first-start branch runs when the value
            // after incrementing is zero.
            SharedPreferencesFile.setCountStart(SharedPreferencesFile.getCountStart() + 1);
            if (SharedPreferencesFile.getCountStart() == 0) {

                SharedPreferencesFile.setCountClickOnButtons(0);
                // Reports on the first-start screen whether the device appears rooted, along with
                // the common analytics parameters.
                ModernTracker.getInstance(this).sendEvent(AppUtils.isDeviceRooted() ? "ROOT" : "NOT_ROOT", AnalyticsHelper.constructParams(this));
                final TextView urlPrivacyPolicy = (TextView) findViewById(R.id.url_privacy_policy);
                SpannableString content = new SpannableString(getResources().getString(R.string.title_url_privacy_policy));
                // Underlines the whole link text by spanning from 0 to its length.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                urlPrivacyPolicy.setText(content);
                urlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.startActivity(SplashActivity.this, PrivacyPolicyActivity.class, EventsUtils.AUTO);
                    }
                });

                findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the properties file if present before leaving the first-start
                        // screen.
                        if (propFile.exists()) {
                            propFile.delete();
                        }
                        nextActivity();
                    }
                });

                // The theme-aware getDrawable overload exists from API 21; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ImageView) findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.promo_image_4, getTheme()));
                } else {
                    ((ImageView) findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.promo_image_4));
                }

                // The first-start screen hides the loading animation and, unlike the other branch,
                // leaves the pager layout visible.
                findViewById(R.id.loading_apps_manager).setVisibility(View.GONE);
            } else {
                SharedPreferencesFile.setCountClickOnButtons(0);
                findViewById(R.id.viewpager_layout).setVisibility(View.GONE);
                ImageView loadingAnimation = (ImageView) findViewById(R.id.loading_apps_manager);
                loadingAnimation.setVisibility(View.VISIBLE);
                // Picks the animation for the current theme; the background must be an
                // AnimationDrawable for the cast below to succeed.
                loadingAnimation.setBackgroundResource(ANIM_SPLASH_LOAD[numberTheme]);
                animationDrawable = (AnimationDrawable) loadingAnimation.getBackground();
                animationDrawable.start();

                // splashLayout must be assigned before setBackgroundWindow, which sets its
                // background.
                splashLayout = (LinearLayout) findViewById(R.id.splash_layout);

                setBackgroundWindow();

                long delay = 5000L;
                // With a connection the fullscreen ad is tried first. The five-second move is
                // scheduled here only when showSplashFullscreen returns false or there is no
                // connection.
                if (ConnectivityUtils.isInternetConnected(this)) {
                    if (!AdUtils.showSplashFullscreen(this)) {
                        nextActivityDelayed(delay);
                    }
                } else {
                    nextActivityDelayed(delay);
                }
            }
        } else {
            // A pending theme change skips the splash content and leaves the start count
            // unchanged.
            nextActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and clears the queued delayed starts so that a destroyed activity
        // does not launch the main screen later.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Shows the banner view's inner banner when an ad loads and hides it when loading fails;
     * runOnUiThread keeps the visibility change on the main thread whichever thread the callback
     * uses.
     */
    public static void setAdListener(final BannerView view, final Activity activity) {
        view.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.banner).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoadFailed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.banner).setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Depending on the screen proportions for splash screen selects image.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundWindow() {
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        // Uses the integer ratio height*100/width. For 768x1024 portrait, 102400/768 = 133, which
        // selects the 4:3 image; for 1080x1920, 192000/1080 = 177, which falls to the 16:9
        // default. Only an exact 133 selects 4:3.
        switch (display.getHeight() * 100 / display.getWidth()) {
            case 133:
                splashLayout.setBackgroundResource(R.drawable.splash_4_3);
                break;
            default:
                splashLayout.setBackgroundResource(R.drawable.splash_16_9);
        }
    }

    /**
     * Starts next activity.
     */
    public void nextActivity() {

        // Group 0 and the unassigned value -1 both go to MainABTestActivity; any other group goes
        // to MainActivityScroll. finish removes the splash so Back does not return to it.
        if(SharedPreferencesFile.getABTestMainScroll() == 0||SharedPreferencesFile.getABTestMainScroll() == -1) {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.AUTO);
        } else {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.AUTO);
        }
        finish();
    }

    /**
     * Starts next activity with delay
     *
     * @param delay delay time for activity
     */
    public void nextActivityDelayed(long delay) {
        // Posts nextActivity on the shared handler after delay milliseconds, creating the handler
        // on first use.
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        final Handler handler = delayHandler;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                nextActivity();
                // This handler is shared by every call, so clearing it also drops any other
                // delayed start still queued on it.
                handler.removeCallbacksAndMessages(null);
            }
        };
        handler.postDelayed(runnable, delay);
    }

    /**
     * Styles view depending on theme color
     */
    private void setViewStyle() {
        // Reads the stored theme index; every array lookup here assumes it is a valid index into
        // the theme arrays.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(COLOR_APPBAR_BG[numberTheme]);
        ((TextView) findViewById(R.id.title_privacy_policy)).setTextColor(getResources().getColor(COLOR_POLICY_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.url_privacy_policy)).setTextColor(getResources().getColor(COLOR_POLICY_TEXT[numberTheme]));
    }

    /**
     * Draws a float in [0,1) and walks the cumulative weights. With {0.5,0.5}, a draw of 0.3 falls
     * in [0,0.5] and returns 0. A draw of 0.7 fails the first range, min becomes 0.5, and 0.7 <=
     * 1.0 returns 1. If no range matches, as when the weights sum to less than the draw, it
     * returns 0.
     */
    private int getRandomGroupNum(float[] groupWeight) {
        float header;
        Random randomHeader = new Random();
        header = randomHeader.nextFloat();
        float min = 0;
        for (int i = 0; i < groupWeight.length; i++) {
            if (header >= min && header <= groupWeight[i] + min) {
                return i;
            } else {
                min += groupWeight[i];
            }
        }
        return 0;
    }

    /**
     * Each sendAbTest method sends an ab.test event whose group label is looked up by index in its
     * own constant array, so numberGroup must be a valid index for that array.
     */
    public void sendAbTestAd(int numberGroup) {
        Map<String, String> event_params = new HashMap<>();
        event_params.put("test_name", " interstitial_freq");
        event_params.put("group", AD_TEST_AD_GROUP[numberGroup]);
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(this, "ab.test",  event_params);
    }

    public void sendAbTestGamepad(int numberGroup) {
        Map<String, String> event_params = new HashMap<>();
        event_params.put("test_name", "animated_gamepad");
        event_params.put("group", AD_TEST_GAMEPAD_GROUP[numberGroup]);
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(this, "ab.test",  event_params);
    }

    public void sendAbTestScroll(int numberGroup) {
        Map<String, String> event_params = new HashMap<>();
        event_params.put("test_name", "main_screen");
        event_params.put("group", AD_TEST_SCROLL_GROUP[numberGroup]);
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(this, "ab.test",  event_params);
    }

    public void sendAbTestNative(int numberGroup) {
        Map<String, String> event_params = new HashMap<>();
        event_params.put("test_name", "native_placement");
        event_params.put("group", AD_TEST_NATIVE_GROUP[numberGroup]);
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(this, "ab.test",  event_params);
    }


}
