/*
 * Holds the app's shared compile-time values: string keys, numeric ids for notifications and
 * events, two package-name lists, timing numbers and a long run of per-theme resource tables. Each
 * table is an int array of Android resource ids indexed by a zero-based theme number, so index 0
 * picks the resource whose name ends in theme1 (or _1, or first). Most tables have eight entries,
 * one has three and a final group has two. Interface fields are implicitly public, static and
 * final, so the array references cannot be reassigned, but their elements can, and every reader
 * shares the one instance. A theme number that goes past a table's length throws
 * ArrayIndexOutOfBoundsException.
 */
package booster.cleaner.optimizer.interfaces;

import booster.cleaner.optimizer.R;

/**
 * This interface contains all constants used in app
 */
public interface Constants {
    /**
     * The product 1 * 60 * 60 * 1000 is 3,600,000, which is one hour when read as milliseconds.
     * All four factors are int literals, so the multiplication runs in int and only the result
     * widens to long. An hour count of 597 or more would overflow int before widening (597 *
     * 3,600,000 is above 2,147,483,647) unless one factor is written as a long literal such as 1L.
     */
    long APP_LIFE_TIME = 1 * 60 * 60 * 1000;
    /**
     * This is a compile-time constant String, so the compiler copies its value into every class
     * that reads it. Changing it therefore needs those classes recompiled as well, not just this
     * interface.
     */
    String TAG = "just_cleaner";
    /**
     * GAME_BOOSTER_24, BOOSTER_4, TRASH_24 and REGULAR_CLEANING hold lowercase copies of their own
     * names. Anything compared against them must match that exact text, case included.
     */
    String GAME_BOOSTER_24 = "game_booster_24";
    /**
     * BOOSTER_4 differs from GAME_BOOSTER_24 only by its prefix and suffix. An exact equals()
     * tells the two apart, but a contains("booster") test would be true for both.
     */
    String BOOSTER_4 = "booster_4";
    /**
     * The numeric id PUSH_ID_TRASH_24 (0x1) further down shares this key's name, but nothing in
     * this interface links the two constants. Renaming or renumbering one leaves the other as it
     * was.
     */
    String TRASH_24 = "trash_24";
    /**
     * This key shares its name with the four period codes below and with PUSH_ID_REGULAR_CLEANING.
     * Each is a separate constant with its own value.
     */
    String REGULAR_CLEANING = "regular_cleaning";
    /**
     * The four period codes are the consecutive ints 0 to 3, so they line up with zero-based
     * positions in a four-item list. A stored code outside 0..3 equals none of them.
     */
    int REGULAR_CLEANING_PERIOD_DAILY           = 0;
    int REGULAR_CLEANING_PERIOD_TWO_DAY         = 1;
    int REGULAR_CLEANING_PERIOD_THREE_DAY       = 2;
    /**
     * WEEKLY is 3, not 7, and TWO_DAY is 1. The codes are positions, not day counts, so turning a
     * code into an interval needs an explicit mapping rather than arithmetic on the value.
     */
    int REGULAR_CLEANING_PERIOD_WEEKLY          = 3;
    /**
     * The value "ACTIVITY_CACHE" is not the constant's own name. Code that receives this string
     * has to compare it with the constant, not with the text CLEAN_CACHE.
     */
    String CLEAN_CACHE = "ACTIVITY_CACHE";
    /**
     * KILL_PROCESS holds "ACTIVITY_BATTERY", and SMALL_BATTERY holds "ACTIVITY_SMALL_BATTERY".
     * "ACTIVITY_SMALL_BATTERY".startsWith("ACTIVITY_BATTERY") is false, but contains("BATTERY") is
     * true for both, so only an exact equals() separates them.
     */
    String KILL_PROCESS = "ACTIVITY_BATTERY";
    String SMALL_BATTERY = "ACTIVITY_SMALL_BATTERY";
    /**
     * The key "push_id" is a different string from EVENT_PUSH_ID, whose value is "id". Code that
     * looks up a value under one key will not find it under the other.
     */
    String PUSH_ID = "push_id";
    /**
     * The three notification numbers are the consecutive ints 217, 218 and 219. None of them
     * equals any PUSH_ID_* value, which run from 1 to 8, so the two groups never compare equal.
     */
    int PUSH_NOTIFICATION_MAIN = 217;
    int PUSH_NOTIFICATION_SECONDARY = 218;
    int PUSH_NOTIFICATION_WIDGET = 219;

    /**
     * These are day counts held as plain ints. Converting them to milliseconds in int arithmetic
     * stays in range for these values: 2 days is 172,800,000 and 6 days is 518,400,000. A count of
     * 25 days or more overflows int (25 * 86,400,000 = 2,160,000,000), so that conversion needs a
     * long factor.
     */
    int FIRST_DB_CHECK_DAYS = 2;
    int INTERVAL_DB_CHECK_DAYS = 6;

    /**
     * The value equals the name. Like every String here it is a compile-time constant and is
     * interned, so two references to it compare equal with ==. A string built at runtime with the
     * same text still needs equals().
     */
    String EVENT_SP = "EVENT_SP";

    /**
     * This is an array of seven exact package names, and the first is booster.cleaner.optimizer,
     * this file's own package prefix. Checking membership needs a scan, for example
     * Arrays.asList(WHITE_APPS_LIST).contains(name). Matching is exact and case-sensitive, so two
     * entries that differ only by a .pro suffix have to be listed separately.
     */
    String[] WHITE_APPS_LIST = {
            "booster.cleaner.optimizer",
            "justmoby.justmusic.player",
            "com.cleaner.justcleaner",
            "justmoby.justmusic.player.pro",
            "justmoby.helloween.player",
            "battery.saver.doctor",
            "explorer.file.manager"
    };
    /**
     * The two event names share the "push." prefix and differ after it. EVENT_PUSH_ID is not an
     * event but a separate key name, "id", that sits between them in this listing.
     */
    String EVENT_PUSH_CLICK = "push.click";
    String EVENT_PUSH_ID = "id";
    String EVENT_PUSH_IMPRESSION = "push.impression";
    /**
     * The eight ids are written in hex, but 0x1 through 0x8 are just decimal 1 to 8. Each is
     * distinct and none is 0, so a value of 0 matches none of them.
     */
    int PUSH_ID_TRASH_24 = 0x1;
    int PUSH_ID_BOOSTER_4 = 0x2;
    int PUSH_ID_GAME_BOOSTER_24 = 0x3;
    int PUSH_ID_REGULAR_CLEANING = 0x4;
    int PUSH_ID_CLEAN_CACHE = 0x5;
    int PUSH_ID_KILL_PROCESS = 0x6;
    int PUSH_ID_SMALL_BATTERY = 0x7;
    /**
     * PUSH_ID_WIDGET is 8, while PUSH_NOTIFICATION_WIDGET is 219. Both have WIDGET in their names,
     * but they are different numbers and compare unequal.
     */
    int PUSH_ID_WIDGET = 0x8;
    /**
     * The value is not a bare address: it starts with a space, a hyphen and a space. Appending it
     * to text gives "text - " followed by the address. Code that needs only the address must drop
     * the first three characters, for example URL_MARKET.substring(3).
     */
    String URL_MARKET = " - https://play.google.com/store/apps/details?id=booster.cleaner.optimizer";
    /**
     * This array holds twenty-one package-name strings. The trailing labels are source comments
     * only and do not exist at runtime. One label appears on two different package names, so a
     * label does not mark a unique entry. As with WHITE_APPS_LIST, matching against entries is
     * exact. Java allows the trailing comma after the last entry, so a new line can be appended
     * without editing the one above it.
     */
    String[] browserPacks = {
            "com.android.chrome",               //chrome
            "org.mozilla.firefox",              //firefox
            "com.UCMobile.intl",                //UC
            "mobi.mgeek.TunnyBrowser",          //DOLPHIN
            "com.apusapps.browser",             //APUS
            "com.opera.browser",                //OPERA
            "com.uc.browser.en",                //UC ENG
            "com.ksmobile.cb",                  //CHEETAH
            "com.yandex.browser",               //YANDEX
            "com.baidu.browser.inter",          //Baidu
            "acr.browser.barebones",            //Barebones
            "com.orbitum.browser",              //Orbitum
            "com.cloudmosa.puffinFree",         //Puffin
            "com.wisesharksoftware.browser",    //Dot
            "com.explore.web.browser",          //Explore
            "com.opera.mini.native",            //Opera Mini
            "com.opera.mini.android",           //Opera Mini
            "com.google.android.youtube",       //Youtube
            "com.skype.raider",                 //Skype
            "com.android.vending",              //Play Market
            "com.google.android.apps.maps",     //Maps
    };

