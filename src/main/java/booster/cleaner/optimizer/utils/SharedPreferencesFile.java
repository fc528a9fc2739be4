/*
 * Keeps the app's settings, counters, flags and timestamps in one private SharedPreferences file.
 * Each value has a static getter that returns a fixed default until something is stored, and a
 * static setter that writes the value with commit(). Every method goes through the single static
 * sPref handle, so initSharedReferences must run before any other call; until then every accessor
 * throws NullPointerException. Most pairs read and write one key each, but a few derive their
 * results: two package lists grow by appending ';'-terminated names, a date flag toggles itself,
 * and theme statuses live in one JSON object that is parsed and rewritten on each access.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import booster.cleaner.optimizer.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one handle. A value committed by one
 * caller is returned to any later reader through the same SharedPreferences object.
 */
public class SharedPreferencesFile {
    /**
     * Assigned once by initSharedReferences and never cleared. While it is null, every getter and
     * setter below throws NullPointerException.
     */
    private static SharedPreferences sPref;

    /**
     * The preferences file name is the class's simple name, so renaming this class points the app
     * at a new, empty file, and earlier values would no longer be read.
     */
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName(); //  имя файла настроек
    /**
     * Only the string values are stored on disk, not the constant names, and several values differ
     * from their constant in spelling or case. Editing any value leaves the old entry orphaned,
     * and its getter falls back to the default.
     */
    private static final String APP_LOCK_LIST = "app_lock_list";
    private static final String IS_APP_CLOSED = "is_app_closed";
    private static final String APP_FIRST_START = "app_first_start";
    private static final String COUNT_CLICK_ON_BUTTONS = "count_click_on_buttons";
    private static final String COUNT_SHOW_RATE_US = "count_show_rate_us";
    private static final String LIST_PACKAGE_APP_DELETE = "list_package_app_delete";
    private static final String LIST_APP_EXCLUSION = "list_app_exclusion";
    private static final String NUMBER_THEME_APP = "number_theme_app";
    private static final String IS_CHANGE_THEME = "is_change_theme";
    private static final String PUSH_BATTERY_CHARGE = "push_battery_charge";
    private static final String TIME_PUSH_CHARGE_BATTRY = "time_push_charge_battry";
    private static final String PUSH_PRIVACY_ADVISER = "push_privacy_adviser";
    private static final String IS_CHARGE_BATTERY = "is_charge_battery";
    private static final String IS_PUSH_ACTIVITY_SMALL_BATTERY = "is_push_activity_small_battery";
    private static final String IS_PUSH_ACTIVITY_BATTERY = "is_push_activity_battery";
    private static final String IS_PUSH_ACTIVITY_CACHE = "is_push_activity_cache";
    private static final String CHECK_TEMP_FAHRENHEIT = "check_temp_fahtenheit";
    private static final String DISPLAY_LEVEL_BATTERY = "display_level_battery";
    private static final String IS_DATE_FLAG = "is_date_flag";
    private static final String SIZE_LOAD_RAM = "size_load_ram";
    private static final String SIZE_CACHE_CLEARED = "size_cache_cleared";
    private static final String PACKAGE_NAME_INSTALL_OFFER = "package_name_install_offer";
    private static final String VALUE_OFFERWALL = "value_offerwall";
    private static final String TYPE_OFFERWALL = "type_offerwall";
    private static final String COUNT_STARTED_BATTERYSAVER = "count_started_batterysaver";
    private static final String COUNT_STARTED_APP_MANAGER = "count_started_app_manager";
    private static final String COUNT_STARTED_EXC_LIST = "count_started_exc_list";
    private static final String COUNT_STARTED_SCAN_CACHE = "count_started_scan_cache";
    private static final String CHECK_LOW_BATTERY = "check_low_battery"; //Checkbox чекбокс напоминание о низком заряде батареи
    private static final String CHECK_EXCESS_GARBAGE_FILES = "check_excess_garbage_files"; //Checkbox чекбокс об избыточных мусорных файлах
    private static final String CHECK_UNNECESSARY_BACK_PROC = "check_unnecessary_back_proc"; //Checkbox чекбокс о лишних фоновых процессах
    private static final String CURRENT_OPEN_ACTIVTY_NAME = "current_open_activity_name";
    private static final String ACTIVE_DATE_CACHE = "ACTIVE_DATE_CACHE";
    private static final String START_DATE_CACHE = "START_DATE_CACHE";
    private static final String START_DATE = "start_date";
    private static final String COUNT_START = "count_start";
    private static final String COUNT_SHOW_DIALOG_UPDATE = "count_show_dialog_update";
    private static final String DONT_SHOW_UPDATE = "DontShowUpdate";
    private static final String ATTENTION_PROCESSES = "attention_processes";
    private static final String RATE_US_FLAG = "rate_us_flag";
    private static final String COUNT_RATE_US = "count_rate_us";
    private static final String SIZE_CACHE_NAME_APP = "size_cache_name_app";
    private static final String PACKAGE_NAME_CLEAR_APP = "package_name_clear_app";
    private static final String EXCEPTION_CLEARING_CACHE = "exception_clearing_cache";
    private static final String IS_CLEARING_CACHE = "is_clearing_cache";
    private static final String IS_CLEARING_WIDGET = "is_clearing_widget";
    private static final String VARIABLE_APP_PACKAGE_NAME = "variable_app_package_name";
    private static final String NUMBER_VARIABLE_APP = "number_variable_app";
    private static final String FLAG_SMALL_BATTERY = "flag_small_bannery";
    private static final String CREATED_LINK_JSON = "created_list_json";
    private static final String COUNT_WIDGET_CLEAN = "count_widget_clean";
    private static final String COIN_COUNT = "coin_count";
    private static final String IS_THEME_TWO_BOUGHT = "is_theme_two_bought";
    private static final String IS_THEME_THREE_BOUGHT = "is_theme_three_bought";
    private static final String IS_COINS_ADDED = "is_coins_added";
    private static final String STATUS_THEMES = "status_themes";
    private static final String LAST_CLEAN = "last_clean";
    private static final String PUSH_ID = "push_id";
    private static final String TIME_TO_ANALYZE = "TIME_TO_ANALYZE";
    private static final String TIME_TO_PROCESS = "TIME_TO_PROCESS";
    private static final String TIME_TO_GAME_BOOST = "TIME_TO_GAME_BOOST";
    private static final String COUNT_GAME_BOOST = "COUNT_GAME_BOOST";
    private static final String IS_APP_ACTIVE = "IS_APP_ACTIVE";
    private static final String AB_TEST_AD = "AB_TEST_AD";
    private static final String AB_TEST_GAMEPAD = "AB_TEST_GAMEPAD";
    private static final String REGULAR_CLEANING_HOUR = "REGULAR_CLEANING_HOUR";
    private static final String REGULAR_CLEANING_MINUTE = "REGULAR_CLEANING_MINUTE";
    private static final String REGULAR_CLEANING_PERIOD = "REGULAR_CLEANING_PERIOD";
    private static final String REGULAR_CLEANING_SPINNER = "REGULAR_CLEANING_SPINNER";
    private static final String IS_ACTIVE_REGULAR_CLEANING = "IS_ACTIVE_REGULAR_CLEANING";
    private static final String IS_PUSH_WIDGET_ACTIVE = "IS_PUSH_WIDGET_ACTIVE";
    private static final String IS_PUSH_ACTIVE_TIME_TO_ANALYZE = "IS_PUSH_ACTIVE_TIME_TO_ANALYZE";
    private static final String IS_PUSH_ACTIVE_TIME_TO_PROCESS = "IS_PUSH_ACTIVE_TIME_TO_PROCESS";
    private static final String AB_TEST_MAIN_SCROLL = "AB_TEST_MAIN_SCROLL";
    private static final String AB_TEST_NATIVE = "AB_TEST_NATIVE";
    private static final String AB_TEST_NATIVE_NEW = "AB_TEST_NATIVE_NEW";
    private static final String FIRST_DAY_DB_INIT = "FIRST_DAY_DB_INIT";
    private static final String TODAY_NUMBER = "TODAY_NUMBER";
    private static final String TOTAL_TODAY_CACHE = "TOTAL_TODAY_CACHE";
    private static final String UPDATE_URL = "UPDATE_URL";



