/*
 * Keeps a shared, static pool of native ad entries and reports views and clicks on them. refresh()
 * asks the SDK for native ads. It appends each JSON entry to ads and the Ad that came with it to
 * adRegs, so one position from get()/current() picks matching items in both lists for click() and
 * itVisible(). state is 0 after a successful parse and -1 otherwise. The stored activity is passed
 * to every SDK and tracking call, so setActivity comes first.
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

public class NativePromo {
    private static Activity activity;
    /**
     * ads and adRegs grow together, one Ad per JSON entry. Nothing here clears them, so each
     * successful refresh appends to what is already there.
     */
    public static ArrayList<JSONObject> ads = new ArrayList<>();
    private static ArrayList<Ad> adRegs = new ArrayList<>();
    public static int currentPosition = 0;
    /**
     * -1 means nothing is loaded yet or the last load failed. isInitialized() checks for 0.
     */
    public static int state = -1;

    /**
     * Set before the request and reset in both callbacks. If the SDK never calls back, every later
     * refresh() does nothing.
     */
    private static boolean refreshInProgress = false;

    public static void refresh() {
        if (!refreshInProgress) {
            refreshInProgress = true;
            SDKManager.loadNativeAds(activity, new NativeAdOptTask.NativeAdListener() {
                @Override
                public void onOptionLoaded(String s, Ad ad) {
                    try {
                        // Every element of the array is paired with the same Ad: a 3-element array
                        // adds 3 JSON objects and the same Ad 3 times. A failed cast stops the
                        // loop before either add, so the two lists stay the same length.
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++){
                            ads.add((JSONObject) jsonArray.get(i));
                            adRegs.add(ad);
                        }
                        state = 0;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        state = -1;
                    }
                    refreshInProgress = false;
                }

                @Override
                public void onOptionLoadFailed(String s) {
                    state = -1;
                    refreshInProgress = false;
                }
            }, AdSize.DEFAULT, true);
        }
    }
    
    /**
     * Reports 0 when ads is null.
     */
    public static int total() {
        return ads == null ? 0 : ads.size();
    }
    
    public static boolean isInitialized() {
        return state == 0;
    }

    /**
     * The position advances before the read. With 3 entries, successive calls return indices 1, 2,
     * 0, 1. With no entries it returns an empty JSONObject and the position stays 0.
     */
    public static JSONObject get() {
        getPosition();
        return ads == null || ads.size() == 0 ? new JSONObject() : ads.get(currentPosition);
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
     * Tracking and opening the url sit in separate try blocks, so a tracking failure does not stop
     * the browser from opening. The position is expected to come from current().
     */
    public static void click(int position) {
        try {
            forceSendClick(adRegs.get(position), AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(), "native");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getString("url")));
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads each url in the entry's "beacons" array as a pixel, then sends an impression. A
     * missing or bad "beacons" array does not stop the impression.
     */
    public static void itVisible(int position) {
        try {
            JSONArray jsonArray = ads.get(position).getJSONArray("beacons");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            PixelLoader.loadPixels(list, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            forceSendImpression(adRegs.get(position), AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(), "native");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The click event goes to ModernTracker, and the same params map is also passed to Track.
     */
    public static void forceSendClick(Ad registry, AdParameters adParameters, String requst_type) {
        Map<String, String> params = adParameters.toMap();
        addRegParams(params, registry, requst_type);
        ModernTracker.getInstance(activity).sendEvent(ModernTracker.TrackEvent.CLICK, params);
        Track.a(activity).a(params);
    }

    /**
     * Adds nothing when registry or params is null. Keys are numbered from 1: keys ["x", "y"]
     * become reg1=x and reg2=y.
     */
    public static void addRegParams(Map<String, String> params, Ad registry, String requst_type) {
        if (registry != null && params != null) {
            params.put("network", registry.getName());
            params.put("request_type", requst_type);
            int i = 1;
            for(String key : registry.getKeys()) {
                params.put("reg" + i++, key);
            }
        }
    }
    
    /**
     * Unlike forceSendClick, the impression goes only to ModernTracker.
     */
    public static void forceSendImpression(Ad ad, AdParameters parameters, String requst_type) {
        Map<String, String> params = parameters.toMap();
        addRegParams(params, ad, requst_type);
        ModernTracker.getInstance(activity).sendEvent(ModernTracker.TrackEvent.IMPRESSION, params);
    }

    public static void setActivity(Activity a) {
        activity = a;
    }
}
