// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the rewarded-video callbacks.
package com.inappertising.ads;

public class Video {

    public interface VideoAdListener {
        void onAdShowed();

        void onDismiss();

        void onClicked();

        void onAdLoaded();

        void onAdFailedToLoad(String error);
    }
}