    /**
     * This is a plain int whose type carries no unit. Whatever reads it decides whether 800 means
     * milliseconds, frames or something else.
     */
    int SCROLL_DURATION = 800;

    /**
     * Only three entries, so valid indexes are 0, 1 and 2: readers cap the theme number at 2.
     */
    int[] COLOR_PAGER_BACKGROUND_DRAW = {
            R.color.colorPagerBackgroundDraw,
            R.color.colorPagerBackgroundDraw_theme_2,
            R.color.colorPagerBackgroundDraw_theme_3,
    };

    /**
     * The entries are style resources (R.style), not colors or drawables. Index i selects
     * AppTheme(i+1), so index 4 gives AppTheme5. Its eight entries line up with the eight-entry
     * color and drawable tables below, so one theme number can be used across all of them.
     */
    int[] THEME_BG = {
            R.style.AppTheme1,
            R.style.AppTheme2,
            R.style.AppTheme3,
            R.style.AppTheme4,
            R.style.AppTheme5,
            R.style.AppTheme6,
            R.style.AppTheme7,
            R.style.AppTheme8,
    };

    /**
     * Like each eight-entry table, index i selects the resource whose name ends in theme(i+1).
     * COLOR_MAIN_WINDOW_TITLE[0] is main_window_circle_title_theme1 and [7] is
     * main_window_circle_title_theme8. An index of 8 or -1 throws ArrayIndexOutOfBoundsException.
     */
    int[] COLOR_MAIN_WINDOW_TITLE = {
            R.color.main_window_circle_title_theme1,
            R.color.main_window_circle_title_theme2,
            R.color.main_window_circle_title_theme3,
            R.color.main_window_circle_title_theme4,
            R.color.main_window_circle_title_theme5,
            R.color.main_window_circle_title_theme6,
            R.color.main_window_circle_title_theme7,
            R.color.main_window_circle_title_theme8
    };

    /**
     * This table holds the description colors for the same circle whose title colors are in the
     * table above. Reading both with one index, such as 3, gives title_theme4 and desc_theme4 from
     * the same theme.
     */
    int[] COLOR_MAIN_WINDOW_DESC = {
            R.color.main_window_circle_desc_theme1,
            R.color.main_window_circle_desc_theme2,
            R.color.main_window_circle_desc_theme3,
            R.color.main_window_circle_desc_theme4,
            R.color.main_window_circle_desc_theme5,
            R.color.main_window_circle_desc_theme6,
            R.color.main_window_circle_desc_theme7,
            R.color.main_window_circle_desc_theme8,
    };

    /**
     * COLOR_PROGRESS_DEFAULT uses the progress_default_* colors, while COLOR_PROGRESS_DEFAULT_NEW
     * below uses main_window_circle_void_* colors. The two are separate resource sets, so
     * switching a reader from one table to the other changes the color shown for the same index.
     */
    int[] COLOR_PROGRESS_DEFAULT = {
            R.color.progress_default_theme1,
            R.color.progress_default_theme2,
            R.color.progress_default_theme3,
            R.color.progress_default_theme4,
            R.color.progress_default_theme5,
            R.color.progress_default_theme6,
            R.color.progress_default_theme7,
            R.color.progress_default_theme8,
    };

    /**
     * Despite the PROGRESS name, the entries are the main_window_circle_void_theme colors, in
     * theme1 to theme8 order.
     */
    int[] COLOR_PROGRESS_DEFAULT_NEW = {
            R.color.main_window_circle_void_theme1,
            R.color.main_window_circle_void_theme2,
            R.color.main_window_circle_void_theme3,
            R.color.main_window_circle_void_theme4,
            R.color.main_window_circle_void_theme5,
            R.color.main_window_circle_void_theme6,
            R.color.main_window_circle_void_theme7,
            R.color.main_window_circle_void_theme8
    };

    /**
     * The CPU, RAM, SPC and TMP progress tables each hold their own color per theme, in the same
     * theme1 to theme8 order. At index 2, for example, they give progress_cpu_theme3,
     * progress_ram_theme3, progress_spc_theme3 and progress_tmp_theme3.
     */
    int[] COLOR_PROGRESS_CPU = {
            R.color.progress_cpu_theme1,
            R.color.progress_cpu_theme2,
            R.color.progress_cpu_theme3,
            R.color.progress_cpu_theme4,
            R.color.progress_cpu_theme5,
            R.color.progress_cpu_theme6,
            R.color.progress_cpu_theme7,
            R.color.progress_cpu_theme8,
    };
    /**
     * This is the RAM counterpart of the CPU table above, and it is indexed the same way.
     */
    int[] COLOR_PROGRESS_RAM = {
            R.color.progress_ram_theme1,
            R.color.progress_ram_theme2,
            R.color.progress_ram_theme3,
            R.color.progress_ram_theme4,
            R.color.progress_ram_theme5,
            R.color.progress_ram_theme6,
            R.color.progress_ram_theme7,
            R.color.progress_ram_theme8,
    };
    /**
     * This is the SPC counterpart, holding progress_spc_* colors.
     */
    int[] COLOR_PROGRESS_SPC = {
            R.color.progress_spc_theme1,
            R.color.progress_spc_theme2,
            R.color.progress_spc_theme3,
            R.color.progress_spc_theme4,
            R.color.progress_spc_theme5,
            R.color.progress_spc_theme6,
            R.color.progress_spc_theme7,
            R.color.progress_spc_theme8,
    };

    /**
     * COLOR_PROGRESS_SPC_NEW holds main_window_circle_theme colors, a different set from
     * COLOR_PROGRESS_SPC. COLOR_PROGRESS_DEFAULT_NEW holds the _void_ variants of the same circle
     * names, so index 0 gives main_window_circle_theme1 here and main_window_circle_void_theme1
     * there.
     */
    int[] COLOR_PROGRESS_SPC_NEW = {
            R.color.main_window_circle_theme1,
            R.color.main_window_circle_theme2,
            R.color.main_window_circle_theme3,
            R.color.main_window_circle_theme4,
            R.color.main_window_circle_theme5,
            R.color.main_window_circle_theme6,
            R.color.main_window_circle_theme7,
            R.color.main_window_circle_theme8
    };

    /**
     * This is the TMP counterpart, holding progress_tmp_* colors.
     */
    int[] COLOR_PROGRESS_TMP = {
            R.color.progress_tmp_theme1,
            R.color.progress_tmp_theme2,
            R.color.progress_tmp_theme3,
            R.color.progress_tmp_theme4,
            R.color.progress_tmp_theme5,
            R.color.progress_tmp_theme6,
            R.color.progress_tmp_theme7,
            R.color.progress_tmp_theme8,
    };
    /**
     * This table holds window background colors, one per theme. COLOR_WINDOW_BG_NEW below holds
     * drawables instead, so the two cannot be swapped in the same lookup.
     */
    int[] COLOR_WINDOW_BG = {
            R.color.window_bg_theme1,
            R.color.window_bg_theme2,
            R.color.window_bg_theme3,
            R.color.window_bg_theme4,
            R.color.window_bg_theme5,
            R.color.window_bg_theme6,
            R.color.window_bg_theme7,
            R.color.window_bg_theme8,
    };

    /**
     * Although the name starts with COLOR_, each entry is a drawable, running from
     * main_theme_first at index 0 to main_theme_eighth at index 7. Resource ids are plain ints, so
     * the compiler cannot catch a reader that passes one of these to a color lookup.
     */
    int[] COLOR_WINDOW_BG_NEW = {
            R.drawable.main_theme_first,
            R.drawable.main_theme_second,
            R.drawable.main_theme_third,
            R.drawable.main_theme_fourth,
            R.drawable.main_theme_fifth,
            R.drawable.main_theme_sixth,
            R.drawable.main_theme_seventh,
            R.drawable.main_theme_eighth
    };

    /**
     * This table holds the bottom gradient background colors, one per theme, in theme1 to theme8
     * order.
     */
    int[] COLOR_WINDOW_BG_BOTTOM_NEW = {
            R.color.main_window_bottom_gradient_bg_theme1,
            R.color.main_window_bottom_gradient_bg_theme2,
            R.color.main_window_bottom_gradient_bg_theme3,
            R.color.main_window_bottom_gradient_bg_theme4,
            R.color.main_window_bottom_gradient_bg_theme5,
            R.color.main_window_bottom_gradient_bg_theme6,
            R.color.main_window_bottom_gradient_bg_theme7,
            R.color.main_window_bottom_gradient_bg_theme8
    };

