/*
 * Shows an app-wall screen built on the ad library's RecyclerAppwallActivity and, on a background
 * thread, fills two static lists: launcher apps whose package names are keys in a hidden
 * properties file in external storage, and running services of non-system packages. onCreate loads
 * that file into propCleanedCache before it starts the thread, so getInstalledApps filters against
 * the keys loaded by then, and onResume reloads the file each time. The lists and the cache are
 * static, so they keep their contents across instances of this activity. onCreate also updates the
 * rate-dialog counter stored in SharedPreferencesFile and may send a conversion event, and back
 * navigation picks one of two main screens from an A/B value.
 */
package booster.cleaner.optimizer.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.models.GBAppInfo;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.GBAppUtils;
import booster.cleaner.optimizer.utils.GBAppwallHeader;
import booster.cleaner.optimizer.utils.GBAppwallOfflane;
import booster.cleaner.optimizer.utils.GBDialogsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.activities.RecyclerAppwallActivity;
import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.b;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.tracking.ModernTracker;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class GBRecyclerAppallActivity extends RecyclerAppwallActivity implements Constants, Events {
    /**
     * Starts with one placeholder "add" item from onCreate; getInstalledApps inserts each found
     * app at index 0, so the placeholder ends up last.
     */
    public static List<GBAppInfo> appInfos = new ArrayList<>();
    /**
     * Rebuilt by searchProcesses on each onCreate: it is cleared, then filled with services of
     * non-system packages other than this app.
     */
    public static List<ActivityManager.RunningServiceInfo> killProcList = new ArrayList<>();
    private FileInputStream inputStream;
    private FileInputStream inputStreamSecond;
    /**
     * Only the keys (package names) are read here. Properties.load adds entries without clearing,
     * so keys from earlier loads stay.
     */
    public static Properties propCleanedCache = new Properties();
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * A leading dot makes the file hidden. If it is absent, the cache keeps its previous contents.
     */
    private File propFile = new File(fileDir, ".list_apps.properties");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesFile.initSharedReferences(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        GBAppUtils.checkPermissions(this);
        // Loaded before the worker thread starts, so the package filter sees these keys; a read
        // failure is only printed and leaves the cache as it was.
        try {
            if (propFile.exists()) {
                inputStream = new FileInputStream(propFile);
                propCleanedCache.load(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GBAppUtils.getScreenInch(this);
        SharedPreferencesFile.setIsAppClosed(false);
        // Placeholder tile. setApp(false) separates it from the real entries, which
        // getInstalledApps builds with setApp(true).
        GBAppInfo appInfo = new GBAppInfo();
        appInfo.setNameApp(getString(R.string.Add_title));
        appInfo.setPackageName("add");
        appInfo.setApp(false);
        appInfo.setIcon(getResources().getDrawable(R.drawable.icon_add));
        ActionBar actionBar = getSupportActionBar();
        // Added only when the static list is empty, so a repeated onCreate does not add a second
        // placeholder.
        if (!appInfos.contains(appInfo) && appInfos.size() == 0) {
            appInfos.add(appInfo);
        }
        // Both queries run in order on this one thread; onCreate returns without waiting for them.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getInstalledApps();
                searchProcesses();
            }
        });
        thread.start();
        if (actionBar != null) {
            try {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                // COLOR_APPBAR_BG is indexed by the theme number; an out-of-range index or a
                // failed resource lookup is caught and printed here.
                actionBar.setBackgroundDrawable(getResources().getDrawable(COLOR_APPBAR_BG[numberTheme]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dialog shows only while the rate flag is false and fewer than three dialogs have
        // been shown, on launches where the stored count is 4, 9, 14 and so on: with count 4,
        // (4+1)%5 is 0.
        if (!SharedPreferencesFile.getRateUsFlag()) {
            if ((SharedPreferencesFile.getCountRateUs() + 1) % 5 == 0 && SharedPreferencesFile.getCountRateUs() != 0 && SharedPreferencesFile.getCountShowRateUs() < 3) {
                DialogUtils.likeDialog(this);
                SharedPreferencesFile.setCountShowRateUs(SharedPreferencesFile.getCountShowRateUs() + 1);
            }
        }
        // Incremented after the check, so the check sees the value from before this launch.
        SharedPreferencesFile.setCountRateUs(SharedPreferencesFile.getCountRateUs() + 1);
        sendConversion();
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getStringExtra gives null when the launching intent has no "from" extra.
        AnalyticsUtils.sendWindowShow(this,getIntent().getStringExtra("from"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getSupportActionBar() != null && getSupportActionBar().getThemedContext() != null) {
            getSupportActionBar().getThemedContext().setTheme(R.style.PopupStyle);
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_bar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than rate and share, including the home/up button enabled in onCreate,
        // goes to onBackPressed. Every item returns false.
        switch (item.getItemId()) {
            case R.id.rate:
                GBDialogsUtils.rate(this);
                break;
            case R.id.share:
                GBDialogsUtils.share(this);
                break;
            default:
                onBackPressed();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // A/B values other than 0 and -1 open MainActivityScroll, while 0 and -1 open
        // MainABTestActivity. finish() then removes this screen in both cases.
        if (SharedPreferencesFile.getABTestMainScroll() != 0 && SharedPreferencesFile.getABTestMainScroll() != -1) {
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
        } else {
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        }
        finish();
    }

    private void getInstalledApps() {
        // Runs on the worker thread and holds the list's lock for the whole scan. The scan runs
        // only when the list has at most one item (the placeholder), so a list filled by an
        // earlier launch is not queried again.
        synchronized (appInfos) {
        if (appInfos.size() <= 1) {
            try {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> packs = getPackageManager().queryIntentActivities(mainIntent, 0);
                if (packs != null && packs.size() > 0) {
                    Set<String> addedPackages = new HashSet<>();
                    for (int i = 0; i < packs.size(); i++) {
                        ResolveInfo resolveInfo = packs.get(i);
                        String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                        // The add call comes last, so a package is recorded only when it passes
                        // the other tests; a second launcher activity of the same package then
                        // fails it and is skipped.
                        if (!GBAppUtils.isSystemPackage(resolveInfo) && !packageName.equals("booster.cleaner.optimizer") && propCleanedCache.containsKey(packageName) && addedPackages.add(packageName)) {
                            PackageManager packageManager = getPackageManager();
                            // Throws if the package has been removed meanwhile; the catch below
                            // then ends the whole scan, not just this entry.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                            GBAppInfo appInfoAM = new GBAppInfo();
                            appInfoAM.setPackageName(packageName);
                            appInfoAM.setIcon(resolveInfo.activityInfo.loadIcon(getPackageManager()));
                            String title = packageManager.getApplicationLabel(applicationInfo).toString();
                            appInfoAM.setNameApp(title);
                            appInfoAM.setApp(true);
                            appInfoAM.setChecked(false);
                            // Front insertion puts found apps before the placeholder, in reverse
                            // query order.
                            appInfos.add(0, appInfoAM);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("exception_booster", Log.getStackTraceString(e));
            }
        }
        }
    }

    @Override
    protected RecyclerViewFooterAdapterImpl fetchAdapter(RecyclerView mRecyclerView, List<c> appwallItemList, boolean isInfinite, boolean isNeedBigOffer, String incentButtonTitle, boolean isNoInet) {
        // The offline adapter is used with no connection or a start count below 5 (counts 0 to 4);
        // otherwise the header adapter is used, which alone gets isNeedBigOffer.
        return isNoInet || SharedPreferencesFile.getCountStart() < 5 ? new GBAppwallOfflane(mRecyclerView, appwallItemList, this, b.a().a(getApplicationContext(), "or_game", false), false, false, incentButtonTitle, false,this) :
                new GBAppwallHeader(mRecyclerView, appwallItemList, this, b.a().a(getApplicationContext(), "or_game", false), false, isNeedBigOffer, incentButtonTitle, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The closed flag is cleared on every resume as well as in onCreate.
        if (SharedPreferencesFile.isAppClosed()) {
            SharedPreferencesFile.setIsAppClosed(false);
        }
        // Reloads on every resume after closing the stream from the previous resume. New keys
        // merge into the cache, but the app list already built is not rebuilt here.
        try {
            if (propFile.exists()) {
                if (inputStreamSecond != null) {
                    inputStreamSecond.close();
                }
                inputStreamSecond = new FileInputStream(propFile);
                propCleanedCache.load(inputStreamSecond);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If closing the first stream throws, the second close is skipped.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamSecond != null) {
                inputStreamSecond.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        System.gc();
    }

    private void sendConversion() {
        int analyticsCount = SharedPreferencesFile.getCountStart();
        // Sends on starts where the stored count is 2, 5, 8 and so on: with count 5, (5+1)%3 is 0.
        // This method only reads the count.
        if ((analyticsCount + 1) % 3 == 0 && analyticsCount != 0) {
            Map<String, String> analyticsParams = new HashMap<>();
            // All values come from string resources; "app" reuses the pub_id resource.
            analyticsParams.put("aff", getString(R.string.aff_id));
            analyticsParams.put("pub", getString(R.string.pub_id));
            analyticsParams.put("app", getString(R.string.pub_id));
            analyticsParams.put("market", getString(R.string.market));
            analyticsParams.put("created_date", getString(R.string.created_date));
            ModernTracker.getInstance(getApplicationContext())
                    .sendEvent(ModernTracker.TrackEvent.CONVERSION, analyticsParams);
        }
    }

    /**
     * Runs on the worker thread after getInstalledApps. Integer.MAX_VALUE puts no practical limit
     * on the number of services returned.
     */
    private void searchProcesses() {
        // collect running services of non-system apps
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        // Cleared first, so the list reflects only this query; a null result leaves it empty.
        killProcList.clear();
        if (runningServices != null) {
            for (ActivityManager.RunningServiceInfo runningTaskInfo : runningServices) {
                // Each service whose package lookup fails is logged and skipped, and the loop goes
                // on.
                try {
                    String packageName = runningTaskInfo.service.getPackageName();
                    if (!packageName.equals("booster.cleaner.optimizer")) {
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                        // A package with several running services is added once per service.
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            killProcList.add(runningTaskInfo);
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }
            }
        }
    }
}
