// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the parameters of an ad request.
package com.inappertising.ads.ad;

import java.util.HashMap;
import java.util.Map;

public class AdParameters {
    static final String PLACEMENT = "placement";

    private final Map<String, String> values;

    AdParameters(Map<String, String> values) {
        this.values = values;
    }

    /**
     * A new mutable copy, so callers can add their own keys.
     */
    public Map<String, String> toMap() {
        return new HashMap<>(values);
    }

    public String getPlacementKey() {
        return values.get(PLACEMENT);
    }
}
