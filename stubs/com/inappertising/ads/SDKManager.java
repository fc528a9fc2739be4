// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: serves no ads; its app wall is the app's own wall screen.
package com.inappertising.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import booster.cleaner.optimizer.activities.AdviceAppWallActivity;

import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.appwall.utils.AppwallRewardListener;
import com.inappertising.ads.net.tasks.NativeAdOptTask;

/**
 * Every load answers at once, on the main looper, that no ad is available.
 */
public class SDKManager {
    private static final String PREFS = "ads_sdk";
    private static final String KEY_COUNT_RUNNING = "count_running";
    private static final String NO_AD = "No ad available";
    private static final SDKManager INSTANCE = new SDKManager();

    private static Interstitial.InterstitialListener interstitialListener;
    private static Video.VideoAdListener videoListener;

    public static SDKManager get() {
        return INSTANCE;
    }

    /**
     * Number of the app's starts, counted by ExternalAnalyticsManager.initAllMetrics.
     */
    public static int getCountRunning(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT_RUNNING, 0);
    }

    static void countRunning(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_COUNT_RUNNING, getCountRunning(context) + 1).apply();
    }

    /**
     * Opens the app's own wall screen, which shows its hint cards and no offers.
     */
    public static void showAppWall(Activity activity, boolean needShowBigOffer, String title, boolean isInfinite, boolean option) {
        Intent intent = new Intent(activity, AdviceAppWallActivity.class);
        intent.putExtra("needShowBigOffer", needShowBigOffer);
        intent.putExtra("activityTitle", title);
        intent.putExtra("isInfinite", isInfinite);
        intent.putExtra("from", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    public void showAppWall(Activity activity, boolean needShowBigOffer, String title, boolean isInfinite) {
        showAppWall(activity, needShowBigOffer, title, isInfinite, false);
    }

    public void preloadFullscreenAd(Activity activity) {
        final Interstitial.InterstitialListener listener = Interstitial.listener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdReadyFailed(Interstitial.ErrorCode.NO_FILL);
                }
            });
        }
    }

    /**
     * No ad is ever ready, so there is nothing to show.
     */
    public void showFullscreenAd(Activity activity) {
    }

    /**
     * No installs are offered, so no reward is ever paid.
     */
    public static void addRewardListener(AppwallRewardListener listener) {
    }

    public static void removeRewardListener(AppwallRewardListener listener) {
    }

    public static void loadNativeAds(Activity activity, final NativeAdOptTask.NativeAdListener listener, AdSize size, boolean promo) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onOptionLoadFailed(NO_AD);
            }
        });
    }

    public static void createVideoAd(Activity activity) {
    }

    public static void setVideoListener(Video.VideoAdListener listener) {
        videoListener = listener;
    }

    public static void preloadVideoAd() {
        final Video.VideoAdListener listener = videoListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(NO_AD);
                }
            });
        }
    }

    public static void showVideoAd() {
    }

    public static void destroyVideoAd() {
        videoListener = null;
    }

    public static void createInterstitialAd(Activity activity) {
    }

    public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void preloadInterstitialAd() {
        final Interstitial.InterstitialListener listener = interstitialListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdReadyFailed(Interstitial.ErrorCode.NO_FILL);
                }
            });
        }
    }

    public static void showInterstitialAd() {
    }

    public static void destroyInterstitialAd() {
        interstitialListener = null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
