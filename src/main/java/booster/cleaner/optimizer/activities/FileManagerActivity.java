/*
 * Lists the user's launchable, non-system apps with their install date, icon, label and total
 * storage size, then shows them in a tabbed ViewPager. The list is built on the main thread by a
 * Runnable posted through a static Handler and stored in the static appInfosAM. A later creation
 * reuses that list unless it is empty or AppInstallingReceiver reports an install or uninstall.
 * Sizes come from the hidden getPackageSizeInfo method, whose observer callbacks arrive on other
 * threads. Each callback, and each request that throws, raises countIteration; when the count
 * reaches the list size, the loading animation is hidden and the pager and tabs are shown.
 */
package booster.cleaner.optimizer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.ManagerFilePagerAdapter;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.receivers.AppInstallingReceiver;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileManagerActivity extends BaseActivity implements  Constants, Events {

    private ViewPager managerFilePager;
    /**
     * Static, so it outlives this activity and feeds the next creation. It is replaced by a new
     * list at the start of each scan.
     */
    public static List<AppInfoAM> appInfosAM;
    private ImageView loadingAppManager;
    private TabLayout tabLayout;
    private AnimationDrawable animationDrawable;
    private int numberTheme;
    /**
     * Set once size requests have been issued or the cached list is shown; while false,
     * onBackPressed cancels the pending scan and reports an abort.
     */
    private boolean functionScanSuccess = false;
    private DrawerLayoutHelper mDrawerLayoutHelper;
    /**
     * Static and replaced on every scan, so onBackPressed and onDestroy act on the Handler from
     * the latest getInstalledApps call.
     */
    private static Handler handler;
    private Runnable runnable;
    /**
     * Counts completed size callbacks and failed size requests. The pager is shown when this count
     * equals the number of apps.
     */
    private int countIteration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager_file);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getString(R.string.label_apps_manager));

        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        initView();
        loadingAppManager.setVisibility(View.VISIBLE);
        loadingAppManager.setBackgroundResource(ANIM_LOADING[numberTheme]);
        animationDrawable = (AnimationDrawable) loadingAppManager
                .getBackground();
        animationDrawable.start();

        SharedPreferencesFile.initSharedReferences(this);
        // Clears both stored app-selection values each time this screen is created.
        SharedPreferencesFile.setVariableAppPackageName("");
        SharedPreferencesFile.setNumberVariableApp(-1);

        // Must be zero before a scan, because completion is detected by comparing this count with
        // appInfosAM.size().
        countIteration = 0;

        setStyleApp();

        // A rescan happens when nothing is cached or when the install/delete flag is set.
        // Otherwise the cached list is shown at once and the flag is cleared.
        if (appInfosAM == null || appInfosAM.size() == 0 || AppInstallingReceiver.isFlagInstallDelete()) {
            AnalyticsUtils.sendFunctionScanStart(this, "Apps_manager");
            loadingAppManager.setVisibility(View.VISIBLE);
            getInstalledApps(this);
        } else{
            functionScanSuccess = true;
            AppInstallingReceiver.setFlagInstallDelete(false);
            loadingAppManager.setVisibility(View.GONE);
            managerFilePager.setAdapter(new ManagerFilePagerAdapter(getSupportFragmentManager(), this));
            managerFilePager.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(managerFilePager);
            tabLayout.setVisibility(View.VISIBLE);
            // Keeps up to four pages on each side of the current one alive, so switching tabs does
            // not rebuild their fragments.
            managerFilePager.setOffscreenPageLimit(4);
        }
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
        // Before the scan finishes, pending posts on the shared Handler are dropped, so the scan
        // Runnable does not run after leaving.
        if(!functionScanSuccess){
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            AnalyticsUtils.sendFunctionScanAbort(this, "Apps_manager", null);
        }

        // Picks the main screen from the stored A/B value: for example, 1 opens
        // MainActivityScroll, while 0 or -1 opens MainABTestActivity.
        if ((SharedPreferencesFile.getABTestMainScroll() != 0)
                && (SharedPreferencesFile.getABTestMainScroll() != -1)) {
            AnalyticsUtils.startActivity(this,
                    MainActivityScroll.class,
                    EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this,
                    MainABTestActivity.class,
                    EventsUtils.BUTTON);
        }
    }

    private void setStyleApp() {
        // Re-reads the theme index, so a change made since onCreate is still applied here.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(COLOR_STATUS_BG[numberTheme]));

        findViewById(R.id.root).setBackgroundResource(
                APP_FUNCTION_BG[numberTheme]);

        findViewById(R.id.appBar).setBackgroundResource(
                COLOR_APPBAR_BG[numberTheme]);
        // Tint the tab indicator
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(COLOR_TAB_ACCENT[numberTheme]));
    }

    private void initView() {
        loadingAppManager = (ImageView) findViewById(R.id.loading_apps_manager);
        managerFilePager = (ViewPager) findViewById(R.id.manager_file_pager);

        findViewById(R.id.icon_menu).setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);
    }

    public void getInstalledApps(final Context context) {
        // The Handler is bound to the calling thread's looper. Called from onCreate, the Runnable
        // therefore runs on the UI thread 100 ms after posting, which is why the else branch and
        // showAppsPager can touch views directly.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                appInfosAM = new ArrayList<>();
                Intent mainIntent = null;
                try {
                    mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Only activities with a launcher entry are found. A package with several
                    // launcher activities yields one AppInfoAM per activity.
                    List<ResolveInfo> packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                    if (packs != null && packs.size() > 0) {

                        for (int i = 0; i < packs.size(); i++) {
                            ResolveInfo resolveInfo = packs.get(i);
                            // Per-package try: an exception for one package (for example,
                            // NameNotFoundException) is logged and the loop moves on to the next.
                            try {
                            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                            // Skips system packages and this app's own package name.
                            if (!AppUtils.isSystemPackage(resolveInfo) && !packageName.equals("booster.cleaner.optimizer")) {
                                PackageManager packageManager = context.getPackageManager();
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                PackageInfo packageInfo = packageManager
                                        .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                                AppInfoAM appInfoAM = new AppInfoAM();
                                appInfoAM.setDateInstall(new Date(packageInfo.firstInstallTime));
                                appInfoAM.setPackageName(packageName);
                                appInfoAM.setIconApp(resolveInfo.activityInfo.loadIcon(
                                        context.getPackageManager()));
                                appInfoAM.setPublicSourceDir(applicationInfo.publicSourceDir);
                                // installLocation is copied only on Lollipop and later; on older
                                // versions the model keeps its default.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    appInfoAM.setInstallLocation(packageInfo.installLocation);
                                }
                                String title = packageManager.getApplicationLabel(applicationInfo).toString();
                                appInfoAM.setNameApp(title);
                                appInfoAM.setCheck(false);
                                appInfosAM.add(appInfoAM);
                            }
                            } catch (Exception e) {
                                Log.e("exception_cleaner", Log.getStackTraceString(e));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }
                // Size requests are made only when at least one app was found. With none, the else
                // branch shows an empty pager at once and leaves functionScanSuccess false.
                if (appInfosAM != null && appInfosAM.size() > 0) {
                    Method getPackageSizeInfo = null;
                    for (int i = 0; i < appInfosAM.size(); i++) {
                        try {
                            // Hidden PackageManager API, reached by reflection
                            getPackageSizeInfo = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
                            final int finalI = i;
                            getPackageSizeInfo.invoke(context.getPackageManager(), appInfosAM.get(i).getPackageName(), new IPackageStatsObserver.Stub() {
                                public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
                                    // Example: code 10 MB, external code 0, data 5 MB, external
                                    // data 1 MB, cache 2 MB and external cache 1 MB give data 6,
                                    // cache 3 and a total of 19 MB.
                                    long totalSizeCache = packageStats.cacheSize + packageStats.externalCacheSize;
                                    long totalSizeData = packageStats.dataSize + packageStats.externalDataSize;
                                    long totalSizeApps = packageStats.codeSize + packageStats.externalCodeSize + totalSizeData + totalSizeCache;
                                    // Observer callbacks arrive on binder threads, not the UI
                                    // thread, so the write and the count are synchronized on the list.
                                    final boolean last;
                                    synchronized (appInfosAM) {
                                        appInfosAM.get(finalI).setTotalSize(totalSizeApps);
                                        // Example with three apps: the callbacks raise the count
                                        // to 1, 2 and 3, and only the one that reaches 3 posts the
                                        // pager display.
                                        last = ++countIteration == appInfosAM.size();
                                    }

                                    // The UI work is handed to runOnUiThread because this callback
                                    // is not on the main thread.
                                    if (last) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppInstallingReceiver.setFlagInstallDelete(false);
                                                loadingAppManager.setVisibility(View.GONE);
                                                managerFilePager.setAdapter(
                                                        new ManagerFilePagerAdapter(
                                                                getSupportFragmentManager(),
                                                                FileManagerActivity.this));
                                                managerFilePager.setVisibility(View.VISIBLE);
                                                tabLayout.setupWithViewPager(managerFilePager);
                                                tabLayout.setVisibility(View.VISIBLE);
                                                managerFilePager.setOffscreenPageLimit(4);
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Log.e("exception_cleaner", Log.getStackTraceString(e));
                            // No callback will come for this app, so it is counted here.
                            final boolean last;
                            synchronized (appInfosAM) {
                                last = ++countIteration == appInfosAM.size();
                            }
                            if (last) {
                                // Runs directly, since this catch executes inside the Runnable on
                                // the UI thread.
                                showAppsPager();
                            }
                        }
                    }
                    // Set as soon as every request is issued, before the callbacks arrive, so a
                    // back press from this point sends no abort event.
                    functionScanSuccess = true;
                    AnalyticsUtils.sendFunctionScanSuccess(FileManagerActivity.this, "Apps_manager", null);
                } else{
                    AppInstallingReceiver.setFlagInstallDelete(false);
                    loadingAppManager.setVisibility(View.GONE);
                    managerFilePager.setAdapter(new ManagerFilePagerAdapter(
                            getSupportFragmentManager(),
                            FileManagerActivity.this));
                    managerFilePager.setVisibility(View.VISIBLE);
                    tabLayout.setupWithViewPager(managerFilePager);
                    tabLayout.setVisibility(View.VISIBLE);
                    managerFilePager.setOffscreenPageLimit(4);
                }
            }

        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * The same display steps as the completion callback: clears the install flag, hides the
     * loader, and attaches a new adapter and the tabs.
     */
    private void showAppsPager() {
        AppInstallingReceiver.setFlagInstallDelete(false);
        loadingAppManager.setVisibility(View.GONE);
        managerFilePager.setAdapter(new ManagerFilePagerAdapter(getSupportFragmentManager(), this));
        managerFilePager.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(managerFilePager);
        tabLayout.setVisibility(View.VISIBLE);
        managerFilePager.setOffscreenPageLimit(4);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loading animation that onCreate started.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (handler != null){
            // The first call removes messages that use runnable as their token;
            // removeCallbacksAndMessages(null) then clears every pending callback and message on
            // the Handler, including the scan.
            handler.removeCallbacksAndMessages(runnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        // Records this screen's simple class name as the currently open activity before the
        // superclass's onResume runs.
        SharedPreferencesFile
                .setCurrentOpenActivityName(FileManagerActivity.class
                        .getSimpleName());
        super.onResume();
    }
}
