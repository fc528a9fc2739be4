// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the native-ad callbacks.
package com.inappertising.ads.net.tasks;

import com.inappertising.ads.ad.models.Ad;

public class NativeAdOptTask {

    public interface NativeAdListener {
        void onOptionLoaded(String adsJson, Ad network);

        void onOptionLoadFailed(String error);
    }
}
