/*
 * Shows the screen that follows a battery cooling run. It fills in a toolbar, a side drawer,
 * shortcut rows to other features, a push-widget toggle, a delayed scroll hint and theme-dependent
 * backgrounds and icons, then tints the app bar from a fixed size value. The theme index read from
 * SharedPreferencesFile selects entries in resource arrays such as COLOR_STATUS_BG and
 * APP_FUNCTION_BG. Call order matters: preferences are initialised before the theme is read, and
 * initView assigns toolbar and appBarLayout before colorLoadingCache paints them. Each shortcut
 * click logs a button event and goes through fastStartActivity, which may show a fullscreen ad
 * before starting the target activity.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.ScrollViewUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.concurrent.Future;

/**
 * Besides handling its own clicks, the class implements IAppInfo-style callbacks (updateProgress,
 * nextActivity, onDismiss) that do nothing here, and it takes its resource arrays from the
 * Constants interface.
 */
public class BatteryCoolingPostActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants, Events {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView totalSizeMemoryView;
    private Handler handler;
    private Runnable runnable;
    private Future longRunningTaskFuture;
    private LayoutInflater inflater;
    private Runnable run;
    private CoordinatorLayout header;
    private NestedScrollView scrollView;
    private boolean isFinishMetod = false;
    private CountDownTimer timerAnimation;
    private int countTick = 0;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy sets it back to null
     * so it does not keep a view alive after the activity is gone.
     */
    private static View clearViewCache;
    /**
     * Indexes the theme arrays, so it must lie within their bounds. It is read in onCreate and
     * again in setViewStyle.
     */
    private int numberTheme;
    /**
     * Works as a one-way latch: once the user scrolls far enough it stays true, and from then on
     * the scroll button is never shown again.
     */
    private boolean isScrolled = false;
    private DrawerLayoutHelper mDrawerLayoutHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_cooling_post_layout);


        // This local variable hides the field of the same name and is used only for action bar
        // setup. The toolbar field is assigned from the same view id inside initView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before getNumberThemeApp and before initView, because both read preferences.
        SharedPreferencesFile.initSharedReferences(this);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        initView();
        // 41943040 is not below the first threshold, so it falls into the second band, which is
        // below 104857600, and the bars get appbar_bg_low.
        colorLoadingCache(41943040L);

    }




    private void initView() {
        setTitle(getString(R.string.promo_title_3));

        findViewById(R.id.icon_menu).setOnClickListener(this);

        header = (CoordinatorLayout) findViewById(R.id.header);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        totalSizeMemoryView = (TextView) findViewById(R.id.total_size_memory_device);


        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Kept in a field so that onStop can close the drawer panel.
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, mDrawerLayout);


        findViewById(R.id.clean_history_layout).setOnClickListener(this);
        findViewById(R.id.privacy_layout).setOnClickListener(this);
        findViewById(R.id.battery_layout).setOnClickListener(this);

        findViewById(R.id.garbage_post_skin_layout).setOnClickListener(this);
        findViewById(R.id.garbage_post_block_layout).setOnClickListener(this);
        findViewById(R.id.garbage_post_booster_layout).setOnClickListener(this);


        initNative();

        // Declared final so the click listener below can update the icon and button.
        final LinearLayout pushWidgetLayout = (LinearLayout) findViewById(R.id.push_widget_layout);
        final ImageView pushWidgetIcon = (ImageView) findViewById(R.id.push_widget_ic);
        final LinearLayout pushWidgetButton = (LinearLayout) findViewById(R.id.push_widget_button);

        if (SharedPreferencesFile.isPushWidgetActive()) {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
            pushWidgetButton.setVisibility(View.GONE);
        } else {
            pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
            pushWidgetButton.setVisibility(View.VISIBLE);
        }

        pushWidgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag first and then reads it back, so the branch below reflects
                // the new state: green icon, button hidden and notification shown, or red icon,
                // button shown and notification closed.
                SharedPreferencesFile.setIsPushWidgetActive(!SharedPreferencesFile.isPushWidgetActive());
                if (SharedPreferencesFile.isPushWidgetActive()) {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_green_ic);
                    pushWidgetButton.setVisibility(View.GONE);
                    TimeCleanService.TimeCleanReceiver.showWidgetNotification(BatteryCoolingPostActivity.this);
                } else {
                    pushWidgetIcon.setImageResource(R.drawable.analyze_widget_red_ic);
                    pushWidgetButton.setVisibility(View.VISIBLE);
                    TimeCleanService.TimeCleanReceiver.closeWidgetNotification(BatteryCoolingPostActivity.this);
                }
            }
        });


        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollView.setVisibility(View.VISIBLE);


        // Hides the scroll button the first time the vertical offset reaches 50 pixels. Smaller
        // offsets change nothing.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY(); // For ScrollView
                if (!isScrolled && scrollY >= 50) {
                    isScrolled = true;
                    findViewById(R.id.scroll_button).setVisibility(View.GONE);
                }
            }
        });
        // After 800 ms the screen checks again. If the user still has not scrolled, it shows the
        // scroll button only when ScrollViewUtils.canScroll reports that there is content to
        // scroll to, and hides it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isScrolled) {
                            if (ScrollViewUtils.canScroll(scrollView, BatteryCoolingPostActivity.this)) {
                                findViewById(R.id.scroll_button).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.scroll_button).setVisibility(View.GONE);
                            }
                        }
                    }
                }, 800);

            }
        });


        setViewStyle();


    }

    private void setViewStyle() {
        // Reads the theme again rather than reusing the value from onCreate, so that this method
        // still works if it is called on its own.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        header.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);

        ((ImageView) findViewById(R.id.garbage_post_img_skin)).setImageResource(ICON_GARBAGE_POST_SKIN[numberTheme]);
        ((ImageView) findViewById(R.id.garbage_post_img_block)).setImageResource(ICON_GARBAGE_POST_BLOCK[numberTheme]);
        ((ImageView) findViewById(R.id.garbage_post_img_booster)).setImageResource(ICON_GARBAGE_POST_BOOSTER[numberTheme]);


    }

    /**
     * Maps a byte count to an app bar colour in four bands: 0 to 41943040 exclusive gives normal,
     * then up to 104857600 gives low, then up to 157286400 gives middle, and anything from
     * 157286400 upward gives high. A negative value fails the first test but passes the second
     * one, so -1 gives low.
     */
    private void colorLoadingCache(long totalSizeCacheDevice) {

        if (totalSizeCacheDevice >= 0 && totalSizeCacheDevice < 41943040L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_normal));
        } else if (totalSizeCacheDevice < 104857600L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_low));
        } else if (totalSizeCacheDevice < 157286400L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_middle));
        } else if (totalSizeCacheDevice >= 157286400L) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg_high));
        }
    }


    /**
     * Required by an implemented interface. These callbacks have no effect on this screen.
     */
    @Override
    public void updateProgress(long totalSize) {
    }

    @Override
    public void nextActivity() {
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // getStringExtra returns null when the launching intent has no "from" extra, and that null
        // is passed on unchanged.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the drawer when the activity stops, so it is not still open when the user
        // returns.
        mDrawerLayoutHelper.closePanel();
    }

    //кнопка Home
    @Override
    public void onBackPressed() {
        // Any stored A/B value other than 0 or -1 goes to MainActivityScroll, while 0 and -1 go to
        // MainABTestActivity. super.onBackPressed is not called, so this method does not itself
        // finish the activity.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1)
            AnalyticsUtils.startActivity(BatteryCoolingPostActivity.this, MainActivityScroll.class, EventsUtils.BUTTON);
        else
            AnalyticsUtils.startActivity(BatteryCoolingPostActivity.this, MainABTestActivity.class, EventsUtils.BUTTON);


    }


    //Нажатие кнопки
    @Override
    public void onClick(View view) {
        // Ids that are not listed here, including icon_menu registered in initView, go to
        // BaseActivity through the default branch.
        switch (view.getId()) {
            case R.id.privacy_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "privacy_layout");

                fastStartActivity(PrivacyAdviserActivity.class);

                break;
            case R.id.garbage_post_skin_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_skin_layout");

                fastStartActivity(SkinActivity.class);

                break;
            case R.id.garbage_post_block_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_block_layout");

                fastStartActivity(AppLockActivity.class);
                break;
            case R.id.garbage_post_booster_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "garbage_post_booster_layout");

                fastStartActivity(GBMainActivity.class);

                break;

            case R.id.clean_history_layout:
                EventsUtils.sendEventButton(getClass().getSimpleName(), "clean_history_layout");

                fastStartActivity(HistoryActivity.class);
                break;
            case R.id.battery_layout:
                // The logged label differs from the view id name, so analytics will show
                // battery_cooling_layout for clicks on this row.
                EventsUtils.sendEventButton(getClass().getSimpleName(), "battery_cooling_layout");

                fastStartActivity(BatteryCoolingActivity.class);
                break;
            default:
                super.onClick(view);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the one currently open, keyed by its simple class name.
        SharedPreferencesFile.setCurrentOpenActivityName(BatteryCoolingPostActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Resets shared preference state tied to this screen before the references held by the
        // activity are released.
        SharedPreferencesFile.setPushActivityCache(false);

        // Each reference is checked before use, because these fields may never have been assigned
        // during this activity's life.
        if (runnable != null) {
            runnable = null;
            longRunningTaskFuture.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(run);
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (timerAnimation != null) timerAnimation.cancel();

        if ((clearViewCache == null) == false) {
            clearViewCache = null;
        }

        SharedPreferencesFile.setPackageNameClearApp("");

        System.gc();

        super.onDestroy();
    }

    private void fastStartActivity(Class<?> activityClass) {
        // The ad helper runs before navigation, so any fullscreen ad it decides to show comes
        // before the next screen.
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, activityClass, EventsUtils.BUTTON);
    }


    private void initNative() {
        // Sets the native ad's visibility first and then initialises it, both for this activity.
        AdUtils.setVisibleNativeForABTest(BatteryCoolingPostActivity.this);
        AdUtils.initNativeForABTest(BatteryCoolingPostActivity.this);
    }
}
