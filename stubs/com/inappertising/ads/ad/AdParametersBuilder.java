// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: builds AdParameters.
package com.inappertising.ads.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdParametersBuilder {
    private final Map<String, String> values = new HashMap<>();

    public static AdParametersBuilder createTypicalBuilder(Context context) {
        return new AdParametersBuilder();
    }

    public static AdParametersBuilder createTypicalBuilder(Context context, String placementKey) {
        return new AdParametersBuilder().setPlacementKey(placementKey);
    }

    public AdParametersBuilder setAppKey(String appKey) {
        return set("app_key", appKey);
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        return set("pub_id", publisherId);
    }

    public AdParametersBuilder setAffId(String affId) {
        return set("aff_id", affId);
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        return set(AdParameters.PLACEMENT, placementKey);
    }

    public AdParametersBuilder setMarket(String market) {
        return set("market", market);
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        return set("scale_to_fit", String.valueOf(scaleToFit));
    }

    public AdParametersBuilder setSize(AdSize size) {
        return set("size", size.name());
    }

    public AdParameters build() {
        return new AdParameters(new HashMap<>(values));
    }

    private AdParametersBuilder set(String key, String value) {
        values.put(key, value);
        return this;
    }
}
