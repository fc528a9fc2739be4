// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: keeps and sends no clicks.
package com.inappertising.ads.tracking;

import android.content.Context;

import java.util.Map;

public class Track {
    private static final Track INSTANCE = new Track();

    public static Track a(Context context) {
        return INSTANCE;
    }

    public void a(Map<String, String> params) {
    }
}
