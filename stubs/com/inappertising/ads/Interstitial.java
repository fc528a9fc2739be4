// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: an interstitial that never loads.
package com.inappertising.ads;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.ad.models.InterstitialAd;

public class Interstitial {
    /**
     * The listener of the fullscreen slot that SDKManager.preloadFullscreenAd answers.
     */
    static InterstitialListener listener;

    public static Interstitial get(Context context, AdParameters parameters) {
        return new Interstitial();
    }

    public void setListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public enum ErrorCode {
        NO_FILL
    }

    /**
     * Callers override either of two sets of callbacks, so every one has an empty body.
     */
    public abstract static class InterstitialListener {
        public void onOptLoadFailed(ErrorCode errorCode) {
        }

        public void onAdReady(Ad ad) {
        }

        public void onAdReadyFailed(ErrorCode errorCode) {
        }

        public void onAdShow(Ad ad) {
        }

        public void onAdClick(Ad ad) {
        }

        public void onDismiss(Ad ad) {
        }

        public void onAdReady(InterstitialAd interstitialAd) {
        }

        public void onAdLoadFailed(ErrorCode errorCode) {
        }

        public void onAdLoaded(InterstitialAd interstitialAd) {
        }

        public void onAdClick(InterstitialAd interstitialAd) {
        }

        public void onDismiss(InterstitialAd interstitialAd) {
        }
    }
}
