/*
 * Builds the ad request parameters from the app's string resources, with a fixed placement key,
 * smart-banner size and scale-to-fit turned on.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;

import booster.cleaner.optimizer.R;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;

public class AdParamUtils {
    public static AdParameters getAdParams(Context context) {
        // Every call reads the four keys from resources, so they can change per build flavour or
        // locale without code changes.
        AdParameters params = new AdParametersBuilder().
                setAppKey(context.getString(R.string.app_key)).
                setPublisherId(context.getString(R.string.pub_id)).
                setAffId(context.getString(R.string.aff_id)).
                setPlacementKey("r_game").
                        setMarket(context.getString(R.string.market)).
                        setScaleToFit(true).
                        setSize(AdSize.SMART_BANNER).

                        build();
        return params;
    }
}
