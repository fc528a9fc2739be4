// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: keeps and sends no events.
package com.inappertising.ads.tracking;

import android.content.Context;

import java.util.Map;

public class ModernTracker {
    private static final ModernTracker INSTANCE = new ModernTracker();

    public static ModernTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void sendEvent(String event, Map<String, String> params) {
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
    }

    public enum TrackEvent {
        CONVERSION, CLICK, IMPRESSION
    }
}
