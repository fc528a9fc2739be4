/*
 * Polls the device every second on a background thread and does two jobs for each package that is
 * in the foreground. It keeps a per-package database record of how often the app was started, a
 * tick counter for the current session and the last day it was seen. It also opens the PIN screen
 * for packages in the saved lock list that have not been unlocked. Packages unlocked through
 * addUnlockPackage stay unlocked only until they disappear from the running-process list. Records
 * for packages not in the foreground on a tick are marked as not started, so their next appearance
 * counts as a new start.
 */
package booster.cleaner.optimizer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import booster.cleaner.optimizer.activities.PinActivity;
import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.AppStartItem;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppLockService extends Service {

    private ScheduledExecutorService executor;

    /**
     * Package names that were running on the previous tick, compared with the current set to find
     * apps that have exited.
     */
    private Set<String> wereApps;
    /**
     * Static and synchronized because addUnlockPackage can be called from other threads while the
     * polling thread reads and removes entries.
     */
    private static Set<String> unlockApps = Collections.synchronizedSet(new TreeSet<String>());
    private List<AppStartItem> appStartList;
    /**
     * Ids of the records touched for foreground packages on the current tick; the sweep at the end
     * of checkRunningApps keeps only these marked as started.
     */
    private List<Integer> appIdList;


    public AppLockService() {

        wereApps = new TreeSet<>();
        appIdList = new ArrayList<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // only one polling task at a time, even if the service is started again
        if (executor != null) {
            executor.shutdown();
        }
        // A single thread means ticks never overlap. The task runs at once and then every 1000 ms.
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                checkRunningApps();

            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // polling through onStartCommand.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    private void checkRunningApps() {

        // An exception escaping a scheduled run would cancel every later run, so each tick catches
        // everything and the next tick still happens.
        try {
            SharedPreferencesFile.initSharedReferences(this);

            List<AndroidAppProcess> list = AndroidProcesses.getRunningAppProcesses();

            Set<String> runApps = new TreeSet<>();
            for (AndroidAppProcess app : list) {

                runApps.add(app.getPackageName());
            }


            // An unlock lasts only while the app keeps running; once it leaves the process list it
            // must be unlocked again.
            for (String wereApp : wereApps) {
                if (!runApps.contains(wereApp)) {
                    unlockApps.remove(wereApp);
                }
            }

            wereApps.clear();


            for (String packageName : runApps) {
                wereApps.add(packageName);

            }


            JSONObject lockedApps;


            // If the stored lock list is missing or not valid JSON, an empty object is used, so no
            // app is locked on this tick.
            try {
                lockedApps = new JSONObject(SharedPreferencesFile.getAppLockList());

            } catch (Exception e) {
                e.printStackTrace();
                lockedApps = new JSONObject();
            }


            String strApp = "";


            List<AndroidAppProcess> processes = AndroidProcesses.getRunningForegroundApps(getApplicationContext());

            try {
                appStartList = HelperFactory.getHelper().getAppStartDAO().getAllItems();

                if (appIdList != null) {
                    appIdList.clear();
                }


                for (int k = 0; k < processes.size(); k++) {

                    String packageName = processes.get(k).getPackageName();

                    strApp += packageName + ", ";

                    // Whole days since the Unix epoch: milliseconds divided by 86,400,000.
                    long day = (new Date().getTime() / (1000L * 60L * 60L * 24L));

                    if (!HelperFactory.getHelper().getAppStartDAO().isPackageNameExist(packageName)) {

                        // First sighting: marked started, with start count 1 and tick timer 1.
                        AppStartItem appStartItem = new AppStartItem(packageName, true, 1, 1, day);

                        HelperFactory.getHelper().getAppStartDAO().create(appStartItem);

                        appIdList.add(appStartItem.getId());

                    } else {

                        AppStartItem appStartItem = HelperFactory.getHelper().getAppStartDAO().getItemByPackageName(packageName).get(0);

                        long oldTimer = appStartItem.getTimerStart();
                        long oldCount = appStartItem.getCountStart();
                        boolean oldIsStart = appStartItem.isStart();


                        // The app was not in the foreground on the previous tick, so this is a new
                        // start: the count goes up, unless it is already Long.MAX_VALUE, and the
                        // timer restarts.
                        if (!oldIsStart) {

                            if (oldCount < Long.MAX_VALUE) {
                                appStartItem.setCountStart(oldCount + 1);
                            }
                            appStartItem.setTimerStart(1);

                        }

                        appStartItem.setStart(true);

                        appStartItem.setLastDbUpdate(day);


                        // The timer grows by one per tick, about once a second, so 3600 ticks in a
                        // row count as one more start. Example: oldTimer 3600 and oldCount 4 give
                        // count 5 and timer 1, while oldTimer 10 gives timer 11. Both branches add
                        // to oldCount, so one tick raises the count by at most one.
                        if (oldTimer >= 60 * 60) {

                            if (oldCount < Long.MAX_VALUE) {
                                appStartItem.setCountStart(oldCount + 1);
                            }
                            appStartItem.setTimerStart(1);

                        } else {

                            appStartItem.setTimerStart(oldTimer + 1);

                        }

                        HelperFactory.getHelper().getAppStartDAO().update(appStartItem);


                        // Recording the id keeps the sweep below from clearing this record's
                        // started flag.
                        appIdList.add(appStartItem.getId());
                    }


                    try {

                        // JSONObject.get throws when the key is absent, which jumps to the catch,
                        // so only packages listed as keys in the lock list reach the PIN logic.
                        lockedApps.get(packageName);

                        if (!unlockApps.contains(packageName)) {

                            // Without this check a new PIN screen would be started on every
                            // one-second tick while the locked app stays in front.
                            if (!PinActivity.isShowed) {

                                Intent intent = new Intent(this, PinActivity.class);
                                intent.putExtra("pin_package", packageName);
                                intent.putExtra("pin_verify", true);
                                // NEW_TASK is required to start an activity from a Service
                                // context. CLEAR_TASK clears that task before PinActivity starts.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }
                    } catch (Exception e) {
                        // package is not in the lock list
                    }
                }


                appStartList.clear();

                appStartList = HelperFactory.getHelper().getAppStartDAO().getAllItems();

                // Every record not touched on this tick is set to not started and saved, so the
                // next time that package appears it takes the new-start branch.
                for (int i = 0; i < appStartList.size(); i++) {

                    boolean isIdExist = false;

                    for (int j = 0; j < appIdList.size(); j++) {

                        if (appStartList.get(i).getId() == appIdList.get(j)) {
                            isIdExist = true;
                        }
                    }

                    if (!isIdExist) {
                        appStartList.get(i).setStart(false);
                        HelperFactory.getHelper().getAppStartDAO().update(appStartList.get(i));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Marks a package as unlocked so the PIN screen is skipped for it until it stops running.
     */
    public static void addUnlockPackage(String packageName) {
        unlockApps.add(packageName);
    }
}