    /**
     * This table matches COLOR_WINDOW_BG_BOTTOM_NEW at every index except 1, where it uses
     * main_scroll_window_bg_theme2 instead of main_window_bottom_gradient_bg_theme2. For theme
     * index 1 the two tables give different colors; for the other seven they give the same
     * resource.
     */
    int[] COLOR_WINDOW_BG_SCROLL_MAIN_WINDOW = {
            R.color.main_window_bottom_gradient_bg_theme1,
            R.color.main_scroll_window_bg_theme2,
            R.color.main_window_bottom_gradient_bg_theme3,
            R.color.main_window_bottom_gradient_bg_theme4,
            R.color.main_window_bottom_gradient_bg_theme5,
            R.color.main_window_bottom_gradient_bg_theme6,
            R.color.main_window_bottom_gradient_bg_theme7,
            R.color.main_window_bottom_gradient_bg_theme8
    };

    /**
     * This table holds status background colors, one per theme.
     */
    int[] COLOR_STATUS_BG = {
            R.color.status_bg_theme1,
            R.color.status_bg_theme2,
            R.color.status_bg_theme3,
            R.color.status_bg_theme4,
            R.color.status_bg_theme5,
            R.color.status_bg_theme6,
            R.color.status_bg_theme7,
            R.color.status_bg_theme8,
    };
    /**
     * This table holds app bar background colors, appbar_bg_theme1 to appbar_bg_theme8.
     */
    int[] COLOR_APPBAR_BG = {
            R.color.appbar_bg_theme1,
            R.color.appbar_bg_theme2,
            R.color.appbar_bg_theme3,
            R.color.appbar_bg_theme4,
            R.color.appbar_bg_theme5,
            R.color.appbar_bg_theme6,
            R.color.appbar_bg_theme7,
            R.color.appbar_bg_theme8,
    };
    /**
     * The _NEW app bar table holds main_window_toolbar_bg colors, not appbar_bg ones, so the same
     * index gives different resources in the two tables.
     */
    int[] COLOR_APPBAR_BG_NEW = {
            R.color.main_window_toolbar_bg_theme1,
            R.color.main_window_toolbar_bg_theme2,
            R.color.main_window_toolbar_bg_theme3,
            R.color.main_window_toolbar_bg_theme4,
            R.color.main_window_toolbar_bg_theme5,
            R.color.main_window_toolbar_bg_theme6,
            R.color.main_window_toolbar_bg_theme7,
            R.color.main_window_toolbar_bg_theme8
    };
    /**
     * This table holds main button background colors, btn_main_bg_theme1 to theme8.
     */
    int[] COLOR_BTN_MAIN_BG = {
            R.color.btn_main_bg_theme1,
            R.color.btn_main_bg_theme2,
            R.color.btn_main_bg_theme3,
            R.color.btn_main_bg_theme4,
            R.color.btn_main_bg_theme5,
            R.color.btn_main_bg_theme6,
            R.color.btn_main_bg_theme7,
            R.color.btn_main_bg_theme8
    };
    /**
     * Despite its name, COLOR_BTN_MAIN_BG_MAIN holds main_window_icons_layout colors rather than
     * btn_main_bg ones.
     */
    int[] COLOR_BTN_MAIN_BG_MAIN = {
            R.color.main_window_icons_layout_theme1,
            R.color.main_window_icons_layout_theme2,
            R.color.main_window_icons_layout_theme3,
            R.color.main_window_icons_layout_theme4,
            R.color.main_window_icons_layout_theme5,
            R.color.main_window_icons_layout_theme6,
            R.color.main_window_icons_layout_theme7,
            R.color.main_window_icons_layout_theme8,
    };
    /**
     * This table holds the main button text colors, which pair by index with COLOR_BTN_MAIN_BG
     * above.
     */
    int[] COLOR_BTN_MAIN_TEXT = {
            R.color.btn_main_text_theme1,
            R.color.btn_main_text_theme2,
            R.color.btn_main_text_theme3,
            R.color.btn_main_text_theme4,
            R.color.btn_main_text_theme5,
            R.color.btn_main_text_theme6,
            R.color.btn_main_text_theme7,
            R.color.btn_main_text_theme8,
    };
    /**
     * COLOR_MAIN_TEXT, COLOR_TEXT, COLOR_TEXT_DESC and COLOR_TEXT_ACCENT are four separate color
     * sets. Each follows theme1 to theme8 order, so index 5 gives the theme6 entry in all four.
     */
    int[] COLOR_MAIN_TEXT = {
            R.color.main_text_theme1,
            R.color.main_text_theme2,
            R.color.main_text_theme3,
            R.color.main_text_theme4,
            R.color.main_text_theme5,
            R.color.main_text_theme6,
            R.color.main_text_theme7,
            R.color.main_text_theme8,
    };
    /**
     * This table holds general text colors, text_theme1 to text_theme8.
     */
    int[] COLOR_TEXT = {
            R.color.text_theme1,
            R.color.text_theme2,
            R.color.text_theme3,
            R.color.text_theme4,
            R.color.text_theme5,
            R.color.text_theme6,
            R.color.text_theme7,
            R.color.text_theme8,
    };
    /**
     * This table holds description text colors, indexed like COLOR_TEXT.
     */
    int[] COLOR_TEXT_DESC = {
            R.color.text_desc_theme1,
            R.color.text_desc_theme2,
            R.color.text_desc_theme3,
            R.color.text_desc_theme4,
            R.color.text_desc_theme5,
            R.color.text_desc_theme6,
            R.color.text_desc_theme7,
            R.color.text_desc_theme8,
    };
    /**
     * This table holds accent text colors, indexed like COLOR_TEXT.
     */
    int[] COLOR_TEXT_ACCENT = {
            R.color.text_accent_theme1,
            R.color.text_accent_theme2,
            R.color.text_accent_theme3,
            R.color.text_accent_theme4,
            R.color.text_accent_theme5,
            R.color.text_accent_theme6,
            R.color.text_accent_theme7,
            R.color.text_accent_theme8,
    };

    /**
     * The name lacks the COLOR_ prefix, but the entries are color resources
     * (app_function_bg_theme1 to theme8), not drawables.
     */
    int[] APP_FUNCTION_BG = {
            R.color.app_function_bg_theme1,
            R.color.app_function_bg_theme2,
            R.color.app_function_bg_theme3,
            R.color.app_function_bg_theme4,
            R.color.app_function_bg_theme5,
            R.color.app_function_bg_theme6,
            R.color.app_function_bg_theme7,
            R.color.app_function_bg_theme8,
    };

    /**
     * The ON and OFF sort button tables pair by index. A toggle that reads the same index from
     * both, say 2, gets btn_sort_bg_on_theme3 or btn_sort_bg_off_theme3.
     */
    int[] COLOR_BTN_SORT_BG_ON = {
            R.color.btn_sort_bg_on_theme1,
            R.color.btn_sort_bg_on_theme2,
            R.color.btn_sort_bg_on_theme3,
            R.color.btn_sort_bg_on_theme4,
            R.color.btn_sort_bg_on_theme5,
            R.color.btn_sort_bg_on_theme6,
            R.color.btn_sort_bg_on_theme7,
            R.color.btn_sort_bg_on_theme8,
    };

    /**
     * This is the OFF half of the sort button pair, and it is indexed the same way as the ON
     * table.
     */
    int[] COLOR_BTN_SORT_BG_OFF = {
            R.color.btn_sort_bg_off_theme1,
            R.color.btn_sort_bg_off_theme2,
            R.color.btn_sort_bg_off_theme3,
            R.color.btn_sort_bg_off_theme4,
            R.color.btn_sort_bg_off_theme5,
            R.color.btn_sort_bg_off_theme6,
            R.color.btn_sort_bg_off_theme7,
            R.color.btn_sort_bg_off_theme8,
    };
    /**
     * This table holds card background colors, card_bg_theme1 to card_bg_theme8.
     */
    int[] COLOR_CARD_BG = {
            R.color.card_bg_theme1,
            R.color.card_bg_theme2,
            R.color.card_bg_theme3,
            R.color.card_bg_theme4,
            R.color.card_bg_theme5,
            R.color.card_bg_theme6,
            R.color.card_bg_theme7,
            R.color.card_bg_theme8,
    };

    /**
     * All eight entries are card_bg_theme2, so every theme number from 0 to 7 gives the same card
     * color. COLOR_CARD_BG, by contrast, gives card_bg_theme1 at index 0.
     */
    int[] COLOR_CARD_BG_NEW = {
            R.color.card_bg_theme2,
            R.color.card_bg_theme2,
            R.color.card_bg_theme2,
            R.color.card_bg_theme2,
            R.color.card_bg_theme2,
            R.color.card_bg_theme2,
            R.color.card_bg_theme2,
            R.color.card_bg_theme2
    };

