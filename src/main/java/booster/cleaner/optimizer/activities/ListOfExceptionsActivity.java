/*
 * Shows the user's installed, non-system launcher apps on tabbed pages, split by whether each app
 * is marked as an exception, with a loading animation until the list is ready. The app list lives
 * in static fields, so it outlives the activity. onCreate reuses that list unless it is null or
 * empty, or AppInstallingReceiver reports an install or removal; in those cases it calls
 * getInstalledApps to rebuild it. The rebuild runs on a Handler after 200 ms, fills the static
 * list, clears the receiver flag, and then hides the loader and attaches the pager adapter to the
 * tabs. getListAm returns filtered copies of that shared list, so it must not run before the list
 * is built.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.ExceptionListPagerAdapter;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.receivers.AppInstallingReceiver;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.CreateLinkUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListOfExceptionsActivity extends BaseActivity implements Constants, Events {

    private ImageView loadingAppManager;
    private AnimationDrawable animationDrawable;
    private int numberTheme, countIteration = 0;
    private TabLayout tabLayout;
    private ViewPager exceptionFilePager;
    /**
     * Static, so the Handler is shared by every instance of this activity; onDestroy drops its
     * pending callbacks.
     */
    private static Handler handler;
    private Runnable runnable;
    /**
     * Shared by all instances and replaced by a new list at the start of each rescan, so reopening
     * the screen can skip the package scan.
     */
    public static List<AppInfoAM> appInfosAM;
    public static List<AppInfoAM> appInfosExcAM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateLinkUtils.initMapCreatedLink();
        setContentView(R.layout.activity_list_of_exceprions);

        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.list_of_exceptions));

        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Must run before the animation and setStyleApp lines, because both use the views that
        // initView looks up.
        initView();
        loadingAppManager.setVisibility(View.VISIBLE);
        // numberTheme indexes every theme array from Constants, so it must be a valid index into
        // each of them, or this throws ArrayIndexOutOfBoundsException.
        loadingAppManager.setBackgroundResource(ANIM_LOADING[numberTheme]);
        animationDrawable = (AnimationDrawable) loadingAppManager.getBackground();
        animationDrawable.start();

        SharedPreferencesFile.initSharedReferences(this);
        // Resets the stored variable-app package name to empty and its number to -1 each time this
        // screen is created.
        SharedPreferencesFile.setVariableAppPackageName("");
        SharedPreferencesFile.setNumberVariableApp(-1);

        countIteration = 0;

        setStyleApp();

        // The flag is tested on every create, so an install or removal seen by the receiver forces
        // a fresh scan even when a cached list exists.
        if (appInfosAM == null || appInfosAM.size() == 0 || AppInstallingReceiver.isFlagInstallDelete()) {
            loadingAppManager.setVisibility(View.VISIBLE);
            getInstalledApps(this);
        } else {
            AppInstallingReceiver.setFlagInstallDelete(false);

            loadingAppManager.setVisibility(View.GONE);
            exceptionFilePager.setAdapter(new ExceptionListPagerAdapter(getSupportFragmentManager(), this));
            exceptionFilePager.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(exceptionFilePager);
            tabLayout.setVisibility(View.VISIBLE);
            // Keeps up to 10 pages on each side of the current one alive, so switching tabs does
            // not rebuild their pages.
            exceptionFilePager.setOffscreenPageLimit(10);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "from" extra is passed as is and may be null if the launching intent did not set it.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onBackPressed() {
        // Any stored value other than 0 and -1 leads to MainActivityScroll; 0 or -1 leads to
        // MainABTestActivity. super.onBackPressed is never called, so back always opens one of
        // these screens.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
    }

    private void setStyleApp() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_WINDOW_BG[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        findViewById(R.id.appBar).setBackgroundResource(COLOR_APPBAR_BG[numberTheme]);
        // Tint the tab indicator
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(COLOR_TAB_ACCENT[numberTheme]));
    }

    private void initView() {
        loadingAppManager = findViewById(R.id.loading_apps_exc_list);
        exceptionFilePager = findViewById(R.id.list_exceptions_file_pager);
        // Passes this activity as the listener; since no onClick is declared here, the inherited
        // one handles the menu icon.
        findViewById(R.id.icon_menu).setOnClickListener(this);
        tabLayout = findViewById(R.id.tabExLayout);
    }

    public void getInstalledApps(final Context context) {
        CreateLinkUtils.initMapCreatedLink();
        // The Handler binds to the calling thread's looper, so the whole scan and the view updates
        // at its end run on that thread, which must be the UI thread.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                appInfosAM = new ArrayList<>();
                appInfosExcAM = new ArrayList<>();
                // A package whose lookups fail, such as one removed between the query and the
                // lookups, is skipped. Any other exception ends the whole scan. Entries added before
                // it stay in appInfosAM.
                try {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    PackageManager pm = context.getPackageManager();
                    // Returns one entry per launcher activity, so an app with two launcher
                    // activities yields two entries in appInfosAM.
                    List<ResolveInfo> packs = pm.queryIntentActivities(mainIntent, 0);

                    if (packs != null && packs.size() > 0) {

                        for (int i = 0; i < packs.size(); i++) {

                            ResolveInfo resolveInfo = packs.get(i);
                            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;

                            // Skips system packages and this app's own package.
                            if (!AppUtils.isSystemPackage(resolveInfo) && !packageName.equals("booster.cleaner.optimizer")) {
                                try {
                                PackageManager packageManager = context.getPackageManager();
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                // Only firstInstallTime and installLocation are read from this
                                // PackageInfo.
                                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

                                AppInfoAM appInfoAM = new AppInfoAM();
                                appInfoAM.setDateInstall(new Date(packageInfo.firstInstallTime));
                                appInfoAM.setPackageName(packageName);
                                appInfoAM.setIconApp(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
                                appInfoAM.setPublicSourceDir(applicationInfo.publicSourceDir);
                                // Below API 21 the install location is not set and keeps
                                // AppInfoAM's default value.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    appInfoAM.setInstallLocation(packageInfo.installLocation);
                                }
                                String title = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
                                appInfoAM.setNameApp(title);
                                appInfoAM.setCheck(false);
                                // An app counts as an exception only when its package name is in
                                // the created-link list loaded by initMapCreatedLink above.
                                if (!CreateLinkUtils.getArrayCreatedLink().contains(packageName)) {
                                    appInfoAM.setIsException(false);
                                } else {
                                    appInfoAM.setIsException(true);
                                }
                                appInfosAM.add(appInfoAM);
                                } catch (Exception e) {
                                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }
                // Cleared even if the scan stopped early. A partly filled, non-empty list is then
                // reused on the next open until another install or removal sets the flag.
                AppInstallingReceiver.setFlagInstallDelete(false);

                loadingAppManager.setVisibility(View.GONE);
                // Uses the outer activity rather than the context parameter, because the adapter
                // needs this activity.
                exceptionFilePager.setAdapter(new ExceptionListPagerAdapter(getSupportFragmentManager(), ListOfExceptionsActivity.this));
                exceptionFilePager.setVisibility(View.VISIBLE);
                tabLayout.setupWithViewPager(exceptionFilePager);
                tabLayout.setVisibility(View.VISIBLE);
                exceptionFilePager.setOffscreenPageLimit(10);
            }
        };
        handler.postDelayed(runnable, 200);
    }

    /**
     * Builds a new list each call, keeping scan order. For example, with three scanned apps of
     * which one is an exception, true returns one app and false returns two. It throws
     * NullPointerException if appInfosAM has not been built yet.
     */
    public static List<AppInfoAM> getListAm(boolean isException) {
        List<AppInfoAM> list = new ArrayList<>();
        for (AppInfoAM testAppInfo : appInfosAM) {
            if (testAppInfo.getIsException() == isException) {
                list.add(testAppInfo);
            }
        }
        return list;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Records this screen's name before the superclass resume runs.
        SharedPreferencesFile.setCurrentOpenActivityName(ListOfExceptionsActivity.class.getSimpleName());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(runnable);
            // The null token removes every pending callback, including a scan that has not started
            // yet, so it cannot touch this destroyed activity's views.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
