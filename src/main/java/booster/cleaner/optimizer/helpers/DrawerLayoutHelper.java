/*
 * Sets up the app's navigation drawer for a host activity and acts as the click listener for every
 * drawer item. The constructor reads the saved theme number, finds the NavigationView with its
 * header and container, then colours each item for that theme and registers itself on each item's
 * row. onClick maps each item id to an action: most log a button event, may show a fullscreen ad
 * and start an activity through AnalyticsUtils, while settings opens a dialog and rate-us opens
 * the store page. A stored A/B test value locks the drawer closed when it is 2 and hides the skins
 * item when it is 0 or -1.
 */
package booster.cleaner.optimizer.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.AppLockActivity;
import booster.cleaner.optimizer.activities.BatteryCoolingActivity;
import booster.cleaner.optimizer.activities.BatterySaverActivity;
import booster.cleaner.optimizer.activities.DetailCleanStartActivity;
import booster.cleaner.optimizer.activities.FileManagerActivity;
import booster.cleaner.optimizer.activities.GBMainActivity;
import booster.cleaner.optimizer.activities.GarbageStartAnalyzeActivity;
import booster.cleaner.optimizer.activities.HistoryActivity;
import booster.cleaner.optimizer.activities.JustBatterySaverActivity;
import booster.cleaner.optimizer.activities.JustBookReaderActivity;
import booster.cleaner.optimizer.activities.JustFileManagerActivity;
import booster.cleaner.optimizer.activities.PrivacyAdviserActivity;
import booster.cleaner.optimizer.activities.SkinActivity;
import booster.cleaner.optimizer.dialogs.SettingsDialog;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppInstallSearch;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class DrawerLayoutHelper implements View.OnClickListener, Constants {

    /**
     * Cast to Activity for ads, activity starts and the skins lookup, so the context passed in
     * must be an Activity.
     */
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    /**
     * Stays null when the drawer layout has no navigation_view child.
     */
    private NavigationView mNavigationView;

    private LinearLayout navigationViewHeader, navigationViewContainer;
    /**
     * Index into the per-theme arrays from Constants; read once, so a later theme change only
     * shows after a new helper is built.
     */
    private int numberTheme;

    public DrawerLayoutHelper(Context context, DrawerLayout drawer) {
        mContext = context;
        mDrawerLayout = drawer;
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // initView must come first because setViewStyle reads the views it finds.
        initView();
        setViewStyle();

    }

    @Override
    public void onClick(View v) {

        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_game_booster:
                // Each event is tagged with the host activity's simple class name plus the button
                // name.
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_game_booster");
                fastStartActivity(GBMainActivity.class);
                break;
            case R.id.btn_privacy_adviser:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_privacy_adviser");
                fastStartActivity(PrivacyAdviserActivity.class);
                break;
            case R.id.btn_battery_cooling:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_battery_cooling");
                fastStartActivity(BatteryCoolingActivity.class);
                break;
            case R.id.btn_scan_junk:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_scan_junk");
                fastStartActivity(GarbageStartAnalyzeActivity.class);
                break;
            case R.id.btn_apps_manager:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_apps_manager");
                // A new AppInstallSearch is started only when the previous one reports it has
                // finished, so two searches are not launched by repeated taps.
                if (AppInstallSearch.isFinished()) {
                    new AppInstallSearch(mContext).execute();
                }
                // Resets the stored list of packages marked for deletion before the manager screen
                // opens.
                SharedPreferencesFile.setListPackageAppDelete("");
                fastStartActivity(FileManagerActivity.class);
                break;
            case R.id.btn_browser_phone:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_browser_phone");
                fastStartActivity(HistoryActivity.class);
                break;
            case R.id.btn_battery_saver:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_battery_saver");
                fastStartActivity(BatterySaverActivity.class);
                break;
            case R.id.btn_detail_clean:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_detail_clean");
                fastStartActivity(DetailCleanStartActivity.class);
                break;
            case R.id.btn_app_lock:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_app_lock");
                fastStartActivity(AppLockActivity.class);
                break;
            case R.id.btn_skins:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_skins");
                AdUtils.showFullscreenAfterClicks((Activity) mContext);
                AnalyticsUtils.startActivity((Activity) mContext, SkinActivity.class, EventsUtils.BUTTON);
                break;
            case R.id.btn_settings:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_settings");
                // Unlike the other items, this one closes the drawer itself before showing the
                // settings dialog.
                closePanel();
                SettingsDialog.showSettingDialog(mContext);
                break;
            case R.id.btn_rate_us:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_rate_us");
                // The flag is stored as soon as the button is tapped, whatever the user does in
                // the store.
                SharedPreferencesFile.setRateUsFlag(true);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=booster.cleaner.optimizer"));
                // Uses the store app if some activity handles the market URI; otherwise opens the
                // web store page built from this app's package name.
                if (intent.resolveActivity(mContext.getPackageManager()) != null)
                    mContext.startActivity(intent);
                else
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                break;
            case R.id.btn_just_file_manager:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_just_file_manager");
                fastStartActivity(JustFileManagerActivity.class);
                break;
            case R.id.btn_just_battery_saver:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_just_battery_saver");
                fastStartActivity(JustBatterySaverActivity.class);
                break;
            case R.id.btn_just_book_reader:
                EventsUtils.sendEventButton(mContext.getClass().getSimpleName(), "btn_just_book_reader");
                fastStartActivity(JustBookReaderActivity.class);
                break;
        }
    }

    /**
     * Opens the drawer on the navigation view; needs the view found in initView.
     */
    public void openPanel() {
        mDrawerLayout.openDrawer(mNavigationView);
    }

    /**
     * Each of drawer, view and open state is checked, so calling this with the drawer already
     * closed or the view missing does nothing.
     */
    public void closePanel() {
        if (mDrawerLayout != null)
            if (mNavigationView != null)
                if (mDrawerLayout.isDrawerOpen(mNavigationView))
                    mDrawerLayout.closeDrawer(mNavigationView);
    }

    /**
     * Shared path for most items: the ad helper runs first, then the target is started with the
     * BUTTON source for analytics.
     */
    private void fastStartActivity(Class<?> cls) {
        AdUtils.showFullscreenAfterClicks((Activity) mContext);
        AnalyticsUtils.startActivity((Activity) mContext, cls, EventsUtils.BUTTON);
    }

    @SuppressWarnings("SameParameterValue")
    private void fastInitItem(int btnId, int imgId, int txtId, int[] resIconId, int numberTheme) {

        LinearLayout btn = ((LinearLayout)mNavigationView.findViewById(btnId));


        if (btn != null) {
            btn.setOnClickListener(this);
            btn.setBackgroundResource(DRAW_NV_BTN_TRANSPARENT[numberTheme]);
        }
        ImageView img = ((ImageView)mNavigationView.findViewById(imgId));
        if (img != null) {
            img.setImageResource(resIconId[numberTheme]);
        }
        TextView txt = ((TextView)mNavigationView.findViewById(txtId));
        if (txt != null) {
            txt.setTextColor(mContext.getResources().getColor(COLOR_NV_TEXT[numberTheme]));
        }
    }

    /**
     * Applies theme colours to the container, header, every item and the separator, then applies
     * the A/B rule for the skins item.
     */
    private void setViewStyle() {
        if (navigationViewContainer != null)
            navigationViewContainer.setBackgroundColor(mContext.getResources().getColor(COLOR_NV_BG[numberTheme]));
        if (navigationViewHeader != null)
            navigationViewHeader.setBackgroundResource(DRAW_NV_HEADER[numberTheme]);

        fastInitItem(R.id.btn_scan_junk, R.id.img_scan_junk, R.id.txt_scan_junk, ICON_NV_SCAN_JUNK, numberTheme);
        fastInitItem(R.id.btn_apps_manager, R.id.img_apps_manager, R.id.txt_apps_manager, ICON_NV_APPS_MANAGER, numberTheme);
        fastInitItem(R.id.btn_browser_phone, R.id.img_browser_phone, R.id.txt_browser_phone, ICON_NV_BROWSER_PHONE, numberTheme);
        fastInitItem(R.id.btn_battery_saver, R.id.img_battery_saver, R.id.txt_battery_saver, ICON_NV_BATTERY_SAVER, numberTheme);
        fastInitItem(R.id.btn_detail_clean, R.id.img_detail_clean, R.id.txt_detail_clean, ICON_NV_DETAIL_CLEAN, numberTheme);
        fastInitItem(R.id.btn_privacy_adviser, R.id.img_privacy_adviser, R.id.txt_privacy_adviser, ICON_NV_PRIVACY_ADVISER, numberTheme);
        fastInitItem(R.id.btn_battery_cooling, R.id.img_battery_cooling, R.id.txt_battery_cooling, ICON_NV_BATTERY_COOLING, numberTheme);
        fastInitItem(R.id.btn_game_booster, R.id.img_game_booster, R.id.txt_game_booster, ICON_NV_GAME_BOOSTER, numberTheme);
        fastInitItem(R.id.btn_skins, R.id.img_skins, R.id.txt_skins, ICON_NV_SKINS, numberTheme);
        fastInitItem(R.id.btn_settings, R.id.img_settings, R.id.txt_settings, ICON_NV_SETTINGS, numberTheme);
        fastInitItem(R.id.btn_rate_us, R.id.img_rate_us, R.id.txt_rate_us, ICON_NV_RATE_US, numberTheme);

        //just
        fastInitItem(R.id.btn_just_file_manager, R.id.img_just_file_manager, R.id.txt_just_file_manager, ICON_NV_JUST_FILE_MANAGER, numberTheme);
        fastInitItem(R.id.btn_just_battery_saver, R.id.img_just_battery_saver, R.id.txt_just_battery_saver, ICON_NV_JUST_BATTERY_SAVER, numberTheme);
        fastInitItem(R.id.btn_just_book_reader, R.id.img_just_book_reader, R.id.txt_just_book_reader, ICON_NV_JUST_BOOK_READER, numberTheme);
        fastInitItem(R.id.btn_app_lock, R.id.img_app_lock, R.id.txt_app_lock, ICON_NV_APP_LOCKER, numberTheme);

        View separator = (mNavigationView.findViewById(R.id.separator));
        if (separator != null)
            separator.setBackgroundColor(mContext.getResources().getColor(COLOR_NV_SEPARATOR[numberTheme]));

        // The skins row is looked up in the activity rather than the navigation view and hidden
        // for A/B values 0 and -1; other values leave it visible.
        if (SharedPreferencesFile.getABTestMainScroll() == 0 ||
                SharedPreferencesFile.getABTestMainScroll() == -1)
            ((Activity)mContext).findViewById(R.id.btn_skins).setVisibility(View.GONE);
    }

    private void initView() {

        // Header and container are looked up only when the navigation view exists, otherwise they
        // stay null and setViewStyle skips them.
        mNavigationView = (NavigationView) mDrawerLayout.findViewById(R.id.navigation_view);
        if (mNavigationView != null) {
            navigationViewHeader = (LinearLayout)mNavigationView.findViewById(R.id.navigation_view_header);
            navigationViewContainer = (LinearLayout)mNavigationView.findViewById(R.id.navigation_view_container);
        }

        // With A/B value 2 the user cannot swipe the drawer open, though code can still open it.
        if (SharedPreferencesFile.getABTestMainScroll() == 2) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

}
