/*
 * Intent action strings, each formed as the "android.intent." prefix plus the field name; a sender
 * and a receiver must use the same constant for a match.
 */
package booster.cleaner.optimizer.interfaces;

public interface IntentConstants {

    public final static String DATE_BATTERY_SMALL = "android.intent.DATE_BATTERY_SMALL";
    public final static String DATE_BATTERY = "android.intent.DATE_BATTERY";
    public final static String BATTERY_LEVEL_NATIFICATION = "android.intent.BATTERY_LEVEL_NATIFICATION";
    public final static String DATE_CLEARING_CACHE = "android.intent.DATE_CLEARING_CACHE";
    public final static String CHARGE_BATTERY = "android.intent.CHARGE_BATTERY";
}
