/*
 * Shows the standard-junk screen with a toolbar, a navigation drawer and a native ad area,
 * coloured from per-theme resource arrays indexed by the theme number in SharedPreferencesFile.
 * onCreate sets the layout and toolbar, then initView creates the drawer helper and the native ad
 * before setViewStyle applies the colours. The helper's closePanel runs on every onStop. Back
 * navigation opens one of two main screens chosen by an A/B value and finishes this one, and
 * onDestroy resets the cache-push flag and the stored package name. Several interface callbacks
 * here have empty bodies.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.Date;

public class GarbageAllCleanActivity extends BaseActivity implements View.OnClickListener, IAppInfo, EventConstants, Constants, Events {

    private CoordinatorLayout header;
    private int numberTheme;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    private LayoutInflater inflater;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbage_all_clean_layout);
        toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The navigation button goes through onBackPressed, so it follows the same A/B choice of
        // target screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarbageAllCleanActivity.this.onBackPressed();
            }
        });

        SharedPreferencesFile.initSharedReferences(this);
        // Must be set before initView, which indexes COLOR_PROGRESS_TMP with it.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.label_standard_junk));
        findViewById(R.id.icon_menu).setOnClickListener(this);

        header = findViewById(R.id.header);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));

        // Looks up the same toolbar as onCreate; setViewStyle colours it.
        toolbar = findViewById(R.id.my_awesome_toolbar);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Created here, before onStop, which calls closePanel on it.
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
        long currentTime = new Date().getTime();
        long time = (currentTime - SharedPreferencesFile.getLastClean()) / (1000 * 60 * 60);

        initNative();
        setViewStyle();
    }

    private void setViewStyle() {
        // Re-read so the colours match the stored value at this call. Each array below is indexed
        // by it, so the number must be within every array's length.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        toolbar.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG_NEW[numberTheme]));
        ((TextView) findViewById(R.id.desc)).setTextColor(getResources().getColor(COLOR_TEXT_GARBAGE_ALL_CLEAN[numberTheme]));

        ((ImageView)findViewById(R.id.zaglushka_img)).setImageResource(ICON_GARBAGE_ZAGLUSHKA[numberTheme]);
        header.setBackgroundResource(COLOR_WINDOW_BG_NEW[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void updateProgress(long size) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    public void onBackPressed() {
        // A/B values other than 0 and -1 open MainActivityScroll, while 0 and -1 open
        // MainABTestActivity; this screen is finished either way.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so every click, including the icon_menu listener set in
        // initView, goes straight to the superclass handler.
        switch (v.getId()) {

        }

        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this class's simple name as the open screen on every resume.
        SharedPreferencesFile.setCurrentOpenActivityName(GarbageAllCleanActivity.class.getSimpleName());
    }

    @Override
    public void nextActivity() {

    }

    @Override
    protected void onDestroy() {
        // The flag and the package name are reset before the superclass teardown runs.
        SharedPreferencesFile.setPushActivityCache(false);
        SharedPreferencesFile.setPackageNameClearApp("");
        System.gc();
        super.onDestroy();
    }

    private void fastStartActivity(Class<?> cls) {
        // The click-based fullscreen ad helper runs before cls is started, with BUTTON as the
        // source.
        AdUtils.showFullscreenAfterClicks(this);
        AnalyticsUtils.startActivity(this, cls, EventsUtils.BUTTON);
    }

    private void initNative() {
        // Visibility is set before the native ad is initialised.
        AdUtils.setVisibleNativeForABTest(this);
        AdUtils.initNativeForABTest(this);
    }

}
