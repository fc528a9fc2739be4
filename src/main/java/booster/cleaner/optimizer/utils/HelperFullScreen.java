/*
 * Prepares a full-screen ad for the "ir_game" placement and keeps isFullScreen in step with
 * whether one is ready. The first call registers a listener on the Interstitial for that
 * placement. Each call then asks the SDK to preload unless an ad is already marked ready.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.content.Context;

import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.models.InterstitialAd;

public class HelperFullScreen {
    /**
     * Public so callers can check whether an ad is ready; after the first call, only the listener
     * changes it within this class.
     */
    public static boolean isFullScreen;
    private static Interstitial.InterstitialListener interstitialListener = null;

    public static void initFullScreen(Context context) {
        // A null listener marks the first call; later calls, even with a different context, skip
        // registration and only preload.
        if (interstitialListener == null) {
            isFullScreen = false;
            interstitialListener = new Interstitial.InterstitialListener() {

                @Override
                public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
                    // isFullScreen turns false on either failure and true on onAdReady. onDismiss
                    // also turns it false, so a new ad is preloaded after a showing.
                    isFullScreen = false;
                }

                @Override
                public void onAdReady(InterstitialAd interstitialAd) {
                    isFullScreen = true;
                }

                @Override
                public void onAdLoadFailed(Interstitial.ErrorCode errorCode) {
                    isFullScreen = false;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                }

                @Override
                public void onAdClick(InterstitialAd interstitialAd) {

                }

                @Override
                public void onDismiss(InterstitialAd interstitialAd) {
                    isFullScreen = false;
                }
            };

            AdParameters interstitialParams = AdParametersBuilder.createTypicalBuilder(context.getApplicationContext())
                    .setPlacementKey("ir_game")
                    .build();
            Interstitial.get(context, interstitialParams).setListener(interstitialListener);
        }
        if (!isFullScreen) {
            // Because of this cast, the context must be an Activity whenever a preload is needed.
            SDKManager.get().preloadFullscreenAd((Activity) context);
        }
    }
}
