/*
 * Static helpers that drive an ad SDK for the app's screens: banner and 300x250 views that hide
 * themselves when loading fails, a rewarded video that adds coins, interstitials shown after
 * button clicks or at splash, and native ad blocks filled from the Native source. Static flags
 * hold the SDK state between calls. initVideo and the interstitial helpers create the SDK object
 * once, replace its listener and preload it, and the matching destroy methods clear the flags so
 * the next call creates a fresh one. The splash interstitial path hands control to the main screen
 * from its listener, so the splash activity moves on only after the ad fails or is dismissed. The
 * click and splash interstitials share one SDK slot and a flag that stops both from appearing in
 * one launch.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.MainABTestActivity;
import booster.cleaner.optimizer.activities.MainActivityScroll;
import booster.cleaner.optimizer.activities.SplashActivity;

import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.Video;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.views.BannerView;
import com.inappertising.ads.views.RectangleView;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class AdUtils {
    /**
     * Caps the "please wait" toasts per showVideo call. Polling runs every 500 ms, so after ten
     * toasts, about five seconds, it keeps waiting without further toasts.
     */
    private static final int MAXIMUM_TOAST_VIDEO_LOADING_SHOWING_COUNT = 10;

    /**
     * Set by initVideo and cleared only by destroyVideo; showVideo keeps retrying only while this
     * is true.
     */
    public static boolean isVideoCreated = false;
    /**
     * Set when the SDK reports a loaded video; showVideo shows the ad once it sees this.
     */
    public static boolean isVideoPreload = false;
    /**
     * Set on load failure; showVideo then stops polling and reports that no video is available.
     */
    public static boolean isVideoFailed = false;
    /**
     * Guards creation of the click-triggered interstitial and is cleared by destroyFullscreen.
     */
    public static boolean isFullscreenCreated = false;
    /**
     * Guards creation of the splash interstitial and is also cleared by destroyFullscreen.
     */
    public static boolean isSplashFullscreenCreated = false;

    /**
     * Reset at the start of each showVideo call.
     */
    private static int toastVideoLoadingShowingCount;
    /**
     * Set by showSplashFullscreen when a splash interstitial is scheduled. While it is true,
     * showFullscreenAfterClicks neither counts clicks nor shows an ad.
     */
    private static boolean showFullscreenAfterSplash = false;

    /*init Banner*/
    public static void initBanner(Context context, final BannerView banner) {

        AdParametersBuilder paramsBuilder = AdParametersBuilder.createTypicalBuilder(context);
        banner.loadAd(paramsBuilder.build());

        banner.setLoadingOnBackground(true);
        banner.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                // View.findViewById also matches the view itself, so this toggles the banner when
                // the banner's own id is R.id.banner.
                banner.findViewById(R.id.banner).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadFailed() {
                banner.findViewById(R.id.banner).setVisibility(View.GONE);
            }
        });
    }

    /*init Rectangle View*/
    public static void initRectangleView(Context context, final RectangleView rectangleView) {
        AdParametersBuilder paramsBuilder = AdParametersBuilder.createTypicalBuilder(context);
        paramsBuilder.setSize(AdSize.RECTANGLE_300x250);
        rectangleView.loadAd(paramsBuilder.build());

        rectangleView.setLoadingOnBackground(true);
        rectangleView.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                rectangleView.findViewById(R.id.rectangle_view).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadFailed() {
                rectangleView.findViewById(R.id.rectangle_view).setVisibility(View.GONE);
            }
        });
    }

    /*OnDestroy Banner*/
    public static void destroyBanner(BannerView banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    /*OnDestroy Rectangle*/
    public static void destroyRectangle(RectangleView rectangleView) {
        if (rectangleView != null) {
            rectangleView.destroy();
        }
    }

    /*Video*/
    public static void initVideo(final Activity context) {
        // The SDK video object is created once until destroyVideo. The listener is replaced on
        // every call, so the failure toast uses the latest activity.
        if (!isVideoCreated) {
            SDKManager.createVideoAd(context);
            isVideoCreated = true;
        }

        SDKManager.setVideoListener(new Video.VideoAdListener() {

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onDismiss() {
                // Adds 5 coins whenever the video is dismissed, for example 20 becomes 25.
                int coins = SharedPreferencesFile.getCoinCount();
                SharedPreferencesFile.setCoinCount(coins + 5);
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onAdLoaded() {
                isVideoPreload = true;
            }

            @Override
            public void onAdFailedToLoad(String s) {
                // Lets a running showVideo loop stop on its next tick.
                isVideoFailed = true;
                Toast.makeText(context, context.getString(R.string.video_ad_not_available), Toast.LENGTH_LONG).show();
            }
        });
        SDKManager.preloadVideoAd();
    }

    /**
     * Resets all three video flags so the next initVideo creates and preloads a new video ad.
     */
    public static void destroyVideo() {
        SDKManager.destroyVideoAd();
        isVideoCreated = false;
        isVideoPreload = false;
        isVideoFailed = false;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a Looper
     * thread such as the UI thread. The runnable runs at once and then every 500 ms. Each run
     * shows the ad if it is preloaded, reposts itself if the video was only created, or stops with
     * a toast if loading failed. If the video was never created, the loop ends after the first
     * run.
     */
    public static void showVideo(final Activity context) {
        toastVideoLoadingShowingCount = 0;
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                if (!isVideoFailed) {
                    // Post-increment compares the old value, so toasts appear on runs 1 through
                    // 10, including the run that shows the ad.
                    if (toastVideoLoadingShowingCount++ < MAXIMUM_TOAST_VIDEO_LOADING_SHOWING_COUNT) {
                        Toast.makeText(context, context.getString(R.string.video_ad_wait), Toast.LENGTH_LONG).show();
                    }
                    if (isVideoPreload) {
                        SDKManager.showVideoAd();
                        // The handler is local to this call, so this clears only this loop's
                        // pending posts.
                        handler.removeCallbacksAndMessages(null);
                    } else if (isVideoCreated) {
                        handler.postDelayed(this, 500);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.video_ad_not_available), Toast.LENGTH_LONG).show();
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        handler.post(runnable);
    }

    /*Fullscreen after button clicks*/
    public static void showFullscreenAfterClicks(final Activity context) {
        // Only A/B variant 0 counts clicks. A stored count of -1 means the interstitial was
        // already triggered, and no more clicks are counted until the preference changes.
        if (SharedPreferencesFile.getABTestAd() == 0) {
            int count = SharedPreferencesFile.getCountClickOnButtons();

            if ((count != -1) && (!showFullscreenAfterSplash)) {
                // Example: stored 2 becomes 3, the re-read equals 3, and the ad is scheduled;
                // later clicks see -1 and do nothing.
                SharedPreferencesFile.setCountClickOnButtons(++count);

                if (SharedPreferencesFile.getCountClickOnButtons() == 3) {

                    // Posting defers initFullscreen until after the current message, for example
                    // the click handler, has finished.
                    final Handler handler = new Handler();
                    final Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            initFullscreen(context);

                            handler.removeCallbacksAndMessages(null);
                        }
                    };
                    handler.post(run);

                    // Writes the sentinel at once after scheduling, so a quick fourth click cannot
                    // schedule the ad a second time.
                    SharedPreferencesFile.setCountClickOnButtons(-1);
                }
            }
        }
    }

    /*Fullscreen on Splash*/
    public static boolean showSplashFullscreen(final SplashActivity activity) {
        boolean wasFullscreenShown = false;
        // Triggers on odd launch counts: for counts 1, 3 and 5, (n - 1) % 2 is 0, while 0, 2 and 4
        // do not trigger. The != 0 check rules out the very first value.
        if (((SharedPreferencesFile.getCountStart() - 1) % 2 == 0) && (SharedPreferencesFile.getCountStart() != 0)) {
            wasFullscreenShown = true;
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    initSplashFullscreen(activity);
                    handler.removeCallbacksAndMessages(null);
                }
            };
            handler.post(runnable);
            // Suppresses the click-triggered interstitial for the rest of this launch.
            showFullscreenAfterSplash = true;
        } else {
            showFullscreenAfterSplash = false;
        }
        // True means the interstitial listener will start the main screen and finish the splash.
        return wasFullscreenShown;
    }

    /**
     * Both creation flags are cleared because the click and splash paths share the single SDK
     * interstitial.
     */
    public static void destroyFullscreen() {
        SDKManager.destroyInterstitialAd();
        isFullscreenCreated = false;
        isSplashFullscreenCreated = false;
    }

    private static void initFullscreen(final Activity context) {
        if (!isFullscreenCreated) {
            // Destroying first drops any interstitial left over from the other path before
            // creating one bound to this activity.
            SDKManager.destroyInterstitialAd();
            SDKManager.createInterstitialAd(context);

            isFullscreenCreated = true;
        }
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {

            }

            @Override
            public void onAdReady(Ad ad) {
                // Shows the interstitial as soon as it is preloaded.
                SDKManager.showInterstitialAd();
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {

            }

            @Override
            public void onAdShow(Ad ad) {
            }

            @Override
            public void onAdClick(Ad ad) {
            }

            @Override
            public void onDismiss(Ad ad) {
                // After dismissal the next initFullscreen creates a new interstitial.
                destroyFullscreen();
            }
        });
        SDKManager.preloadInterstitialAd();
    }

    private static void initSplashFullscreen(final SplashActivity activity) {
        if (!isSplashFullscreenCreated) {
            SDKManager.destroyInterstitialAd();
            SDKManager.createInterstitialAd(activity);

            isSplashFullscreenCreated = true;
        }
        // Load failure, ready failure and dismissal each destroy the interstitial and move on to
        // the main screen; show and click do nothing.
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
                destroyFullscreen();
                startMainActivity(activity);
            }

            @Override
            public void onAdReady(Ad ad) {
                SDKManager.showInterstitialAd();
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
                destroyFullscreen();
                startMainActivity(activity);
            }

            @Override
            public void onAdShow(Ad ad) {
            }

            @Override
            public void onAdClick(Ad ad) {
            }

            @Override
            public void onDismiss(Ad ad) {
                destroyFullscreen();
                startMainActivity(activity);
            }
        });
        SDKManager.preloadInterstitialAd();
    }

    private static void startMainActivity(SplashActivity activity) {

        // Variants 0 and -1 open MainABTestActivity; any other value opens MainActivityScroll.
        if ((SharedPreferencesFile.getABTestMainScroll() == 0) || (SharedPreferencesFile.getABTestMainScroll() == -1)) {
            AnalyticsUtils.startActivity(activity, MainABTestActivity.class, EventsUtils.BUTTON);
        } else {

            AnalyticsUtils.startActivity(activity, MainActivityScroll.class, EventsUtils.BUTTON);
        }

        // Finishing removes the splash from the back stack once the main screen starts.
        activity.finish();
    }

    /*Native ads*/
    public static void setVisibleNativeForABTest(final Activity activity) {
        // Variants -1, 0, 1 and 2 all hide the first two native blocks and show the third. Any
        // other value leaves visibility unchanged. A block missing from the layout is skipped.
        switch (SharedPreferencesFile.getABTestNativeNew()) {
            case -1:

                if (activity.findViewById(R.id.native_layout) != null) {
                    activity.findViewById(R.id.native_layout).setVisibility(View.GONE);
                }
                if (activity.findViewById(R.id.native_second_layout) != null) {
                    activity.findViewById(R.id.native_second_layout).setVisibility(View.GONE);
                }
                if (activity.findViewById(R.id.native_third_layout) != null) {
                    activity.findViewById(R.id.native_third_layout).setVisibility(View.VISIBLE);
                }
                break;

            case 0:

                if (activity.findViewById(R.id.native_layout) != null) {
                    activity.findViewById(R.id.native_layout).setVisibility(View.GONE);
                }
                if (activity.findViewById(R.id.native_second_layout) != null) {
                    activity.findViewById(R.id.native_second_layout).setVisibility(View.GONE);
                }
                if (activity.findViewById(R.id.native_third_layout) != null) {
                    activity.findViewById(R.id.native_third_layout).setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                if (activity.findViewById(R.id.native_layout) != null) {
                    activity.findViewById(R.id.native_layout).setVisibility(View.GONE);
                }
                if (activity.findViewById(R.id.native_second_layout) != null) {
                    activity.findViewById(R.id.native_second_layout).setVisibility(View.GONE);
                }

                if (activity.findViewById(R.id.native_third_layout) != null) {
                    activity.findViewById(R.id.native_third_layout).setVisibility(View.VISIBLE);
                }
                break;

            case 2:

                if (activity.findViewById(R.id.native_layout) != null) {
                    activity.findViewById(R.id.native_layout).setVisibility(View.GONE);
                }
                if (activity.findViewById(R.id.native_second_layout) != null) {
                    activity.findViewById(R.id.native_second_layout).setVisibility(View.GONE);
                }

                if (activity.findViewById(R.id.native_third_layout) != null) {
                    activity.findViewById(R.id.native_third_layout).setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills each native block present in the activity's layout, in order first, second, third,
     * through startNative.
     */
    public static void initNativeForABTest(final Activity activity) {

        if (activity.findViewById(R.id.native_layout) != null) {
            LinearLayout nativeLayout = (LinearLayout) activity.findViewById(R.id.native_layout);
            TextView nativeTitle = (TextView) activity.findViewById(R.id.native_title_tv);
            TextView nativeDesc = (TextView) activity.findViewById(R.id.native_desc_tv);
            ImageView nativeMainImage = (ImageView) activity.findViewById(R.id.native_img);
            startNative(nativeLayout, nativeTitle, nativeDesc, nativeMainImage, activity);
        }

        if (activity.findViewById(R.id.native_second_layout) != null) {
            LinearLayout nativeSecondLayout = (LinearLayout) activity.findViewById(R.id.native_second_layout);
            TextView nativeSecondTitle = (TextView) activity.findViewById(R.id.native_second_title_tv);
            TextView nativeSecondDesc = (TextView) activity.findViewById(R.id.native_second_desc_tv);
            ImageView nativeSecondMainImage = (ImageView) activity.findViewById(R.id.native_second_img);
            startNative(nativeSecondLayout, nativeSecondTitle, nativeSecondDesc, nativeSecondMainImage, activity);
        }

        if (activity.findViewById(R.id.native_third_layout) != null) {
            LinearLayout nativeThirdLayout = (LinearLayout) activity.findViewById(R.id.native_third_layout);
            TextView nativeThirdTitle = (TextView) activity.findViewById(R.id.native_third_title_tv);
            TextView nativeThirdDesc = (TextView) activity.findViewById(R.id.native_third_desc_tv);
            ImageView nativeThirdMainImage = (ImageView) activity.findViewById(R.id.native_third_img);
            startNative(nativeThirdLayout, nativeThirdTitle, nativeThirdDesc, nativeThirdMainImage, activity);
        }

    }

    private static void startNative(final LinearLayout nativeLayout, TextView nativeTitle, TextView nativeDesc, ImageView nativeMainImage, Context context) {
        // current() is read after itVisible and kept in a final local, so the click listener
        // reports the position filled here even if Native's current position changes later.
        JSONObject jsonObject = Native.get();
        Native.itVisible(Native.current());
        final int currentPos = Native.current();
        // A missing key or null object is caught and printed. The views keep their previous
        // content, and the click listener and empty check still run.
        try {
            nativeTitle.setText(jsonObject.get("title").toString());
            nativeDesc.setText(jsonObject.get("description").toString());
            Picasso.with(context).load(jsonObject.get("image").toString()).into(nativeMainImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Native.click(currentPos);
            }
        });
        // Hides the block after filling when Native has no ads, so an empty source never leaves a
        // visible, clickable block.
        if (Native.ads.size() == 0) {
            nativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses NativePromo and its "icon" image key. The layout is set GONE at the start, and nothing
     * in this method makes it visible again.
     */
    private static void startNativePromo(final LinearLayout nativeLayout, TextView nativeTitle, TextView nativeDesc, ImageView nativeMainImage, Context context) {
        nativeLayout.setVisibility(View.GONE);
        JSONObject jsonObject = NativePromo.get();
        NativePromo.itVisible(NativePromo.current());
        final int currentPos = NativePromo.current();
        try {
            nativeTitle.setText(jsonObject.get("title").toString());
            nativeDesc.setText(jsonObject.get("description").toString());
            Picasso.with(context).load(jsonObject.get("icon").toString()).into(nativeMainImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NativePromo.click(currentPos);
            }
        });
        // Same empty-source check as startNative, against NativePromo.ads.
        if (NativePromo.ads.size() == 0) {
            nativeLayout.setVisibility(View.GONE);
        }
    }
}