    /**
     * This table holds tab accent colors, one per theme.
     */
    int[] COLOR_TAB_ACCENT = {
            R.color.tab_accent_theme1,
            R.color.tab_accent_theme2,
            R.color.tab_accent_theme3,
            R.color.tab_accent_theme4,
            R.color.tab_accent_theme5,
            R.color.tab_accent_theme6,
            R.color.tab_accent_theme7,
            R.color.tab_accent_theme8,
    };

    /**
     * This table holds policy text colors, one per theme.
     */
    int[] COLOR_POLICY_TEXT = {
            R.color.policy_text_theme1,
            R.color.policy_text_theme2,
            R.color.policy_text_theme3,
            R.color.policy_text_theme4,
            R.color.policy_text_theme5,
            R.color.policy_text_theme6,
            R.color.policy_text_theme7,
            R.color.policy_text_theme8,
    };

    /**
     * This table holds the progress check text colors, which pair by index with
     * DRAW_PROGRESS_CHECK_BG further down.
     */
    int[] COLOR_PROGRESS_CHECK_TEXT = {
            R.color.progress_check_text_theme1,
            R.color.progress_check_text_theme2,
            R.color.progress_check_text_theme3,
            R.color.progress_check_text_theme4,
            R.color.progress_check_text_theme5,
            R.color.progress_check_text_theme6,
            R.color.progress_check_text_theme7,
            R.color.progress_check_text_theme8
    };
    /**
     * This table holds layout background colors, layout_bg_theme1 to theme8.
     */
    int[] COLOR_LAYOUT_BG = {
            R.color.layout_bg_theme1,
            R.color.layout_bg_theme2,
            R.color.layout_bg_theme3,
            R.color.layout_bg_theme4,
            R.color.layout_bg_theme5,
            R.color.layout_bg_theme6,
            R.color.layout_bg_theme7,
            R.color.layout_bg_theme8,
    };
    /**
     * This table holds the permission list text colors, one per theme.
     */
    int[] COLOR_PERM_LIST_TEXT = {
            R.color.perm_list_text_theme1,
            R.color.perm_list_text_theme2,
            R.color.perm_list_text_theme3,
            R.color.perm_list_text_theme4,
            R.color.perm_list_text_theme5,
            R.color.perm_list_text_theme6,
            R.color.perm_list_text_theme7,
            R.color.perm_list_text_theme8
    };
    /**
     * This table holds active permission item background colors, one per theme.
     */
    int[] COLOR_PERM_ITEM_BG_ACTIVE = {
            R.color.perm_item_bg_active_theme1,
            R.color.perm_item_bg_active_theme2,
            R.color.perm_item_bg_active_theme3,
            R.color.perm_item_bg_active_theme4,
            R.color.perm_item_bg_active_theme5,
            R.color.perm_item_bg_active_theme6,
            R.color.perm_item_bg_active_theme7,
            R.color.perm_item_bg_active_theme8
    };
    /**
     * The three nv_ color tables (background, text, separator) follow the same theme1 to theme8
     * order and are read with one index.
     */
    int[] COLOR_NV_BG = {
            R.color.nv_bg_theme1,
            R.color.nv_bg_theme2,
            R.color.nv_bg_theme3,
            R.color.nv_bg_theme4,
            R.color.nv_bg_theme5,
            R.color.nv_bg_theme6,
            R.color.nv_bg_theme7,
            R.color.nv_bg_theme8,
    };
    /**
     * This table holds the nv_ text colors, indexed like COLOR_NV_BG.
     */
    int[] COLOR_NV_TEXT = {
            R.color.nv_text_theme1,
            R.color.nv_text_theme2,
            R.color.nv_text_theme3,
            R.color.nv_text_theme4,
            R.color.nv_text_theme5,
            R.color.nv_text_theme6,
            R.color.nv_text_theme7,
            R.color.nv_text_theme8,
    };

    /**
     * This table holds the nv_ separator colors, indexed like COLOR_NV_BG.
     */
    int[] COLOR_NV_SEPARATOR = {
            R.color.nv_separator_theme1,
            R.color.nv_separator_theme2,
            R.color.nv_separator_theme3,
            R.color.nv_separator_theme4,
            R.color.nv_separator_theme5,
            R.color.nv_separator_theme6,
            R.color.nv_separator_theme7,
            R.color.nv_separator_theme8,
    };
    /**
     * The cooling background and text tables pair by index, giving cooling_bg_themeN and
     * cooling_text_themeN for the same N.
     */
    int[] COLOR_COOLING_BG = {
            R.color.cooling_bg_theme1,
            R.color.cooling_bg_theme2,
            R.color.cooling_bg_theme3,
            R.color.cooling_bg_theme4,
            R.color.cooling_bg_theme5,
            R.color.cooling_bg_theme6,
            R.color.cooling_bg_theme7,
            R.color.cooling_bg_theme8,
    };

    /**
     * This is the text half of the cooling pair.
     */
    int[] COLOR_COOLING_TEXT = {
            R.color.cooling_text_theme1,
            R.color.cooling_text_theme2,
            R.color.cooling_text_theme3,
            R.color.cooling_text_theme4,
            R.color.cooling_text_theme5,
            R.color.cooling_text_theme6,
            R.color.cooling_text_theme7,
            R.color.cooling_text_theme8,
    };

    /**
     * The exception help background and text tables pair by index.
     */
    int[] COLOR_EXCEPTION_HELP_BG = {
            R.color.exception_help_bg_theme1,
            R.color.exception_help_bg_theme2,
            R.color.exception_help_bg_theme3,
            R.color.exception_help_bg_theme4,
            R.color.exception_help_bg_theme5,
            R.color.exception_help_bg_theme6,
            R.color.exception_help_bg_theme7,
            R.color.exception_help_bg_theme8,
    };

    /**
     * This is the text half of the exception help pair.
     */
    int[] COLOR_EXCEPTION_HELP_TEXT = {
            R.color.exception_help_text_theme1,
            R.color.exception_help_text_theme2,
            R.color.exception_help_text_theme3,
            R.color.exception_help_text_theme4,
            R.color.exception_help_text_theme5,
            R.color.exception_help_text_theme6,
            R.color.exception_help_text_theme7,
            R.color.exception_help_text_theme8,
    };

    /**
     * The action button background and text tables pair by index. Index 0 gives
     * action_btn_bg_theme1 and action_btn_text_theme1.
     */
    int[] COLOR_ACTION_BTN_BG = {
            R.color.action_btn_bg_theme1,
            R.color.action_btn_bg_theme2,
            R.color.action_btn_bg_theme3,
            R.color.action_btn_bg_theme4,
            R.color.action_btn_bg_theme5,
            R.color.action_btn_bg_theme6,
            R.color.action_btn_bg_theme7,
            R.color.action_btn_bg_theme8,
    };

    /**
     * This is the text half of the action button pair.
     */
    int[] COLOR_ACTION_BTN_TEXT = {
            R.color.action_btn_text_theme1,
            R.color.action_btn_text_theme2,
            R.color.action_btn_text_theme3,
            R.color.action_btn_text_theme4,
            R.color.action_btn_text_theme5,
            R.color.action_btn_text_theme6,
            R.color.action_btn_text_theme7,
            R.color.action_btn_text_theme8,
    };

    /**
     * The entries are the text_all_clear colors, even though the table name says ALL_CLEAN.
     */
    int[] COLOR_TEXT_GARBAGE_ALL_CLEAN = {
            R.color.text_all_clear_theme1,
            R.color.text_all_clear_theme2,
            R.color.text_all_clear_theme3,
            R.color.text_all_clear_theme4,
            R.color.text_all_clear_theme5,
            R.color.text_all_clear_theme6,
            R.color.text_all_clear_theme7,
            R.color.text_all_clear_theme8
    };

