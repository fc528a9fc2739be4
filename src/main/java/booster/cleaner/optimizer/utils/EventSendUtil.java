/*
 * Maps a notification id to a push name and sends it as the "id" parameter of an analytics event
 * through ExternalAnalyticsManager. The caller supplies the event name.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;

import booster.cleaner.optimizer.interfaces.Constants;

import com.inappertising.ads.ExternalAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public class EventSendUtil implements Constants {

    public static void sendPushClickEvent(Context context, int notiID, String eventName) {
        String pushID = "";

        // Ids 1 to 4 each map to a fixed name. Any other id still sends the event, with pushID
        // left at its initial value.
        switch (notiID) {
            case 1:
                pushID = "trash_24";
                break;
            case 2:
                pushID = "booster_4";
                break;
            case 3:
                pushID = "game_booster_24";
                break;
            case 4:
                pushID = "regular_cleaning";
                break;
            default:
                break;
        }

        Map<String, String> appPrefs = new HashMap<>();
        appPrefs.put("id", pushID);
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(context, eventName, appPrefs);
    }

}
