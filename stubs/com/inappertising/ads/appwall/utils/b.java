// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: gives a wall's ad parameters.
package com.inappertising.ads.appwall.utils;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public AdParameters a(Context context, String placementKey, boolean isIncent) {
        return AdParametersBuilder.createTypicalBuilder(context, placementKey).build();
    }
}