    /**
     * This table uses the _dark drawable only at indexes 4 and 7 and the plain drawable at the
     * other six. That split differs from the light/dark icon tables below, which use dark at 1, 3,
     * 4, 5 and 7.
     */
    int[] ICON_GARBAGE_ZAGLUSHKA = {
            R.drawable.garbage_zaglushka,
            R.drawable.garbage_zaglushka,
            R.drawable.garbage_zaglushka,
            R.drawable.garbage_zaglushka,
            R.drawable.garbage_zaglushka_dark,
            R.drawable.garbage_zaglushka,
            R.drawable.garbage_zaglushka,
            R.drawable.garbage_zaglushka_dark,
    };
    /**
     * This table holds one skin image per theme, running from img_skin_theme_1 at index 0 to
     * img_skin_theme_8 at index 7.
     */
    int[] DRAW_THEME = {
            R.drawable.img_skin_theme_1,
            R.drawable.img_skin_theme_2,
            R.drawable.img_skin_theme_3,
            R.drawable.img_skin_theme_4,
            R.drawable.img_skin_theme_5,
            R.drawable.img_skin_theme_6,
            R.drawable.img_skin_theme_7,
            R.drawable.img_skin_theme_8,
    };
    /**
     * This table holds nv_ header drawables, one per theme.
     */
    int[] DRAW_NV_HEADER = {
            R.drawable.nv_header_theme1,
            R.drawable.nv_header_theme2,
            R.drawable.nv_header_theme3,
            R.drawable.nv_header_theme4,
            R.drawable.nv_header_theme5,
            R.drawable.nv_header_theme6,
            R.drawable.nv_header_theme7,
            R.drawable.nv_header_theme8,
    };
    /**
     * This table holds main button drawables, one per theme, separate from the COLOR_BTN_MAIN_BG
     * colors.
     */
    int[] DRAW_BTN_MAIN = {
            R.drawable.btn_main_theme1,
            R.drawable.btn_main_theme2,
            R.drawable.btn_main_theme3,
            R.drawable.btn_main_theme4,
            R.drawable.btn_main_theme5,
            R.drawable.btn_main_theme6,
            R.drawable.btn_main_theme7,
            R.drawable.btn_main_theme8,
    };
    /**
     * This table holds corner rectangle drawables, one per theme.
     */
    int[] DRAW_RECT_CORNER = {
            R.drawable.rect_corner_theme1,
            R.drawable.rect_corner_theme2,
            R.drawable.rect_corner_theme3,
            R.drawable.rect_corner_theme4,
            R.drawable.rect_corner_theme5,
            R.drawable.rect_corner_theme6,
            R.drawable.rect_corner_theme7,
            R.drawable.rect_corner_theme8,
    };
    /**
     * The checkbox is white at indexes 0, 2 and 6 and blue at 1, 3, 4, 5 and 7. ICON_CHECK_ON,
     * ICON_CHECK_OFF and ANIM_LOADING use the same split, so one theme gets the same white or blue
     * family from all of them.
     */
    int[] DRAW_CHECKBOX = {
            R.drawable.checkbox_white,
            R.drawable.checkbox_blue,
            R.drawable.checkbox_white,
            R.drawable.checkbox_blue,
            R.drawable.checkbox_blue,
            R.drawable.checkbox_blue,
            R.drawable.checkbox_white,
            R.drawable.checkbox_blue,
    };
    /**
     * This table holds the progress check backgrounds, which pair with COLOR_PROGRESS_CHECK_TEXT
     * at the same index.
     */
    int[] DRAW_PROGRESS_CHECK_BG = {
            R.drawable.progress_check_bg_theme1,
            R.drawable.progress_check_bg_theme2,
            R.drawable.progress_check_bg_theme3,
            R.drawable.progress_check_bg_theme4,
            R.drawable.progress_check_bg_theme5,
            R.drawable.progress_check_bg_theme6,
            R.drawable.progress_check_bg_theme7,
            R.drawable.progress_check_bg_theme8
    };
    /**
     * Light is used at indexes 0, 2 and 6 and dark elsewhere, the same split as DRAW_CHECKBOX.
     * Index 1 gives btn_transparent_dark.
     */
    int[] DRAW_NV_BTN_TRANSPARENT = {
            R.drawable.btn_transparent_light,
            R.drawable.btn_transparent_dark,
            R.drawable.btn_transparent_light,
            R.drawable.btn_transparent_dark,
            R.drawable.btn_transparent_dark,
            R.drawable.btn_transparent_dark,
            R.drawable.btn_transparent_light,
            R.drawable.btn_transparent_dark,
    };

    /**
     * The three DETAIL_CLEAN_MAIN tables hold the _main_dark drawable at every index, so the theme
     * number does not change them. Their eight entries still accept any theme index from 0 to 7.
     */
    int[] ICON_DETAIL_CLEAN_MAIN_APPS = {
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
            R.drawable.detail_clean_ic_apps_main_dark,
    };

    /**
     * This is the music variant, detail_clean_ic_music_main_dark at each index.
     */
    int[] ICON_DETAIL_CLEAN_MAIN_MUSIC = {
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
            R.drawable.detail_clean_ic_music_main_dark,
    };

    /**
     * This is the video variant, detail_clean_ic_video_main_dark at each index.
     */
    int[] ICON_DETAIL_CLEAN_MAIN_VIDEO = {
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
            R.drawable.detail_clean_ic_video_main_dark,
    };

    /**
     * The PREV tables follow the light-at-0,2,6 split. At index 2 this table gives
     * detail_clean_ic_music_prev_light, while the MAIN music table gives the _main_dark drawable.
     */
    int[] ICON_DETAIL_CLEAN_PREV_MUSIC = {
            R.drawable.detail_clean_ic_music_prev_light,
            R.drawable.detail_clean_ic_music_prev_dark,
            R.drawable.detail_clean_ic_music_prev_light,
            R.drawable.detail_clean_ic_music_prev_dark,
            R.drawable.detail_clean_ic_music_prev_dark,
            R.drawable.detail_clean_ic_music_prev_dark,
            R.drawable.detail_clean_ic_music_prev_light,
            R.drawable.detail_clean_ic_music_prev_dark,
    };

    /**
     * This is the video PREV table, with the same split as the music one above.
     */
    int[] ICON_DETAIL_CLEAN_PREV_VIDEO = {
            R.drawable.detail_clean_ic_video_prev_light,
            R.drawable.detail_clean_ic_video_prev_dark,
            R.drawable.detail_clean_ic_video_prev_light,
            R.drawable.detail_clean_ic_video_prev_dark,
            R.drawable.detail_clean_ic_video_prev_dark,
            R.drawable.detail_clean_ic_video_prev_dark,
            R.drawable.detail_clean_ic_video_prev_light,
            R.drawable.detail_clean_ic_video_prev_dark,
    };

    /**
     * ICON_THEMES and ICON_GAME hold the _light drawable at all eight indexes, so the theme has no
     * effect on them.
     */
    int[] ICON_THEMES = {
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light,
            R.drawable.ic_themes_light
    };

    /**
     * This table holds ic_game_light at every index.
     */
    int[] ICON_GAME = {
            R.drawable.ic_game_light,
            R.drawable.ic_game_light,
            R.drawable.ic_game_light,
            R.drawable.ic_game_light,
            R.drawable.ic_game_light,
            R.drawable.ic_game_light,
            R.drawable.ic_game_light,
            R.drawable.ic_game_light
    };

    /**
     * This table shares its light drawable with ICON_BLUETOOTH, but its dark entries are
     * ic_bluetooth_analyze_dark. At index 0 both tables give ic_bluetooth_light; at index 1 they
     * give different drawables.
     */
    int[] ICON_ANALYZE_BLUETOOTH = {
            R.drawable.ic_bluetooth_light,
            R.drawable.ic_bluetooth_analyze_dark,
            R.drawable.ic_bluetooth_light,
            R.drawable.ic_bluetooth_analyze_dark,
            R.drawable.ic_bluetooth_analyze_dark,
            R.drawable.ic_bluetooth_analyze_dark,
            R.drawable.ic_bluetooth_light,
            R.drawable.ic_bluetooth_analyze_dark

    };
    /**
     * The folder and download analyze icons are light at indexes 0, 2 and 6 and dark at 1, 3, 4, 5
     * and 7.
     */
    int[] ICON_ANALYZE_FOLDER = {
            R.drawable.ic_folder_light,
            R.drawable.ic_folder_dark,
            R.drawable.ic_folder_light,
            R.drawable.ic_folder_dark,
            R.drawable.ic_folder_dark,
            R.drawable.ic_folder_dark,
            R.drawable.ic_folder_light,
            R.drawable.ic_folder_dark
    };
    /**
     * This is the download counterpart of the folder table, with the same split.
     */
    int[] ICON_ANALYZE_DOWNLOAD = {
            R.drawable.ic_download_light,
            R.drawable.ic_download_dark,
            R.drawable.ic_download_light,
            R.drawable.ic_download_dark,
            R.drawable.ic_download_dark,
            R.drawable.ic_download_dark,
            R.drawable.ic_download_light,
            R.drawable.ic_download_dark
    };

    /**
     * The three GARBAGE_POST tables hold their _dark drawable at every index.
     */
    int[] ICON_GARBAGE_POST_SKIN = {
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark,
            R.drawable.garbage_post_img_skin_dark
    };

    /**
     * This table holds garbage_post_img_booster_dark at each index.
     */
    int[] ICON_GARBAGE_POST_BOOSTER = {
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark,
            R.drawable.garbage_post_img_booster_dark
    };

    /**
     * This table holds garbage_post_img_block_dark at each index.
     */
    int[] ICON_GARBAGE_POST_BLOCK = {
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark,
            R.drawable.garbage_post_img_block_dark
    };

