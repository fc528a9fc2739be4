// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: keeps and sends no analytics.
package com.inappertising.ads;

import android.content.Context;

import java.util.Map;

public class ExternalAnalyticsManager {

    /**
     * Called once from the application's onCreate, so each start of the app is counted here.
     */
    public static void initAllMetrics(Context context) {
        SDKManager.countRunning(context);
    }

    public static void stopAllMetrics(Context context) {
    }

    public static void sendOnlyAppMetricsEvent(Context context, String event, Map<String, String> params) {
    }

    public static void sendOnlyAppMetricsEvent(String event, String json) {
    }
}