    // инициализация SharedPreferences
    public static void initSharedReferences(Context context) {
        // указываем местонахождение
        if (sPref == null) {
            // The null check means only the first Context passed is used; later calls with another
            // Context do not reopen the file. MODE_PRIVATE keeps the file private to this app.
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the raw stored text. Before the first save it is the text of an empty JSON object,
     * so a caller that parses it gets no entries rather than a parse error.
     */
    public static String getAppLockList() {
        return sPref.getString(APP_LOCK_LIST, "{}");
    }

    /**
     * Replaces the whole stored text in one step; nothing is merged with the previous value, so
     * the caller must pass the complete list.
     */
    public static void setAppLockList(String list) {
        // Each setter in this class follows the same pattern: obtain a fresh Editor, put one key,
        // then commit(). commit() writes synchronously and returns only after the change is saved,
        // so every setter call is its own separate write.
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(APP_LOCK_LIST, list);
        e.commit();                          // Применение изменений
    }

    /**
     * -1 marks a value that was never stored, which lets callers tell a first run apart from a
     * stored 0.
     */
    public static int getAppFirstStart() {
        return sPref.getInt(APP_FIRST_START, -1);
    }

    public static void setAppFirstStart(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(APP_FIRST_START, count);
        e.commit();                          // Применение изменений
    }

    /**
     * Also defaults to -1 rather than 0, so a count that was never written can be told apart from
     * one reset to zero.
     */
    public static int getCountClickOnButtons() {
        return sPref.getInt(COUNT_CLICK_ON_BUTTONS, -1);
    }

    public static void setCountClickOnButtons(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_CLICK_ON_BUTTONS, count);
        e.commit();                          // Применение изменений
    }

    /**
     * Starts at 0. Nothing here increments it, so a caller that counts must read, add and write
     * the result back through the setter.
     */
    public static int getCountShowRateUs() {
        return sPref.getInt(COUNT_SHOW_RATE_US, 0);
    }

    public static void setCountShowRateUs(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_SHOW_RATE_US, count);
        e.commit();                          // Применение изменений
    }