    /**
     * ICON_MAIN_SETTINGS and each icon table from ICON_BLUETOOTH through ICON_BRUSH_CLEANING use
     * one split: light at 0, 2 and 6, dark at 1, 3, 4, 5 and 7. For example, index 6 gives
     * ic_main_settings_light and index 7 gives ic_main_settings_dark.
     */
    int[] ICON_MAIN_SETTINGS = {
            R.drawable.ic_main_settings_light,
            R.drawable.ic_main_settings_dark,
            R.drawable.ic_main_settings_light,
            R.drawable.ic_main_settings_dark,
            R.drawable.ic_main_settings_dark,
            R.drawable.ic_main_settings_dark,
            R.drawable.ic_main_settings_light,
            R.drawable.ic_main_settings_dark,
    };
    /**
     * This table holds the light/dark bluetooth icon with the shared split.
     */
    int[] ICON_BLUETOOTH = {
            R.drawable.ic_bluetooth_light,
            R.drawable.ic_bluetooth_dark,
            R.drawable.ic_bluetooth_light,
            R.drawable.ic_bluetooth_dark,
            R.drawable.ic_bluetooth_dark,
            R.drawable.ic_bluetooth_dark,
            R.drawable.ic_bluetooth_light,
            R.drawable.ic_bluetooth_dark
    };
    /**
     * This table holds the light/dark wifi icon with the shared split.
     */
    int[] ICON_WIFI = {
            R.drawable.ic_wifi_light,
            R.drawable.ic_wifi_dark,
            R.drawable.ic_wifi_light,
            R.drawable.ic_wifi_dark,
            R.drawable.ic_wifi_dark,
            R.drawable.ic_wifi_dark,
            R.drawable.ic_wifi_light,
            R.drawable.ic_wifi_dark
    };
    /**
     * This table holds the light/dark signal icon with the shared split.
     */
    int[] ICON_SIGNAL = {
            R.drawable.ic_signal_light,
            R.drawable.ic_signal_dark,
            R.drawable.ic_signal_light,
            R.drawable.ic_signal_dark,
            R.drawable.ic_signal_dark,
            R.drawable.ic_signal_dark,
            R.drawable.ic_signal_light,
            R.drawable.ic_signal_dark
    };
    /**
     * This table holds the light/dark autorotate icon with the shared split.
     */
    int[] ICON_AUTOROTATE = {
            R.drawable.ic_autorotate_light,
            R.drawable.ic_autorotate_dark,
            R.drawable.ic_autorotate_light,
            R.drawable.ic_autorotate_dark,
            R.drawable.ic_autorotate_dark,
            R.drawable.ic_autorotate_dark,
            R.drawable.ic_autorotate_light,
            R.drawable.ic_autorotate_dark
    };
    /**
     * The top and bottom arrow tables use the same split, so one index gives both arrows in the
     * same light or dark variant.
     */
    int[] ICON_ARROW_TOP = {
            R.drawable.ic_arrow_top_light,
            R.drawable.ic_arrow_top_dark,
            R.drawable.ic_arrow_top_light,
            R.drawable.ic_arrow_top_dark,
            R.drawable.ic_arrow_top_dark,
            R.drawable.ic_arrow_top_dark,
            R.drawable.ic_arrow_top_light,
            R.drawable.ic_arrow_top_dark
    };
    /**
     * This is the bottom arrow half of the pair.
     */
    int[] ICON_ARROW_BOTTOM = {
            R.drawable.ic_arrow_bottom_light,
            R.drawable.ic_arrow_bottom_dark,
            R.drawable.ic_arrow_bottom_light,
            R.drawable.ic_arrow_bottom_dark,
            R.drawable.ic_arrow_bottom_dark,
            R.drawable.ic_arrow_bottom_dark,
            R.drawable.ic_arrow_bottom_light,
            R.drawable.ic_arrow_bottom_dark,

    };
    /**
     * This table holds ic_settings icons, separate from ICON_MAIN_SETTINGS and ICON_NV_SETTINGS.
     */
    int[] ICON_SETTING = {
            R.drawable.ic_settings_light,
            R.drawable.ic_settings_dark,
            R.drawable.ic_settings_light,
            R.drawable.ic_settings_dark,
            R.drawable.ic_settings_dark,
            R.drawable.ic_settings_dark,
            R.drawable.ic_settings_light,
            R.drawable.ic_settings_dark
    };
    /**
     * This table holds the phone block icon with the shared light/dark split.
     */
    int[] ICON_PHONE_BLOCK = {
            R.drawable.ic_phone_block_light,
            R.drawable.ic_phone_block_dark,
            R.drawable.ic_phone_block_light,
            R.drawable.ic_phone_block_dark,
            R.drawable.ic_phone_block_dark,
            R.drawable.ic_phone_block_dark,
            R.drawable.ic_phone_block_light,
            R.drawable.ic_phone_block_dark,
    };
    /**
     * The SMS block table uses the ic_sms drawables, with the same split.
     */
    int[] ICON_SMS_BLOCK = {
            R.drawable.ic_sms_light,
            R.drawable.ic_sms_dark,
            R.drawable.ic_sms_light,
            R.drawable.ic_sms_dark,
            R.drawable.ic_sms_dark,
            R.drawable.ic_sms_dark,
            R.drawable.ic_sms_light,
            R.drawable.ic_sms_dark,
    };
    /**
     * This table holds history browser icons; index 3 gives ic_history_browser_dark.
     */
    int[] ICON_HISTORY_BROWSER = {
            R.drawable.ic_history_browser_light,
            R.drawable.ic_history_browser_dark,
            R.drawable.ic_history_browser_light,
            R.drawable.ic_history_browser_dark,
            R.drawable.ic_history_browser_dark,
            R.drawable.ic_history_browser_dark,
            R.drawable.ic_history_browser_light,
            R.drawable.ic_history_browser_dark
    };
    /**
     * This table holds browser search icons with the shared split.
     */
    int[] ICON_BROWSER_SEARCH = {
            R.drawable.ic_browser_search_light,
            R.drawable.ic_browser_search_dark,
            R.drawable.ic_browser_search_light,
            R.drawable.ic_browser_search_dark,
            R.drawable.ic_browser_search_dark,
            R.drawable.ic_browser_search_dark,
            R.drawable.ic_browser_search_light,
            R.drawable.ic_browser_search_dark
    };
    /**
     * The outgoing, incoming and missed call tables follow the same split. Reading all three with
     * index 2 gives the three _light drawables.
     */
    int[] ICON_OUTGOING_CALL = {
            R.drawable.ic_outgoing_call_light,
            R.drawable.ic_outgoing_call_dark,
            R.drawable.ic_outgoing_call_light,
            R.drawable.ic_outgoing_call_dark,
            R.drawable.ic_outgoing_call_dark,
            R.drawable.ic_outgoing_call_dark,
            R.drawable.ic_outgoing_call_light,
            R.drawable.ic_outgoing_call_dark,

    };
    /**
     * This table holds incoming call icons, indexed like ICON_OUTGOING_CALL.
     */
    int[] ICON_INCOMING_CALL = {
            R.drawable.ic_incoming_call_light,
            R.drawable.ic_incoming_call_dark,
            R.drawable.ic_incoming_call_light,
            R.drawable.ic_incoming_call_dark,
            R.drawable.ic_incoming_call_dark,
            R.drawable.ic_incoming_call_dark,
            R.drawable.ic_incoming_call_light,
            R.drawable.ic_incoming_call_dark,

    };

