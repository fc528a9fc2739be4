// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: a banner slot that never fills.
package com.inappertising.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.inappertising.ads.ad.AdParameters;

public class BannerView extends FrameLayout {
    private Listener listener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answers on the main looper that no ad is available, to the listener set by then: callers set
     * it after loadAd.
     */
    public void loadAd(AdParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
    }

    public void setLoadingOnBackground(boolean loadingOnBackground) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }
}
