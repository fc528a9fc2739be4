/*
 * Shared string constants used as event keys, declared in an interface so that any implementing or
 * importing class can use them unqualified. Every value equals its field name, with one exception,
 * so a key can be found by searching for either. A key sent and one compared against it should
 * both come from here, because literals that differ only in spelling or case never match.
 */
package booster.cleaner.optimizer.interfaces;

public interface EventConstants {

    public static final String SHARE_CACHE = "SHARE_CACHE";
    public static final String SHARE_BATTERY = "SHARE_BATTERY";
    public static final String PUSH_SHOWS_ACTIVITY_CACHE = "PUSH_SHOWS_ACTIVITY_CACHE";
    public static final String SHOWS_PUSH_CLEAN_CACHE = "SHOWS_PUSH_CLEAN_CACHE";
    public static final String PUSH_SHOWS_ACTIVITY_BATTERY = "PUSH_SHOWS_ACTIVITY_BATTERY";
    public static final String SHOWS_PUSH_SMALL_BATTERY = "SHOWS_PUSH_SMALL_BATTERY";
    public static final String PUSH_SHOWS_ACTIVITY_SMALL_BATTERY = "PUSH_SHOWS_ACTIVITY_SMALL_BATTERY";
    public static final String SHOWS_PUSH_KILL_PROCESS = "SHOWS_PUSH_KILL_PROCESS";
    public static final String GET_FREE_COINS = "GET_FREE_COINS";
    public static final String GAME_ICON_OFERWALL = "GAME_ICON_OFERWALL";
    public static final String FINAL_SCREEN_OFERWALL = "FINAL_SCREEN_OFERWALL";
    /**
     * Unlike the other values, this one is mixed case and does not equal its field name, so an
     * equality check against "SKIN_DISPLAY" fails.
     */
    public static final String SKIN_DISPLAY = "Skin_Display";
    public final static String BOUGHT_GREY_SKIN = "BOUGHT_GREY_SKIN";
    public final static String BOUGHT_BLUE_SKIN = "BOUGHT_BLUE_SKIN";
    public final static String ROOT = "ROOT";
    public final static String NOT_ROOT = "NOT_ROOT";
}
