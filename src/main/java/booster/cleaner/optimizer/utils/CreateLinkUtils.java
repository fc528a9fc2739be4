/*
 * Keeps an in-memory list of names that AppUtils compares against package names to skip linked
 * apps when scanning or reporting cache. The list is loaded from a JSON array string in
 * SharedPreferences and written back whole by saveCreatedLink. Additions stay in memory until
 * saveCreatedLink is called.
 */
package booster.cleaner.optimizer.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateLinkUtils {
    /**
     * Null until initMapCreatedLink or addArrayCreatedLink creates it; getArrayCreatedLink returns
     * this same object.
     */
    private static List<String> arrayCreatedLink;

    public static void initMapCreatedLink() {
        if (arrayCreatedLink == null) {
            arrayCreatedLink = new ArrayList<>();
        }
        // Clearing before loading makes each call replace the contents rather than append to them.
        arrayCreatedLink.clear();
        String jsonStr = SharedPreferencesFile.getSaveCreatedLinkJson();
        // если строка не пуста и не null
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jArray = new JSONArray(jsonStr);
                int keys = jArray.length();
                String value;
                for (int i = 0; i < keys; i++) {
                    try {
                        value = jArray.getString(i);
                    } catch (JSONException e) {
                        // An element that cannot be read as a string is kept as an empty entry, so
                        // positions stay aligned.
                        value = "";
                    }
                    arrayCreatedLink.add(value);
                }
            } catch (JSONException e) {
                // Malformed JSON leaves the list empty, since it was cleared above.
                e.printStackTrace();
            }
        }
    }

    public static void clearArrayCreatedLink() {
        arrayCreatedLink.clear();
    }

    public static List getArrayCreatedLink() {
        return arrayCreatedLink;
    }

    public static void addArrayCreatedLink(String name) {
        if (arrayCreatedLink == null) {
            arrayCreatedLink = new ArrayList<>();
        }
        arrayCreatedLink.add(name);
    }

    public static void saveCreatedLink() {
        JSONArray json = new JSONArray(arrayCreatedLink);
        // The whole list replaces the stored JSON, so removals made through clearArrayCreatedLink
        // persist as well.
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
    }
}