    /**
     * This table holds missed call icons, indexed like ICON_OUTGOING_CALL.
     */
    int[] ICON_MISSED_CALL = {
            R.drawable.ic_missed_call_light,
            R.drawable.ic_missed_call_dark,
            R.drawable.ic_missed_call_light,
            R.drawable.ic_missed_call_dark,
            R.drawable.ic_missed_call_dark,
            R.drawable.ic_missed_call_dark,
            R.drawable.ic_missed_call_light,
            R.drawable.ic_missed_call_dark,
    };
    /**
     * The inbox, unread and sent SMS tables share the light-at-0,2,6 split.
     */
    int[] ICON_INBOX_SMS = {
            R.drawable.ic_inbox_sms_light,
            R.drawable.ic_inbox_sms_dark,
            R.drawable.ic_inbox_sms_light,
            R.drawable.ic_inbox_sms_dark,
            R.drawable.ic_inbox_sms_dark,
            R.drawable.ic_inbox_sms_dark,
            R.drawable.ic_inbox_sms_light,
            R.drawable.ic_inbox_sms_dark,
    };
    /**
     * This table holds unread SMS icons with the same split.
     */
    int[] ICON_UNREAD_SMS = {
            R.drawable.ic_unread_sms_light,
            R.drawable.ic_unread_sms_dark,
            R.drawable.ic_unread_sms_light,
            R.drawable.ic_unread_sms_dark,
            R.drawable.ic_unread_sms_dark,
            R.drawable.ic_unread_sms_dark,
            R.drawable.ic_unread_sms_light,
            R.drawable.ic_unread_sms_dark,
    };
    /**
     * This table holds sent SMS icons with the same split.
     */
    int[] ICON_SEND_SMS = {
            R.drawable.ic_send_sms_light,
            R.drawable.ic_send_sms_dark,
            R.drawable.ic_send_sms_light,
            R.drawable.ic_send_sms_dark,
            R.drawable.ic_send_sms_dark,
            R.drawable.ic_send_sms_dark,
            R.drawable.ic_send_sms_light,
            R.drawable.ic_send_sms_dark,

    };
    /**
     * This table holds brush cleaning icons, the last table that uses the shared split.
     */
    int[] ICON_BRUSH_CLEANING = {
            R.drawable.ic_brush_cleaning_light,
            R.drawable.ic_brush_cleaning_dark,
            R.drawable.ic_brush_cleaning_light,
            R.drawable.ic_brush_cleaning_dark,
            R.drawable.ic_brush_cleaning_dark,
            R.drawable.ic_brush_cleaning_dark,
            R.drawable.ic_brush_cleaning_light,
            R.drawable.ic_brush_cleaning_dark,
    };
    /**
     * ICON_SCAN_JUNK and the six tables after it are light only at indexes 0 and 6 and dark at 1
     * to 5 and 7. Index 2 therefore gives ic_scan_junk_dark here but ic_scan_junk_light in
     * ICON_NV_SCAN_JUNK.
     */
    int[] ICON_SCAN_JUNK = {
            R.drawable.ic_scan_junk_light,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_light,
            R.drawable.ic_scan_junk_dark
    };
    /**
     * This table holds apps manager icons with the light-at-0,6 split.
     */
    int[] ICON_APPS_MANAGER = {
            R.drawable.ic_apps_manager_light,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_light,
            R.drawable.ic_apps_manager_dark
    };
    /**
     * This table holds browser phone icons with the light-at-0,6 split.
     */
    int[] ICON_BROWSER_PHONE = {
            R.drawable.ic_browser_phone_light,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_light,
            R.drawable.ic_browser_phone_dark
    };
    /**
     * This table holds battery saver icons with the light-at-0,6 split.
     */
    int[] ICON_BATTERY_SAVER = {
            R.drawable.ic_battery_saver_light,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_light,
            R.drawable.ic_battery_saver_dark
    };
    /**
     * This table holds privacy adviser icons with the light-at-0,6 split.
     */
    int[] ICON_PRIVACY_ADVISER = {
            R.drawable.ic_privacy_adviser_light,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_light,
            R.drawable.ic_privacy_adviser_dark
    };
    /**
     * This table holds regular cleaning icons with the light-at-0,6 split.
     */
    int[] ICON_REGULAR_CLEANING = {
            R.drawable.ic_regular_cleaning_light,
            R.drawable.ic_regular_cleaning_dark,
            R.drawable.ic_regular_cleaning_dark,
            R.drawable.ic_regular_cleaning_dark,
            R.drawable.ic_regular_cleaning_dark,
            R.drawable.ic_regular_cleaning_dark,
            R.drawable.ic_regular_cleaning_light,
            R.drawable.ic_regular_cleaning_dark
    };
    /**
     * This table holds game booster icons with the light-at-0,6 split; index 2 gives
     * ic_game_booster_dark.
     */
    int[] ICON_GAME_BOOSTER = {
            R.drawable.ic_game_booster_light,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_light,
            R.drawable.ic_game_booster_dark
    };

    /**
     * The NV_ icon tables reuse the same drawables as the main tables above, but with the
     * light-at-0,2,6 split. They differ from their main-table counterparts only at index 2.
     */
    int[] ICON_NV_SCAN_JUNK = {
            R.drawable.ic_scan_junk_light,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_light,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_dark,
            R.drawable.ic_scan_junk_light,
            R.drawable.ic_scan_junk_dark
    };

    /**
     * This is the NV_ apps manager table; index 2 gives ic_apps_manager_light.
     */
    int[] ICON_NV_APPS_MANAGER = {
            R.drawable.ic_apps_manager_light,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_light,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_dark,
            R.drawable.ic_apps_manager_light,
            R.drawable.ic_apps_manager_dark
    };

    /**
     * This is the NV_ browser phone table; index 2 gives ic_browser_phone_light.
     */
    int[] ICON_NV_BROWSER_PHONE = {
            R.drawable.ic_browser_phone_light,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_light,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_dark,
            R.drawable.ic_browser_phone_light,
            R.drawable.ic_browser_phone_dark
    };

    /**
     * This is the NV_ battery saver table; index 2 gives ic_battery_saver_light.
     */
    int[] ICON_NV_BATTERY_SAVER = {
            R.drawable.ic_battery_saver_light,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_light,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_dark,
            R.drawable.ic_battery_saver_light,
            R.drawable.ic_battery_saver_dark
    };

    /**
     * This table holds detail clean icons with the light-at-0,2,6 split.
     */
    int[] ICON_NV_DETAIL_CLEAN = {
            R.drawable.ic_detail_clean_light,
            R.drawable.ic_detail_clean_dark,
            R.drawable.ic_detail_clean_light,
            R.drawable.ic_detail_clean_dark,
            R.drawable.ic_detail_clean_dark,
            R.drawable.ic_detail_clean_dark,
            R.drawable.ic_detail_clean_light,
            R.drawable.ic_detail_clean_dark
    };
    /**
     * This table holds app locker icons with the light-at-0,2,6 split.
     */
    int[] ICON_NV_APP_LOCKER = {
            R.drawable.ic_app_locker_light,
            R.drawable.ic_app_locker_dark,
            R.drawable.ic_app_locker_light,
            R.drawable.ic_app_locker_dark,
            R.drawable.ic_app_locker_dark,
            R.drawable.ic_app_locker_dark,
            R.drawable.ic_app_locker_light,
            R.drawable.ic_app_locker_dark
    };
    /**
     * This is the NV_ privacy adviser table; index 2 gives ic_privacy_adviser_light.
     */
    int[] ICON_NV_PRIVACY_ADVISER = {
            R.drawable.ic_privacy_adviser_light,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_light,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_dark,
            R.drawable.ic_privacy_adviser_light,
            R.drawable.ic_privacy_adviser_dark
    };
    /**
     * This table differs from ICON_NV_BATTERY_COOLING only at index 2, where it gives the dark
     * drawable. Despite the NV_ prefix, it follows the light-at-0,6 split of ICON_SCAN_JUNK.
     */
    int[] ICON_NV_BATTERY_COOLING_MAIN_WINDOW = {
            R.drawable.ic_battery_cooling_light,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_light,
            R.drawable.ic_battery_cooling_dark
    };
    /**
     * This table uses the light-at-0,2,6 split, so index 2 gives ic_battery_cooling_light.
     */
    int[] ICON_NV_BATTERY_COOLING = {
            R.drawable.ic_battery_cooling_light,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_light,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_dark,
            R.drawable.ic_battery_cooling_light,
            R.drawable.ic_battery_cooling_dark
    };
    /**
     * This is the NV_ game booster table; index 2 gives ic_game_booster_light.
     */
    int[] ICON_NV_GAME_BOOSTER = {
            R.drawable.ic_game_booster_light,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_light,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_dark,
            R.drawable.ic_game_booster_light,
            R.drawable.ic_game_booster_dark
    };
    /**
     * This table holds rate icons with the light-at-0,2,6 split.
     */
    int[] ICON_NV_RATE_US = {
            R.drawable.ic_rate_us_light,
            R.drawable.ic_rate_us_dark,
            R.drawable.ic_rate_us_light,
            R.drawable.ic_rate_us_dark,
            R.drawable.ic_rate_us_dark,
            R.drawable.ic_rate_us_dark,
            R.drawable.ic_rate_us_light,
            R.drawable.ic_rate_us_dark
    };
    /**
     * This table holds skins icons with the light-at-0,2,6 split.
     */
    int[] ICON_NV_SKINS = {
            R.drawable.ic_skins_light,
            R.drawable.ic_skins_dark,
            R.drawable.ic_skins_light,
            R.drawable.ic_skins_dark,
            R.drawable.ic_skins_dark,
            R.drawable.ic_skins_dark,
            R.drawable.ic_skins_light,
            R.drawable.ic_skins_dark
    };
    /**
     * This table holds ic_nv_settings drawables with the same split, separate from ICON_SETTING.
     */
    int[] ICON_NV_SETTINGS = {
            R.drawable.ic_nv_settings_light,
            R.drawable.ic_nv_settings_dark,
            R.drawable.ic_nv_settings_light,
            R.drawable.ic_nv_settings_dark,
            R.drawable.ic_nv_settings_dark,
            R.drawable.ic_nv_settings_dark,
            R.drawable.ic_nv_settings_light,
            R.drawable.ic_nv_settings_dark
    };

