/*
 * Builds string maps of analytics parameters. Each map holds the affiliate and publisher ids from
 * string resources and a fixed app name. One variant adds the ad placement key, and another tags
 * the request as an app-wall request.
 */
package booster.cleaner.optimizer.analytics;

import android.content.Context;

import booster.cleaner.optimizer.R;

import com.inappertising.ads.ad.AdParameters;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Starts from the base map and adds the placement key taken from the ad parameters.
     */
    public static Map<String, String> constructParams(Context context, AdParameters adParams) {
        Map<String, String> params = constructParams(context);
        params.put("placement", adParams.getPlacementKey());
        return params;
    }

    public static Map<String, String> constructParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("aff", context.getString(R.string.aff_id));
        params.put("pub", context.getString(R.string.pub_id));
        params.put("app", "justcleaner");
        return params;
    }

    /**
     * Repeats the base entries instead of calling constructParams, then adds request_type
     * "appwall".
     */
    public static Map<String, String> constructParamsAppWall(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("aff", context.getString(R.string.aff_id));
        params.put("pub", context.getString(R.string.pub_id));
        params.put("app", "justcleaner");
        params.put("request_type", "appwall");
        return params;
    }
}