    public static boolean isAppClosed() {
        return sPref.getBoolean(IS_APP_CLOSED, false);
    }

    public static void setIsAppClosed(boolean isAppClosed) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_APP_CLOSED, isAppClosed);
        e.commit();                          // Применение изменений
    }

    /**
     * Returns names that are each followed by ';', for example "a;b;". When nothing is stored it
     * returns "", for which String.split(";") gives one empty element rather than none.
     */
    public static String getListPackageAppExclusion() {
        return sPref.getString(LIST_APP_EXCLUSION, "");
    }

    /**
     * Appends rather than replaces: with "a;" stored, passing "b" stores "a;b;". No duplicate
     * check is made, and an empty argument still appends a lone ';', so this method can only grow
     * the list. A null argument appends the text "null;" through string concatenation.
     */
    public static void setListPackageAppExclusion(String packageApp) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(LIST_APP_EXCLUSION, getListPackageAppExclusion() + packageApp + ";");
        e.commit();                          // Применение изменений
    }

    public static String getListPackageAppDelete() {
        return sPref.getString(LIST_PACKAGE_APP_DELETE, "");
    }

    /**
     * A null argument throws NullPointerException at isEmpty() before anything is written.
     */
    public static void setListPackageAppDelete(String packageApp) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        // Same append rule as the exclusion list: each call adds the name plus ";" to the end,
        // duplicates are kept; an empty name clears the list.
        e.putString(LIST_PACKAGE_APP_DELETE, packageApp.isEmpty() ? "" : getListPackageAppDelete() + packageApp + ";");
        e.commit();                          // Применение изменений
    }

    /**
     * Boxes the primitive read, so the Boolean returned is never null.
     */
    public static Boolean isChangeTheme() {
        return sPref.getBoolean(IS_CHANGE_THEME, false);
    }

    public static void setChangeTheme(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_CHANGE_THEME, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * Reads the key twice with different defaults. When the key is unset, the first read gives 0,
     * which passes the >= 0 test, and the second read gives 1, so a fresh install reports theme 1.
     * A stored 3 returns 3, and a stored negative such as -2 returns 0.
     */
    public static int getNumberThemeApp() {
        return sPref.getInt(NUMBER_THEME_APP, 0) >= 0 ? sPref.getInt(NUMBER_THEME_APP, 1) : 0;
    }

    /**
     * Stores the number as given. A negative number is accepted here but is read back as 0 by
     * getNumberThemeApp.
     */
    public static void setNumberThemeApp(int number) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(NUMBER_THEME_APP, number);
        e.commit();                          // Применение изменений
    }

    public static boolean getPushBatteryCharge() {
        return sPref.getBoolean(PUSH_BATTERY_CHARGE, false);
    }

    public static void setPushBatteryCharge(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(PUSH_BATTERY_CHARGE, flag);
        e.commit();                          // Применение изменений
    }

    public static boolean getPushPrivacyAdviser() {
        return sPref.getBoolean(PUSH_PRIVACY_ADVISER, false);
    }

    public static void setPushPrivacyAdviser(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(PUSH_PRIVACY_ADVISER, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * Read and written with the long accessors. SharedPreferences throws ClassCastException if a
     * key is read through a getter of another type, so this key must stay long on both sides.
     */
    public static long getTimePushChargeBattery() {
        return sPref.getLong(TIME_PUSH_CHARGE_BATTRY, 0);
    }

    public static void setTimePushChargeBattery(long count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putLong(TIME_PUSH_CHARGE_BATTRY, count);
        e.commit();                          // Применение изменений
    }

    /**
     * This constant is declared among the methods rather than with the other keys, but it is still
     * a compile-time constant available to every method.
     */
    private static final String TEXT_HELP_PUSH = "text_help_push";

    /**
     * Returns the empty string until a text is saved, so isEmpty() tells a caller that no text
     * exists yet.
     */
    public static String getTextHelpPush() {
        return sPref.getString(TEXT_HELP_PUSH, "");
    }

    public static void setTextHelpPush(String text) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(TEXT_HELP_PUSH, text);
        e.commit();                          // Применение изменений
    }

    public static boolean getIsChargeBattery() {
        return sPref.getBoolean(IS_CHARGE_BATTERY, false);
    }

    public static void setIsChargeBattery(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_CHARGE_BATTERY, flag);
        e.commit();                          // Применение изменений
    }

    public static boolean getDisplayLevelBattery() {
        return sPref.getBoolean(DISPLAY_LEVEL_BATTERY, false);
    }

    public static void setDisplayLevelBattery(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(DISPLAY_LEVEL_BATTERY, flag);
        e.commit();                          // Применение изменений
    }

    public static boolean getCheckTempFahrenheit() {
        return sPref.getBoolean(CHECK_TEMP_FAHRENHEIT, false);
    }

    public static void setCheckTempFahrenheit(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(CHECK_TEMP_FAHRENHEIT, flag);
        e.commit();                          // Применение изменений
    }

    public static boolean getPushActivitySmallBattery() {
        return sPref.getBoolean(IS_PUSH_ACTIVITY_SMALL_BATTERY,false);
    }

    public static void setPushActivitySmallBattery(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_PUSH_ACTIVITY_SMALL_BATTERY, flag);
        e.commit();                          // Применение изменений
    }

    public static boolean getPushActivityBattery() {
        return sPref.getBoolean(IS_PUSH_ACTIVITY_BATTERY,false);
    }

    public static void setPushActivityBattery(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_PUSH_ACTIVITY_BATTERY, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * The push-activity flags for small battery, battery and cache all default to false and use
     * separate keys, so setting one leaves the others unchanged.
     */
    public static boolean getPushActivityCache() {
        return sPref.getBoolean(IS_PUSH_ACTIVITY_CACHE,false);
    }

    public static void setPushActivityCache(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_PUSH_ACTIVITY_CACHE, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * Returns the inverse of the stored flag. An unset key reads as false, so this method reports
     * true.
     */
    public static boolean getDateFlag() {
        return !sPref.getBoolean(IS_DATE_FLAG,false);
    }

    /**
     * Toggles the stored flag by writing getDateFlag(), which is already the inverse. A stored
     * false, or an unset key, becomes true, and a second call turns true back to false. An even
     * number of calls therefore leaves the flag as it started.
     */
    public static void setDateFlag() {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_DATE_FLAG, getDateFlag());
        e.commit();                          // Применение изменений
    }

    /**
     * Stored as a float. If the same key were ever written with another type, this read would
     * throw ClassCastException, so writes must go only through setSizeLoadRam.
     */
    public static float getSizeLoadRam() {
        return sPref.getFloat(SIZE_LOAD_RAM, 0.0f);
    }

    public static void setSizeLoadRam(float sizeCacheCleared) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putFloat(SIZE_LOAD_RAM, sizeCacheCleared);
        e.commit();                          // Применение изменений
    }

    /**
     * Defaults to 0. The size is stored as passed, with no unit conversion in this class.
     */
    public static long getSizeCacheCleared() {
        return sPref.getLong(SIZE_CACHE_CLEARED, 0);
    }

    public static void setSizeCacheCleared(long sizeCacheCleared) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putLong(SIZE_CACHE_CLEARED, sizeCacheCleared);
        e.commit();                          // Применение изменений
    }

    public static String getPackageNameInstallOffer() {
        return sPref.getString(PACKAGE_NAME_INSTALL_OFFER, "");
    }

    public static void setPackageNameInstallOffer(String value) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(PACKAGE_NAME_INSTALL_OFFER, value);
        e.commit();                          // Применение изменений
    }

    /**
     * Offer-wall value and type are separate keys with separate commits. A reader that runs
     * between the two setter calls can see a new value paired with the old type.
     */
    public static String getValueOfferWall() {
        return sPref.getString(VALUE_OFFERWALL, "");
    }

    public static void setValueOfferWall(String value) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(VALUE_OFFERWALL, value);
        e.commit();                          // Применение изменений
    }

    public static String getTypeOfferWall() {
        return sPref.getString(TYPE_OFFERWALL, "");
    }

    public static void setTypeOfferWall(String type) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(TYPE_OFFERWALL, type);
        e.commit();                          // Применение изменений
    }

    /**
     * The four started-counters share one pattern: they default to 0 and are overwritten by
     * whatever count the caller computes.
     */
    public static int getCountStartedBatterysaver() {
        return sPref.getInt(COUNT_STARTED_BATTERYSAVER, 0);
    }

    public static void setCountStartedBatterysaver(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_STARTED_BATTERYSAVER, count);
        e.commit();                          // Применение изменений
    }

    public static int getCountStartedAppManager() {
        return sPref.getInt(COUNT_STARTED_APP_MANAGER, 0);
    }

    public static void setCountStartedAppManager(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_STARTED_APP_MANAGER, count);
        e.commit();                          // Применение изменений
    }

    public static int getCountStartedExcList() {
        return sPref.getInt(COUNT_STARTED_EXC_LIST, 0);
    }

    public static void setCountStartedExcList(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_STARTED_EXC_LIST, count);
        e.commit();                          // Применение изменений
    }

    public static int getCountStartedScanCache() {
        return sPref.getInt(COUNT_STARTED_SCAN_CACHE, 0);
    }

    public static void setCountStartedScanCache(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_STARTED_SCAN_CACHE, count);
        e.commit();                          // Применение изменений
    }


    /**
     * The three reminder checkboxes default to true, so each reads as enabled until it is
     * explicitly stored as false.
     */
    public static Boolean getCheckLowBattery() {
        return sPref.getBoolean(CHECK_LOW_BATTERY, true);
    }

    /**
     * putBoolean takes a primitive, so a null Boolean here throws NullPointerException on unboxing
     * before the edit is made; the same holds for the two checkbox setters below.
     */
    public static void setCheckLowBattery(Boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(CHECK_LOW_BATTERY, flag);
        e.commit();                          // Применение изменений
    }

    public static Boolean getCheckExcessGarbageFiles() {
        return sPref.getBoolean(CHECK_EXCESS_GARBAGE_FILES, true);
    }

    public static void setCheckExcessGarbageFiles(Boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(CHECK_EXCESS_GARBAGE_FILES, flag);
        e.commit();                          // Применение изменений
    }

    public static Boolean getCheckUnnecessaryBackProc() {
        return sPref.getBoolean(CHECK_UNNECESSARY_BACK_PROC, true);
    }

    public static void setCheckUnnecessaryBackProc(Boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(CHECK_UNNECESSARY_BACK_PROC, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * Keeps only the latest name written, so the value reflects whichever caller committed last,
     * not necessarily what is on screen now.
     */
    public static String getCurrentOpenActivityName() {
        return sPref.getString(CURRENT_OPEN_ACTIVTY_NAME, "");
    }

    public static void setCurrentOpenActivityName(String name) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(CURRENT_OPEN_ACTIVTY_NAME, name);
        e.commit();                          // Применение изменений
    }

    /**
     * Returns 0 until set. Because 0 is also a storable long, callers cannot tell an unset value
     * from a stored 0.
     */
    public static long getActiveDateClean() {
        return sPref.getLong(ACTIVE_DATE_CACHE, 0);
    }

    public static void setActiveDateClean(long number) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putLong(ACTIVE_DATE_CACHE, number);
        e.commit();                          // Применение изменений
    }

    public static long getStartDateClean() {
        return sPref.getLong(START_DATE_CACHE, 0);
    }

    public static void setStartDateClean(long number) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putLong(START_DATE_CACHE, number);
        e.commit();                          // Применение изменений
    }

    public static long getStartDate() {
        return sPref.getLong(START_DATE, 0);
    }

    public static void setStartDate(long count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putLong(START_DATE, count);
        e.commit();                          // Применение изменений
    }

    /**
     * Uses the -1 sentinel, so "never started" differs from a stored count of 0.
     */
    public static int getCountStart() {
        return sPref.getInt(COUNT_START, -1);
    }

    public static void setCountStart(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_START, count);
        e.commit();                          // Применение изменений
    }

    public static int getCountDialogUpdate() {
        return sPref.getInt(COUNT_SHOW_DIALOG_UPDATE, 0);
    }

    public static void setCountDialogUpdate(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_SHOW_DIALOG_UPDATE, count);
        e.commit();                          // Применение изменений
    }

    /**
     * Reads the key "DontShowUpdate" with a default of true and returns the stored value
     * unchanged. A fresh install therefore gets true.
     */
    public static Boolean getCheckUpdate() {
        return sPref.getBoolean(DONT_SHOW_UPDATE, true);
    }

    public static void setCheckUpdate(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(DONT_SHOW_UPDATE, flag);
        e.commit();                          // Применение изменений
    }

    public static Boolean getAttentionProcesses() {
        return sPref.getBoolean(ATTENTION_PROCESSES, false);
    }

    public static void setAttentionProcesses(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(ATTENTION_PROCESSES, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * The rate-us flag and count are separate keys from COUNT_SHOW_RATE_US, and each getter reads
     * only its own key.
     */
    public static Boolean getRateUsFlag() {
        return sPref.getBoolean(RATE_US_FLAG, false);
    }

    public static void setRateUsFlag(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(RATE_US_FLAG, flag);
        e.commit();                          // Применение изменений
    }

    public static int getCountRateUs() {
        return sPref.getInt(COUNT_RATE_US, 0);
    }

    public static void setCountRateUs(int count) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_RATE_US, count);
        e.commit();                          // Применение изменений
    }

    /**
     * Boxes the primitive read, so the Long returned is never null.
     */
    public static Long getSizeCacheNameApp() {
        return sPref.getLong(SIZE_CACHE_NAME_APP, 0);
    }

    /**
     * A null size throws NullPointerException when it is unboxed for putLong, before anything is
     * written.
     */
    public static void setSizeCacheNameApp(Long size) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putLong(SIZE_CACHE_NAME_APP, size);
        e.commit();                          // Применение изменений
    }

    public static String getPackageNameClearApp() {
        return sPref.getString(PACKAGE_NAME_CLEAR_APP, "");
    }

    public static void setPackageNameClearApp(String packager) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(PACKAGE_NAME_CLEAR_APP, packager);
        e.commit();                          // Применение изменений
    }

    public static boolean getExceptionClearingCache() {
        return sPref.getBoolean(EXCEPTION_CLEARING_CACHE, false);
    }

    public static void setExceptionClearingCache(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(EXCEPTION_CLEARING_CACHE, flag);
        e.commit();                          // Применение изменений
    }

    public static boolean isCleaningWidget() {
        return sPref.getBoolean(IS_CLEARING_WIDGET, false);
    }

    public static void setCleaningWidget(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_CLEARING_WIDGET, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * The cache-clearing and widget-clearing flags are written independently; setting one never
     * clears the other.
     */
    public static boolean isClearingCache() {
        return sPref.getBoolean(IS_CLEARING_CACHE, false);
    }

    public static void setClearingCache(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_CLEARING_CACHE, flag);
        e.commit();                          // Применение изменений
    }


    /**
     * Overwrites the single stored name; no earlier value is kept.
     */
    public static void setVariableAppPackageName(String packager) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putString(VARIABLE_APP_PACKAGE_NAME, packager);
        e.commit();                          // Применение изменений
    }

    public static void setNumberVariableApp(int number) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(NUMBER_VARIABLE_APP, number);
        e.commit();                          // Применение изменений
    }


    /**
     * The key text is kept exactly as written, because that text, not the constant name,
     * identifies the saved value.
     */
    public static boolean getSmallBattery() {
        return sPref.getBoolean(FLAG_SMALL_BATTERY, false);
    }

    public static void setSmallBattery(boolean flag) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(FLAG_SMALL_BATTERY, flag);
        e.commit();                          // Применение изменений
    }

    /**
     * Returns the stored text as it is, with no parsing here. When nothing was saved it returns
     * "", which a caller that parses JSON must handle separately.
     */
    public static String getSaveCreatedLinkJson() {
        return sPref.getString(CREATED_LINK_JSON, "");
    }

    /**
     * Stores the text without checking that it is JSON, so a malformed value is kept and returned
     * later unchanged.
     */
    public static void setSaveCreatedLinksJson(String jSonLink) {
        // Начало редактирования
        SharedPreferences.Editor e = sPref.edit();
        e.putString(CREATED_LINK_JSON, jSonLink);

        e.commit();                          // Применение изменений
    }

    /**
     * Uses the -1 sentinel, so a count that was never written differs from zero cleans.
     */
    public static int getCountWidgetClean() {
        return sPref.getInt(COUNT_WIDGET_CLEAN, -1);
    }

    public static void setCountWidgetClean(int countWidgetClean) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COUNT_WIDGET_CLEAN, countWidgetClean);
        e.commit();                          // Применение изменений
    }

    /**
     * Replaces the balance outright. To add or spend coins, a caller reads getCoinCount, computes
     * the new total and writes it back; two callers doing this at the same time can overwrite each
     * other's result.
     */
    public static void setCoinCount(int coinCount) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putInt(COIN_COUNT, coinCount);
        e.commit();                          // Применение изменений
    }

    /**
     * Returns 0 until the first setCoinCount.
     */
    public static int getCoinCount() {
        return sPref.getInt(COIN_COUNT, 0);
    }

    /**
     * Stored apart from the theme-status JSON, so setting this flag does not change what
     * getStatusTheme returns.
     */
    public static void setIsThemeTwoBought(boolean isThemeTwoBought) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_THEME_TWO_BOUGHT, isThemeTwoBought);
        e.commit();                          // Применение изменений
    }

    public static boolean getIsThemeTwoBought() {
        return sPref.getBoolean(IS_THEME_TWO_BOUGHT, false);
    }

    public static void setIsThemeThreeBought(boolean isThemeTwoBought) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_THEME_THREE_BOUGHT, isThemeTwoBought);
        e.commit();                          // Применение изменений
    }

    public static boolean getIsThemeThreeBought() {
        return sPref.getBoolean(IS_THEME_THREE_BOUGHT, false);
    }

    private static final String IS_THEME_FOUR_BOUGHT = "is_theme_three_bought";
    public static void setIsThemeFourBought(boolean isThemeTwoBought) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_THEME_FOUR_BOUGHT, isThemeTwoBought);
        e.commit();                          // Применение изменений
    }

    public static boolean getIsThemeFourBought() {
        return sPref.getBoolean(IS_THEME_FOUR_BOUGHT, false);
    }

    /**
     * Defaults to false. The setter stores whatever it is given, so passing false resets the
     * marker.
     */
    public static void setIsCoinsAdded(boolean isCoinsAdded) {
        SharedPreferences.Editor e = sPref.edit();           // Начало редактирования
        e.putBoolean(IS_COINS_ADDED, isCoinsAdded);
        e.commit();                          // Применение изменений
    }

    public static boolean getIsCoinsAdded() {
        return sPref.getBoolean(IS_COINS_ADDED, false);
    }

    /**
     * Reads the whole status object, updates one entry and writes the whole object back, so the
     * other themes' entries are kept. The theme number becomes a string key; for example, 5
     * becomes "5".
     */
    public static void setStatusTheme(int numberTheme, boolean status) {
        JSONObject state_themes = getStatusThemes();
        try {
            // Stores a JSON boolean, while the default object holds the strings "true" and
            // "false". getStatusTheme accepts both forms.
            state_themes.put(String.valueOf(numberTheme), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The write happens even if put threw, so the previous object is rewritten unchanged in
        // that case. If the stored text could not be parsed, the object is empty and only this one
        // entry is saved.
        SharedPreferences.Editor e = sPref.edit();
        e.putString(STATUS_THEMES, state_themes.toString());
        e.commit();
    }

    /**
     * Returns false when the key is missing or its value is neither a boolean nor the text "true"
     * or "false": getBoolean throws JSONException, which is caught, and the initial false is
     * returned. With the default object, themes 0 and 1 read true, themes 2 to 7 read false, and 8
     * or -1 read false.
     */
    public static boolean getStatusTheme(int numberTheme) {
        JSONObject state_themes = getStatusThemes();
        boolean state_theme = false;
        try {
            state_theme = state_themes.getBoolean(String.valueOf(numberTheme));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state_theme;
    }

    /**
     * Stored as a long; getLastClean returns 0 when nothing has been recorded.
     */
    public static void setLastClean(long lastClean) {
        SharedPreferences.Editor e = sPref.edit();
        e.putLong(LAST_CLEAN, lastClean);
        e.commit();
    }

    public static long getLastClean() {
        return sPref.getLong(LAST_CLEAN, 0);
    }

    /**
     * Parses the stored status text, or the built-in default when the key is unset. A new
     * JSONObject is built on each call, so changes to it reach storage only through
     * setStatusTheme.
     */
    private static JSONObject getStatusThemes() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The default gives keys "0" and "1" the string "true" and keys "2" to "7" the string
            // "false". If parsing throws, the empty object created above is returned instead, so
            // callers never receive null.
            jsonObject = new JSONObject(sPref.getString(STATUS_THEMES, "{\"0\":\"true\",\"1\":\"true\",\"2\":\"false\",\"3\":\"false\",\"4\":\"false\",\"5\":\"false\",\"6\":\"false\",\"7\":\"false\"}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Returns 300 until a value is stored; after that it returns whatever number the caller saved
     * last.
     */
    public static int getPushId() {
        return sPref.getInt(PUSH_ID, 300);
    }

    public static void setPushId(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(PUSH_ID, number);
        e.commit();
    }

    /**
     * The analyze, process and game-boost time values and the game-boost count are plain ints that
     * default to 0; this class does not interpret them.
     */
    public static int getTimeToAnalyze() {
        return sPref.getInt(TIME_TO_ANALYZE, 0);
    }

    public static void setTimeToAnalyze(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(TIME_TO_ANALYZE, number);
        e.commit();
    }

    public static int getTimeToProcess() {
        return sPref.getInt(TIME_TO_PROCESS, 0);
    }

    public static void setTimeToProcess(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(TIME_TO_PROCESS, number);
        e.commit();
    }

    public static int getTimeToGameBoost() {
        return sPref.getInt(TIME_TO_GAME_BOOST, 0);
    }

    public static void setTimeToGameBoost(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(TIME_TO_GAME_BOOST, number);
        e.commit();
    }

    public static int getCountGameBoost() {
        return sPref.getInt(COUNT_GAME_BOOST, 0);
    }

    public static void setCountGameBoost(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(COUNT_GAME_BOOST, number);
        e.commit();
    }

    /**
     * Defaults to true, so the app reads as active before any call to setIsAppActive.
     */
    public static boolean isAppActive() {
        return sPref.getBoolean(IS_APP_ACTIVE, true);
    }

    public static void setIsAppActive(boolean number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putBoolean(IS_APP_ACTIVE, number);
        e.commit();
    }

    /**
     * This A/B getter and the gamepad, main-scroll and native ones default to -1, so callers can
     * detect that no group has been stored yet.
     */
    public static int getABTestAd() {
        return sPref.getInt(AB_TEST_AD, -1);
    }

    public static void setABTestAd(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(AB_TEST_AD, number);
        e.commit();
    }

    public static int getABTestGamepad() {
        return sPref.getInt(AB_TEST_GAMEPAD, -1);
    }

    public static void setAbTestGamepad(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(AB_TEST_GAMEPAD, number);
        e.commit();
    }

    /**
     * Hour, minute and period default to -1. No range is enforced, so values such as 25 or 61 are
     * stored as given.
     */
    public static int getRegularCleaningHour() {
        return sPref.getInt(REGULAR_CLEANING_HOUR, -1);
    }

    public static void setRegularCleaningHour(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(REGULAR_CLEANING_HOUR, number);
        e.commit();
    }

    public static int getRegularCleaningMinute() {
        return sPref.getInt(REGULAR_CLEANING_MINUTE, -1);
    }

    public static void setRegularCleaningMinute(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(REGULAR_CLEANING_MINUTE, number);
        e.commit();
    }

    public static int getRegularCleaningPeriod() {
        return sPref.getInt(REGULAR_CLEANING_PERIOD, -1);
    }

    public static void setRegularCleaningPeriod(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(REGULAR_CLEANING_PERIOD, number);
        e.commit();
    }

    /**
     * Defaults to 0 rather than -1, so an unset selection reads the same as a stored 0.
     */
    public static int getRegularCleaningSpinner() {
        return sPref.getInt(REGULAR_CLEANING_SPINNER, 0);
    }

    public static void setRegularCleaningSpinner(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(REGULAR_CLEANING_SPINNER, number);
        e.commit();
    }

    /**
     * Defaults to true, so regular cleaning reads as active before any setter call.
     */
    public static boolean isActiveRegularCleaning() {
        return sPref.getBoolean(IS_ACTIVE_REGULAR_CLEANING, true);
    }

    public static void setIsActiveRegularCleaning(boolean number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putBoolean(IS_ACTIVE_REGULAR_CLEANING, number);
        e.commit();
    }

    /**
     * Defaults to false, while the two time-to push flags below default to true. A fresh install
     * therefore reports the widget push off and the other two pushes on.
     */
    public static boolean isPushWidgetActive() {
        return sPref.getBoolean(IS_PUSH_WIDGET_ACTIVE, false);
    }

    public static void setIsPushWidgetActive(boolean number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putBoolean(IS_PUSH_WIDGET_ACTIVE, number);
        e.commit();
    }

    public static boolean isPushActiveTimeToAnalyze() {
        return sPref.getBoolean(IS_PUSH_ACTIVE_TIME_TO_ANALYZE, true);
    }

    public static void setIsPushActiveTimeToAnalyze(boolean number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putBoolean(IS_PUSH_ACTIVE_TIME_TO_ANALYZE, number);
        e.commit();
    }

    public static boolean isPushActiveTimeToProcess() {
        return sPref.getBoolean(IS_PUSH_ACTIVE_TIME_TO_PROCESS, true);
    }

    public static void setIsPushActiveTimeToProcess(boolean number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putBoolean(IS_PUSH_ACTIVE_TIME_TO_PROCESS, number);
        e.commit();
    }

    public static int getABTestMainScroll() {
        return sPref.getInt(AB_TEST_MAIN_SCROLL, -1);
    }

    public static void setABTestMainScroll(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(AB_TEST_MAIN_SCROLL, number);
        e.commit();
    }

    public static int getABTestNative() {
        return sPref.getInt(AB_TEST_NATIVE, -1);
    }

    public static void setABTestNative(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(AB_TEST_NATIVE, number);
        e.commit();
    }

    /**
     * Unlike the other A/B getters, this one defaults to 2, so an unset value cannot be told apart
     * from a stored 2.
     */
    public static int getABTestNativeNew() {
        return sPref.getInt(AB_TEST_NATIVE_NEW, 2);
    }

    public static void setABTestNativeNew(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(AB_TEST_NATIVE_NEW, number);
        e.commit();
    }

    /**
     * Uses the -1 sentinel, so callers can tell that no day has been recorded.
     */
    public static int getFirstDayDbInit() {
        return sPref.getInt(FIRST_DAY_DB_INIT, -1);
    }

    public static void setFirstDayDbInit(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(FIRST_DAY_DB_INIT, number);
        e.commit();
    }

    /**
     * The day number and that day's cache total both default to 0. They are separate keys with
     * separate commits, so updating them is two writes, not one.
     */
    public static int getTodayNumber() {
        return sPref.getInt(TODAY_NUMBER, 0);
    }

    public static void setTodayNumber(int number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putInt(TODAY_NUMBER, number);
        e.commit();
    }

    public static long getTotalTodayCache() {
        return sPref.getLong(TOTAL_TODAY_CACHE, 0);
    }

    public static void setTotalTodayCache(long number) {
        SharedPreferences.Editor e = sPref.edit();
        e.putLong(TOTAL_TODAY_CACHE, number);
        e.commit();
    }

    /**
     * Address of the update-info JSON that RequestTask fetches; R.string.update_url until set.
     */
    public static String getUpdateUrl(Context context) {
        // The resource string is loaded on every call, even when a URL is stored, because Java
        // evaluates the default argument before getString runs. The context must therefore be
        // non-null.
        return sPref.getString(UPDATE_URL, context.getString(R.string.update_url));
    }

    /**
     * Overrides the resource default. Storing null removes the key on commit, so getUpdateUrl
     * falls back to the resource again.
     */
    public static void setUpdateUrl(String url) {
        SharedPreferences.Editor e = sPref.edit();
        e.putString(UPDATE_URL, url);
        e.commit();
    }
}
