/*
 * Static cache of native ads loaded through SDKManager, with rotation and tracking. setActivity
 * must run first, because refresh, click, itVisible and the trackers all use the stored activity.
 * refresh appends each ad's JSON to ads and its network Ad to adRegs at the same index, so an
 * index from get or current selects both. click reports to the trackers through addRegParams and
 * then opens the ad's url, while itVisible loads the ad's beacon pixels and then reports an
 * impression.
 */
package booster.cleaner.optimizer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.net.tasks.NativeAdOptTask;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.tracking.Track;
import com.inappertising.ads.utils.PixelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Native {

    /**
     * state is 0 after a successful parse, and -1 before any load or after a failure.
     */
    public static ArrayList<JSONObject> ads = new ArrayList();
    public static int currentPosition = 0;
    private static ArrayList<Ad> adRegs = new ArrayList();
    public static int state = -1;
    private static boolean refreshInProgress = false;
    private static Activity activity;

    /**
     * Calls are ignored while a load is pending; the flag clears on success, parse error or
     * failure. Each load's ads are appended to those already held rather than replacing them.
     */
    public static void refresh() {
        if (!refreshInProgress) {
            refreshInProgress = true;

            SDKManager.loadNativeAds(activity, new NativeAdOptTask.NativeAdListener() {
                @Override
                public void onOptionLoaded(String adsJson, Ad network) {
                    try {
                        JSONArray ja = new JSONArray(adsJson);
                        // If an element is not a JSON object, the cast failure is caught and state
                        // becomes -1, but the ads appended before it stay in both lists.
                        for (int i = 0; i < ja.length(); i++) {
                            ads.add((JSONObject) ja.get(i));
                            adRegs.add(network);
                        }
                        state = 0;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        state = -1;
                    }
                    refreshInProgress = false;
                }

                @Override
                public void onOptionLoadFailed(String err) {
                    state = -1;
                    refreshInProgress = false;
                }
            }, AdSize.DEFAULT, false);


        }
    }

    public static int total() {
        return ads == null ? 0 : ads.size();
    }

    public static boolean isInitialized() {
        return state == 0;
    }

    /**
     * Advances before reading, so with 3 ads and currentPosition 0, successive calls return
     * indexes 1, 2, 0. With no ads the position resets to 0 and an empty JSONObject is returned.
     */
    public static JSONObject get() {
        getPosition();
        return ads != null && ads.size() != 0 ? ads.get(currentPosition) : new JSONObject();
    }

    private static void getPosition() {
        currentPosition++;
        if (currentPosition >= ads.size()) {
            currentPosition = 0;
        }
    }

    public static int current() {
        return currentPosition;
    }

    /**
     * Each step has its own try, so a tracking failure still lets the url open. The new-task flag
     * is needed because the intent starts from the application context, not an activity.
     */
    public static void click(int current) {

        try {

            Native.forceSendClick(
                    adRegs.get(current),
                    AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(),
                    "native");

        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ads.get(current).getString("url")));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(i);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Beacon pixels load first and the impression is sent second; each has its own try, so a
     * failure in one does not skip the other.
     */
    public static void itVisible(int pos) {

        try {
            JSONArray beaconsObj = ads.get(pos).getJSONArray("beacons");

            List<String> strings = new ArrayList<>();

            for (int i = 0; i < beaconsObj.length(); i++) {
                strings.add(beaconsObj.getString(i));
            }
            PixelLoader.loadPixels(strings, activity);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            Native.forceSendImpression(
                    adRegs.get(pos),
                    AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(),
                    "native");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike the impression path, the click path also passes the map to Track.
     */
    public static void forceSendClick(Ad vastAd, AdParameters adParams, String requst_type) {
        Map paramsMap = adParams.toMap();
        Native.addRegParams(paramsMap, vastAd, requst_type);
        ModernTracker.getInstance(activity).sendEvent(ModernTracker.TrackEvent.CLICK, paramsMap);
        Track.a(activity).a(paramsMap);
    }

    /**
     * Does nothing if the ad or map is null. Otherwise it adds network and request_type, then
     * numbers the ad's keys from 1, so keys ["x","y"] add reg1=x and reg2=y.
     */
    public static void addRegParams(Map<String, String> paramsMap,
                                    Ad vastAd,
                                    String requst_type) {
        if (vastAd == null || paramsMap == null) return;
        paramsMap.put("network", vastAd.getName());
        paramsMap.put("request_type", requst_type);

        int j = 1;
        for (String str : vastAd.getKeys()) {
            paramsMap.put("reg" + j, str);
            j++;
        }
    }

    public static void forceSendImpression(Ad vastAd, AdParameters adParams, String requst_type) {
        Map paramsMap = adParams.toMap();
        Native.addRegParams(paramsMap, vastAd, requst_type);
        ModernTracker.getInstance(activity).sendEvent(ModernTracker.TrackEvent.IMPRESSION, paramsMap);
    }

    public static void setActivity(Activity act) {
        activity = act;
    }
}