    /**
     * The three ICON_NV_JUST_ tables hold one drawable each at all eight indexes, so the theme
     * number does not change them.
     */
    int[] ICON_NV_JUST_FILE_MANAGER = {
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
            R.drawable.ic_just_file_manager,
    };

    /**
     * This table holds ic_jbs at each index.
     */
    int[] ICON_NV_JUST_BATTERY_SAVER = {
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
            R.drawable.ic_jbs,
    };

    /**
     * This table holds ic_jbr at each index.
     */
    int[] ICON_NV_JUST_BOOK_READER = {
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
            R.drawable.ic_jbr,
    };
    /**
     * The ON and OFF check tables pair by index and both use the white-at-0,2,6 split. Reading one
     * index from each changes only the on/off state, never the color family.
     */
    int[] ICON_CHECK_ON = {
            R.drawable.ic_check_white_on,
            R.drawable.ic_check_blue_on,
            R.drawable.ic_check_white_on,
            R.drawable.ic_check_blue_on,
            R.drawable.ic_check_blue_on,
            R.drawable.ic_check_blue_on,
            R.drawable.ic_check_white_on,
            R.drawable.ic_check_blue_on
    };

    /**
     * This is the OFF half of the check pair; index 1 gives ic_check_blue_off.
     */
    int[] ICON_CHECK_OFF = {
            R.drawable.ic_check_white_off,
            R.drawable.ic_check_blue_off,
            R.drawable.ic_check_white_off,
            R.drawable.ic_check_blue_off,
            R.drawable.ic_check_blue_off,
            R.drawable.ic_check_blue_off,
            R.drawable.ic_check_white_off,
            R.drawable.ic_check_blue_off
    };
    /**
     * This table holds anim_loading_white at each index. At index 1 it gives white while
     * ANIM_LOADING below gives anim_loading_blue.
     */
    int[] ANIM_SPLASH_LOAD = {
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_white,
    };


    /**
     * This table uses white at 0, 2 and 6 and blue at 1, 3, 4, 5 and 7, the same split as
     * DRAW_CHECKBOX.
     */
    int[] ANIM_LOADING = {
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_blue,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_blue,
            R.drawable.anim_loading_blue,
            R.drawable.anim_loading_blue,
            R.drawable.anim_loading_white,
            R.drawable.anim_loading_blue,
    };
    /**
     * This table holds the garbage description text colors, garbage_desc_text_color_theme1 to
     * theme8.
     */
    int[] APP_TEXT_GARBAGE_COLOR = {
            R.color.garbage_desc_text_color_theme1,
            R.color.garbage_desc_text_color_theme2,
            R.color.garbage_desc_text_color_theme3,
            R.color.garbage_desc_text_color_theme4,
            R.color.garbage_desc_text_color_theme5,
            R.color.garbage_desc_text_color_theme6,
            R.color.garbage_desc_text_color_theme7,
            R.color.garbage_desc_text_color_theme8
    };

    /**
     * This array and every two-entry array after it accept only indexes 0 and 1. Both entries are
     * the same theme1 resource, so the result does not depend on the index; readers cap the theme
     * number at 1.
     */
    int[] COLOR_BG = {
            R.color.bg_theme1,
            R.color.bg_theme1,
    };

    /**
     * The toolbar background and text tables pair by index. An uncapped index from the eight-theme
     * range, such as 5, throws ArrayIndexOutOfBoundsException on any two-entry table.
     */
    int[] COLOR_TOOLBAR_BG = {
            R.color.toolbar_bg_theme1,
            R.color.toolbar_bg_theme1,
    };

    /**
     * This is the text half of the toolbar pair, toolbar_text_theme1.
     */
    int[] COLOR_TOOLBAR_TEXT = {
            R.color.toolbar_text_theme1,
            R.color.toolbar_text_theme1,
    };

    /**
     * ICON_GAMES through ICON_HISTORY hold drawables (main_screen_ab_*), while the COLOR_
     * two-entry tables around them hold colors. All are int ids, so mixing them up still compiles.
     */
    int[] ICON_GAMES = {
            R.drawable.main_screen_ab_games_theme1,
            R.drawable.main_screen_ab_games_theme1,
    };

    /**
     * This table holds the disk drawable, main_screen_ab_disk_theme1.
     */
    int[] ICON_DISK = {
            R.drawable.main_screen_ab_disk_theme1,
            R.drawable.main_screen_ab_disk_theme1,
    };

    /**
     * This table holds the memory drawable, main_screen_ab_memory_theme1.
     */
    int[] ICON_MEMORY = {
            R.drawable.main_screen_ab_memory_theme1,
            R.drawable.main_screen_ab_memory_theme1,
    };

    /**
     * This table holds the cpu drawable, main_screen_ab_cpu_theme1.
     */
    int[] ICON_CPU = {
            R.drawable.main_screen_ab_cpu_theme1,
            R.drawable.main_screen_ab_cpu_theme1,
    };

    /**
     * This table holds the temperature drawable, main_screen_ab_temperature_theme1.
     */
    int[] ICON_TEMPERATURE = {
            R.drawable.main_screen_ab_temperature_theme1,
            R.drawable.main_screen_ab_temperature_theme1,
    };

    /**
     * This table holds the junk drawable, main_screen_ab_junk_theme1.
     */
    int[] ICON_JUNK = {
            R.drawable.main_screen_ab_junk_theme1,
            R.drawable.main_screen_ab_junk_theme1,
    };

    /**
     * This table holds the apps drawable, main_screen_ab_apps_theme1.
     */
    int[] ICON_APPS = {
            R.drawable.main_screen_ab_apps_theme1,
            R.drawable.main_screen_ab_apps_theme1,
    };

    /**
     * This table holds the battery drawable, main_screen_ab_battery_theme1.
     */
    int[] ICON_BATTERY = {
            R.drawable.main_screen_ab_battery_theme1,
            R.drawable.main_screen_ab_battery_theme1,
    };

    /**
     * This table holds the history drawable, main_screen_ab_history_theme1.
     */
    int[] ICON_HISTORY = {
            R.drawable.main_screen_ab_history_theme1,
            R.drawable.main_screen_ab_history_theme1,
    };

    /**
     * This table holds the sub bar background color, subbar_bg_theme1.
     */
    int[] COLOR_SUBBAR_BG = {
            R.color.subbar_bg_theme1,
            R.color.subbar_bg_theme1,
    };

    /**
     * The progress bar background table and the four progress tables that follow (space, RAM, CPU,
     * temp) are separate colors read with one index.
     */
    int[] COLOR_PROGRESSBAR_BG = {
            R.color.pb_bg_theme1,
            R.color.pb_bg_theme1,
    };

    /**
     * This table holds the space progress color, pb_space_progress_theme1.
     */
    int[] COLOR_PROGRESSBAR_PROGRESS_SPACE = {
            R.color.pb_space_progress_theme1,
            R.color.pb_space_progress_theme1,
    };

    /**
     * This table holds the RAM progress color, pb_ram_progress_theme1.
     */
    int[] COLOR_PROGRESSBAR_PROGRESS_RAM = {
            R.color.pb_ram_progress_theme1,
            R.color.pb_ram_progress_theme1,
    };

    /**
     * This table holds the CPU progress color, pb_cpu_progress_theme1.
     */
    int[] COLOR_PROGRESSBAR_PROGRESS_CPU = {
            R.color.pb_cpu_progress_theme1,
            R.color.pb_cpu_progress_theme1,
    };

    /**
     * This table holds the temperature progress color, pb_temp_progress_theme1.
     */
    int[] COLOR_PROGRESSBAR_PROGRESS_TEMP = {
            R.color.pb_temp_progress_theme1,
            R.color.pb_temp_progress_theme1,
    };

    /**
     * This table holds the body background color, body_bg_theme1, which is distinct from COLOR_BG.
     */
    int[] COLOR_BODY_BG = {
            R.color.body_bg_theme1,
            R.color.body_bg_theme1,
    };

    /**
     * This table holds the first text color, text_first_theme1.
     */
    int[] COLOR_TEXT_FIRST = {
            R.color.text_first_theme1,
            R.color.text_first_theme1,
    };

    /**
     * The entries are cv_text colors, even though the table name says CARD.
     */
    int[] COLOR_CARD_TEXT = {
            R.color.cv_text_theme1,
            R.color.cv_text_theme1,
    };
}
