/*
 * Sets up process-wide services when the app starts: crash reporting, analytics, the shared
 * preference store, three background services and the database helper. Preferences are initialised
 * before any of their getters are read. A start count of -1 seeds the cache counter and two start
 * dates, and a clean date that has passed clears the stored cleaning flags. The component returned
 * when the battery service starts is handed to SettingsDialog.
 */
package booster.cleaner.optimizer;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.dialogs.SettingsDialog;
import booster.cleaner.optimizer.receivers.BatteryLevelService;
import booster.cleaner.optimizer.receivers.DateTimeService;
import booster.cleaner.optimizer.receivers.TimeCleanService;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.CrashReportHandler;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.ExternalAnalyticsManager;

import java.util.Date;

public class CleanerApplication extends MultiDexApplication {

    public static boolean isSessionStarted = false;
    private static final String APPLICATION_KEY = "YOUR_APPLICATION_KEY";
    private static final String APP_ID = "YOUR_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        // Attached before the other setup steps, so it is in place while they run.
        CrashReportHandler.attach(this);
        workaroundAsyncTask();

        ExternalAnalyticsManager.initAllMetrics(this);
        // Must run before the SharedPreferencesFile getters below are called.
        SharedPreferencesFile.initSharedReferences(this);

        // A start count of -1 is taken as no recorded start, so the cleared-cache size and both
        // start dates are seeded.
        if (SharedPreferencesFile.getCountStart() == -1) {
            SharedPreferencesFile.setSizeCacheCleared(0);
            SharedPreferencesFile.setStartDate(AppUtils.getRandomTime());
            SharedPreferencesFile.setStartDateClean(AppUtils.getRandomTime());
        }

        // An active clean date of 0 also passes this check, so the inner test keeps an already
        // reset state from being written again; only a real date at or before now clears the
        // flags.
        if (SharedPreferencesFile.getActiveDateClean() <= new Date().getTime()) {
            if (SharedPreferencesFile.getActiveDateClean() != 0) {
                SharedPreferencesFile.setActiveDateClean(0);
                SharedPreferencesFile.setSizeLoadRam(0);
                SharedPreferencesFile.setClearingCache(false);
                SharedPreferencesFile.setCleaningWidget(false);
                SharedPreferencesFile.setExceptionClearingCache(false);
            }
        }
        // The RAM load size is zeroed on every start, whatever the branches above did.
        SharedPreferencesFile.setSizeLoadRam(0);

        startService(new Intent(this, DateTimeService.class));
        // startService returns the ComponentName of the started service, or null if it could not
        // be found, and SettingsDialog keeps that value.
        SettingsDialog.setComponentName(startService(new Intent(getApplicationContext(), BatteryLevelService.class)));

        startService(new Intent(getApplicationContext(), TimeCleanService.class));
        //init db
        HelperFactory.setHelper(getApplicationContext());


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can be loaded by
        // everything onCreate touches.
        MultiDex.install(this);
    }

    // Loads AsyncTask early so its static state is set up on the main thread
    private void workaroundAsyncTask() {
        try {
            // Any failure is swallowed so application startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
    }
}
