/*
 * Static helpers for a device cleaner. They pick running services of user apps as kill candidates
 * and collect installed launcher apps with their cache sizes through hidden PackageManager methods
 * called by reflection. They also free cache and wrap uninstall, install, backup, settings and
 * root checks. getStartProcess and getSpecialAppsList share prevPackName: the second clears and
 * fills it, and the first returns only services whose package is already in it. getInstalledApps
 * fills the shared appInfos list from asynchronous size callbacks and reports progress and
 * completion through IAppInfo, while getAppInfos hands out that same live list. Cleaned-cache
 * expiry times come from a properties file on external storage, and CreateLinkUtils supplies
 * package names to exclude.
 */
package booster.cleaner.optimizer.utils;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.CachePackageDataObserver;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.FileManagerActivity;
import booster.cleaner.optimizer.db.tables.OptimizeAppItem;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.IAppInfo;
import booster.cleaner.optimizer.interfaces.WhiteList;
import booster.cleaner.optimizer.models.ApkInfo;
import booster.cleaner.optimizer.models.AppInfo;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.models.AppInstall;
import booster.cleaner.optimizer.models.MusicInfo;
import booster.cleaner.optimizer.models.VideoInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

public class AppUtils implements WhiteList {
    /**
     * Passed to freeStorageAndNotify as the number of bytes to free, which is the largest request
     * a long can express.
     */
    private static final long CACHE_APP = Long.MAX_VALUE;
    private static List<AppInfo> appInfos = new ArrayList<>();
    private static List<AppInstall> appInstallList;
    private static CachePackageDataObserver mClearCacheObserver;
    /**
     * Counters for getInstalledApps. countNotSystemPackage counts the size requests sent and
     * countSizeCallbacks counts the callbacks received. Completion is signalled when the two match
     * and finalI has reached the last launcher entry.
     */
    private static int countSizeCallbacks = 0;
    private static int countNotSystemPackage = 0;
    private static int finalI = 0;
    /**
     * Cache size reported for apps whose cache counts as already cleaned; it starts at 0.
     */
    private static long zeroCashProperty = 0;
    private static final long MS_IN_DAY = 86400000;
    /**
     * Window lengths (6 h and 7 h) and start offsets (8 h and 15 h) in milliseconds for
     * getRandomTime; for example 6 * 1000 * 60 * 60 = 21600000.
     */
    private static final long CONT_TIME_ONE = 6 * 1000 * 60 * 60;
    private static final long CONT_TIME_TWO = 7 * 1000 * 60 * 60;
    private static final long LEFT_TIME_ONE = 8 * 1000 * 60 * 60;
    private static final long LEFT_TIME_TWO = 15 * 1000 * 60 * 60;

    private static Random random = null;
    /**
     * Filled by getInstalledApps from propFile. Keys are app labels and values are millisecond
     * timestamps until which that app's cache counts as cleaned.
     */
    private static Properties propCleanedCache = new Properties();
    private static File propFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/clean", ".list_cache_cleaned_apps.properties");
    private static List<AppInstall> appInstals = new ArrayList<>();
    private static List<ApkInfo> apkInfos = new ArrayList<>();

    // возвращаем рандомное число в промежутке от 0 до count
    public static int getRandomNumber(int count) {
        if (random == null) {
            random = new Random();
        }
        // nextInt spans the whole int range, so the sign is dropped before the modulo; for
        // example, count 5 and temp -12 give 12 % 5 = 2. count must not be 0, because % by zero
        // throws ArithmeticException.
        int temp = random.nextInt();
        if (temp < 0) {
            temp = -temp;
        }
        return temp % count;
    }

    // возвращаем случайный момент времени через 3 дня, в одном из двух чередующихся интервалов суток
    public static long getRandomTime() {
        if (random == null) {
            random = new Random();
        }
        long temp = random.nextLong();
        if (temp < 0) {
            temp = -temp;
        }
        long result;
        if (SharedPreferencesFile.getDateFlag()) {
            // Integer division drops the time of day, giving midnight UTC of today, and 3 days are
            // added. With the flag set, 8 h + temp % 6 h lands between 08:00 and 14:00 UTC;
            // otherwise 15 h + temp % 7 h lands between 15:00 and 22:00 UTC.
            result = ((new Date().getTime() / MS_IN_DAY) + 3) * MS_IN_DAY + temp % CONT_TIME_ONE + LEFT_TIME_ONE;
        } else {
            result = ((new Date().getTime() / MS_IN_DAY) + 3) * MS_IN_DAY + temp % CONT_TIME_TWO + LEFT_TIME_TWO;
        }
        // The flag is read before setDateFlag runs, so the window chosen depends on the value
        // stored before this call.
        SharedPreferencesFile.setDateFlag();
        return result;
    }

    /**
     * Package names already seen. getSpecialAppsList clears and fills this list; getStartProcess
     * adds to it and reads it.
     */
    private static List<String> prevPackName = new ArrayList<>();

    // создание списка запущенных процесов
    public static List<ActivityManager.RunningServiceInfo> getStartProcess(Context context) {
        // читаем список запущенных сервисов
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        // список процессов на убийство
        List<ActivityManager.RunningServiceInfo> killProcList = new ArrayList<>();
        int position = 0;
        if (runningServices != null) {
            for (ActivityManager.RunningServiceInfo runningTaskInfo : runningServices) {
                // пытаемся понять является ли наш процесс важным компонентом
                try {
                    boolean isWhiteList = false;
                    String packageName = runningTaskInfo.service.getPackageName();
                    // Matching here is exact against WHITE_LIST_PACKAGE, whereas
                    // getSpecialAppsList matches Constants.WHITE_APPS_LIST by substring.
                    for (int j = 0; j < WHITE_LIST_PACKAGE.length; j++) {
                        if (!isWhiteList) {
                            // если процесс является важным компонентом - пропускаем его
                            if (packageName.equals(WHITE_LIST_PACKAGE[j])) {
                                isWhiteList = true;
                            }
                        }
                    }
                    if (packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    if (isWhiteList) {
                        continue;
                    }
                    int vmData = 0;
                    int vmSwap = 0;
                    // получаем данные информации о памяти процесса
                    RandomAccessFile rndFile;
                    // The status file of the service's process is read. If it is missing or
                    // unreadable, the exception is caught below and only this service is skipped.
                    rndFile = new RandomAccessFile("/proc/" + runningTaskInfo.pid + "/status", "r");
                    String load;
                    try {
                        // читаем строки до VmSwap, чтобы посчитать, использует ли процесс физическую память
                        while ((load = rndFile.readLine()) != null) {
                            // получаем виртуальную память процесса
                            if (load.contains("VmData:")) {
                                // The number is cut between the first space and kB; for example, a
                                // line VmData: 2048 kB yields 2048.
                                String vmsizeB = load.substring(load.indexOf(" ") + 1, load.indexOf("kB"));
                                vmData = Integer.parseInt(vmsizeB.trim()); //value is kb
                            }
                            // получаем память в свопе
                            if (load.contains("VmSwap:")) {
                                String swapsizeB = load.substring(load.indexOf(" ") + 1, load.indexOf("kB"));
                                vmSwap = Integer.parseInt(swapsizeB.trim()); //value is kb
                                // Reading stops at VmSwap. VmData comes earlier in /proc status,
                                // so both values are set by this point.
                                break;
                            }
                        }
                    } finally {
                        rndFile.close();
                    }
                    if (vmData > 0) {
                        // Memory still in RAM is estimated as VmData minus VmSwap. For example,
                        // 2048 - 512 = 1536 keeps the service, while 2048 - 2048 = 0 skips it.
                        int needMemory = vmData - vmSwap;
                        if (needMemory > 0) {
                            // системные процессы пропускаем
                            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
                            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                // The first sighting of a package only records it. A service is
                                // returned only when its package was seen earlier, either in this
                                // loop or in a preceding getSpecialAppsList call; for example, of
                                // two services of one package, only the second is returned.
                                if (!prevPackName.contains(packageName)) {
                                    prevPackName.add(packageName);
                                    position++;
                                } else {
                                    killProcList.add(runningTaskInfo);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception_cleaner", Log.getStackTraceString(e));
                }
            }
        }
        return killProcList;
    }

    // создание списка запущенных процессов, которые можно очистить
    public static List<ActivityManager.RunningServiceInfo> getSpecialAppsList(Context context) {
        // Reloads the created-link names and empties prevPackName, so deduplication starts fresh
        // for this scan.
        CreateLinkUtils.initMapCreatedLink();
        prevPackName.clear();
        List<ActivityManager.RunningServiceInfo> procInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        List<ActivityManager.RunningServiceInfo> newAllProcInfos = new ArrayList<>();
        List<OptimizeAppItem> optimizeAppList = ProfilesUtils.getOptimizeAppList();

        if (procInfos != null) {
            for (int i = 0; i < procInfos.size(); i++) {
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(procInfos.get(i).service.getPackageName(), 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        boolean isOptimizeTime = false;
                        long date = new Date().getTime();
                        for (int j = 0; j < optimizeAppList.size(); j++) {
                            // An optimize entry hides the service while its time is still in the
                            // future. Matching is by substring, so a stored name that occurs
                            // inside the service's package name also matches.
                            if (procInfos.get(i).service.getPackageName().contains(optimizeAppList.get(j).getPackageName()) && optimizeAppList.get(j).getTime() >= date) {
                                isOptimizeTime = true;
                            }
                        }
                        boolean isWhiteList = false;
                        for (int j = 0; j < Constants.WHITE_APPS_LIST.length; j++)
                            if (procInfos.get(i).service.getPackageName().contains(Constants.WHITE_APPS_LIST[j])) {
                                isWhiteList = true;
                            }
                        // Excludes this app, white-listed, optimized and linked packages.
                        // prevPackName then keeps at most one service per package in the result.
                        if (!procInfos.get(i).service.getPackageName().contains(context.getPackageName()) && procInfos.get(i).service.getPackageName() != "" && !isWhiteList && !isOptimizeTime && !CreateLinkUtils.getArrayCreatedLink().contains(procInfos.get(i).service.getPackageName()))
                            if (!prevPackName.contains(procInfos.get(i).service.getPackageName())) {
                                newAllProcInfos.add(procInfos.get(i));
                                prevPackName.add(procInfos.get(i).service.getPackageName());
                            }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be resolved is skipped, and the scan continues with
                    // the next service.
                    e.printStackTrace();
                }
            }
        }
        return newAllProcInfos;
    }

    // метод вычисляет рандомное значение, которое используется в '..окно,с процессом сколько можно оптимизировать заряд'
    public static String getRandomTimeBatteryOptimizate(Context context, int procentBattery) {
        if (random == null) {
            random = new Random();
        }
        // All factors are ints, so each division truncates. For example, 50% gives 50 * 1440 / 100
        // = 720, and with a factor of 15, 720 * 15 / 100 = 108 minutes.
        double time = ((procentBattery * 24 * 60) / 100) * (10 + random.nextInt(10)) / 100;
        int hours = (int) time / 60;
        // (hours - time / 60) * 60 is the negated leftover minutes; for 108 minutes that is (1 -
        // 1.8) * 60 = -48, which is flipped to 48 below.
        int minutes = (int) ((((int) time / 60) - (time / 60)) * 60);
        if (minutes < 0) {
            minutes = -minutes;
        }
        // The hours part appears only when it is above 0, and zero minutes print as 00; 108
        // minutes gives 1, the hours string, then 48 and the minutes string.
        String resultDate = (hours > 0 ? (hours + context.getString(R.string.hours)) + " " : "") + (minutes > 0 ? minutes + " " : "00 ") + context.getString(R.string.minutes);
        return resultDate;
    }

    // метод вычисляет время, на которое можно сэкономить заряд, по проценту батареи и числу процессов
    public static String getBatterySaverTime(Context context, int batteryPercent, int proc) {
        // The product is computed in int and widened afterwards; for example, 80% with 3 processes
        // gives 80 * 250 * 3 = 60000, which TimeUtils turns into text.
        long time = batteryPercent * 250 * proc;
        return TimeUtils.getTimeToString(context, time);
    }

    // метод подсчитывает размер всех файлов из курсора
    public static long getApkSize(Cursor c) {
        long totalLength = 0;
        // A null cursor yields 0. Otherwise each row's DATA path is measured if the file exists,
        // and rows that throw are skipped.
        if (c != null) {
            while (c.moveToNext()) {
                try {
                    File f = new File(c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)));
                    if (f != null) {
                        if (f.exists()) {
                            String len = String.valueOf(f.length());
                            totalLength += Long.parseLong(len);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // The cursor is closed here, so callers must not use it afterwards.
            c.close();
        }
        return totalLength;
    }

    public static void getInstallingApk(final Context context, final AppInstall appInstall) {
    }

    // создание списка всех установленных приложений
    public static void getInstalledApps(Context context, final IAppInfo iAppInfo) {
        // Resets the counters and the shared list before a new scan.
        countNotSystemPackage = 0;
        countSizeCallbacks = 0;
        appInfos.clear();

        try {
            // читаем файл со списком очищенных приложений
            if (propFile.exists()) {
                // Load failures are logged, and the scan continues with whatever properties are
                // already held.
                FileInputStream propStream = new FileInputStream(propFile);
                try {
                    propCleanedCache.load(propStream);
                } finally {
                    propStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CreateLinkUtils.getArrayCreatedLink() == null) {
            CreateLinkUtils.initMapCreatedLink();
        }
        finalI = 0;
        int i;
        try {
            // Only apps with a launcher activity are listed. A package with several launcher
            // activities is counted once per activity.
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> packs = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (i = 0; i < packs.size(); i++) {
                finalI = i;
                ResolveInfo p = packs.get(i);
                final String packageName = p.activityInfo.applicationInfo.packageName;
                if (!isSystemPackage(p)) {
                    countNotSystemPackage++;
                    final AppInfo appInfo = new AppInfo();
                    appInfo.setIcon(p.activityInfo.loadIcon(context.getPackageManager()));
                    final PackageManager packageManager = context.getPackageManager();
                    // присвоение имени приложения
                    appInfo.setNameApp(getNameAppPackage(context, packageName));
                    // с помощью Reflaction класса PackageManager, присваеваем размер кеш
                    // (источник заимствованые методы android.jar -> android.content.pm)
                    Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
                            appInfo.setPackageStats(pStats);
                            // This app's own package is neither listed nor reported as progress,
                            // but its callback is still counted below.
                            if (!packageName.equals(context.getPackageName())) {
                                // The lock guards appInfos and the counters, because callbacks can
                                // run on other threads while the loop is still running.
                                synchronized (AppUtils.class) {
                                    appInfos.add(appInfo);
                                }
                                try {
                                    // Each callback waits one second before reporting, which paces
                                    // the progress updates.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // если кеш приложения уже очищен или для него создана ссылка, передаем нулевой размер кеша
                                if (propCleanedCache != null && CreateLinkUtils.getArrayCreatedLink() != null) {
                                    // Evaluated as (label stored with a future expiry) OR (package
                                    // in the created-link list); either case reports
                                    // zeroCashProperty instead of the real cache size.
                                    if (propCleanedCache.containsKey(appInfo.getNameApp())
                                            && Long.parseLong(propCleanedCache.get(appInfo.getNameApp()).toString()) > (new Date().getTime())
                                            || CreateLinkUtils.getArrayCreatedLink().contains(appInfo.getPackageStats().packageName)) {
                                        iAppInfo.updateProgress(zeroCashProperty);
                                    } else {
                                        iAppInfo.updateProgress(pStats.cacheSize + pStats.externalCacheSize);
                                    }
                                } else {
                                    iAppInfo.updateProgress(pStats.cacheSize + pStats.externalCacheSize);
                                }
                            }
                            synchronized (AppUtils.class) {
                                countSizeCallbacks++;
                                // For example, with 5 launcher entries of which 3 are non-system,
                                // the third callback sees 3 == 3 and finalI == 4, so nextActivity
                                // fires.
                                if (countNotSystemPackage == countSizeCallbacks && finalI == packs.size() - 1) {
                                    if (iAppInfo != null) {
                                        iAppInfo.nextActivity();
                                    }
                                }
                            }
                        }
                    });
                }
            }
            // в случае неудачи занулить последнии данные
        } catch (Exception e) {
            // After a failure the counters are zeroed, which blocks the completion check below.
            Log.e("exception_cleaner", Log.getStackTraceString(e));
            countNotSystemPackage = 0;
            countSizeCallbacks = 0;
        }
        // если все данные уже получены, переходим дальше
        if (countNotSystemPackage == countSizeCallbacks && countNotSystemPackage > 0 && countSizeCallbacks > 0) {
            iAppInfo.nextActivity();
        }
    }

    public static String getNameAppPackage(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String nameApp;
        // Throws NameNotFoundException for an unknown package; otherwise returns the label the
        // package manager shows for the app.
        ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
        nameApp = ai != null ? packageManager.getApplicationLabel(ai).toString() : "";
        return nameApp;
    }


    /**
     * Returns the shared list that size callbacks keep appending to, not a copy.
     */
    public static List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public static List<AppInstall> getAppInstalls() {
        return appInstals;
    }

    public static List<ApkInfo> getApkInfos() {
        return apkInfos;
    }

    // возвращаем приложения из FileManagerActivity, у которых поле installLocation отлично от -1
    public static List<AppInfoAM> getTransferAppInfos() {
        // Builds a new list that is empty when FileManagerActivity.appInfosAM is null; entries
        // with installLocation -1 are left out.
        List<AppInfoAM> transferApp = new ArrayList<>();
        if (FileManagerActivity.appInfosAM != null) {
            for (AppInfoAM appInfo : FileManagerActivity.appInfosAM) {
                if (appInfo.getInstallLocation() != -1) {
                    transferApp.add(appInfo);
                }
            }
        }
        return transferApp;
    }

    /**
     * метод возвращает true - если пакет является системным, false - если является юзерским.
     *
     * @param ri the package to check
     * @return false if the package is a 3rd party package, true if it's a system package
     */
    public static boolean isSystemPackage(ResolveInfo ri) {
        // FLAG_SYSTEM is a single bit, so the masked value is either 0 or positive.
        return (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    /**
     * Очистка кеша всех приложений
     */
    public static void clearCache(PackageManager mPM) throws Exception {
        // The observer is created once and reused by every later call.
        if (mClearCacheObserver == null) {
            mClearCacheObserver = new CachePackageDataObserver();
        }
        Class[] classes = new Class[]{long.class, IPackageDataObserver.class};
        Long maxSize = CACHE_APP;
        // The hidden freeStorageAndNotify is looked up by reflection. A missing method or a failed
        // invoke propagates as an exception to the caller.
        Method m = mPM.getClass().getMethod("freeStorageAndNotify", classes);
        m.invoke(mPM, maxSize, mClearCacheObserver);
    }

    public static String formatSizeApp(long size) {
        int i = 0;
        String[] nameType = new String[]{" B", " KB", " MB", " GB", " TB"};
        double mb = size;
        // Divides by 1024 only while the result would stay above 1. For example, 1536 becomes 1.5
        // KB, 1024 stays 1024.0 B, and 0 gives 0.0 B.
        while (mb > 1) {
            if (mb / 1024 <= 1) {
                break;
            }
            mb = mb / 1024;
            i++;
        }
        // Locale.US fixes the decimal separator as a dot on every device.
        return String.format(Locale.US, "%.1f", mb) + nameType[i];
    }

    /**
     * Метод используется для перехода на страницу свойств приложения, где его можно при помощи кнопки
     * трансфорировать (удалить или переместить, если поддерживается SdCard).
     *
     * @param context
     * @param appInfo
     */
    public static void transferApp(Context context, String appInfo) {
        Uri packageUri = Uri.parse("package:" + appInfo);
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // NEW_TASK allows starting the screen from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting only when an activity resolves avoids ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Deletes depth first and stops at the first child that fails, returning false. A plain file
     * is deleted directly.
     */
    public static synchronized boolean deleteDir(File dir) throws Exception {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // A null listing is treated as an empty directory.
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // null yields false; otherwise the result is whether the now-empty directory or file was
        // deleted.
        return dir != null && dir.delete();
    }


    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // NameNotFoundException, or any runtime failure of the lookup, yields false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            app_installed = false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until end of stream. Neither stream is closed here; the caller
        // owns both.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static boolean isDeviceRooted() {
        // Reports root when a su binary exists at a common path or when which finds su on the
        // PATH.
        return checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // which prints a path only when su is found, so any output line means root. Any
            // failure, including a missing which binary, yields false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;

        } catch (Throwable t) {
            return false;
        } finally {
            // The child process is destroyed on every path so it does not linger.
            if (process != null)
                process.destroy();
        }
    }

    public static synchronized void deleteApp(Context context, AppInfoAM appInfo) {
        Uri packageUri = Uri.parse("package:" + appInfo.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        // With a null context the uninstall screen is simply not shown.
        if (context != null)
            context.startActivity(uninstallIntent);
    }

    public static void backupApp(Context context, final AppInfoAM appInfo, File backup) throws IOException {
        // Copies the installed APK to backup/<app name>.apk. Nothing happens when the source file
        // is missing.
        File selectedImage = new File(appInfo.getPublicSourceDir());

        // Check to see if everything exists
        if (selectedImage.exists()) {
            InputStream in = new FileInputStream(selectedImage);
            try {
                // FileOutputStream truncates, so an existing backup with the same name is
                // overwritten.
                OutputStream out = new FileOutputStream(backup + "/" + appInfo.getNameApp() + ".apk");
                try {
                    copyFile(in, out);
                    ContentValues content = new ContentValues();
                    content.put(MediaStore.MediaColumns.DATA, backup + "/" + appInfo.getNameApp() + ".apk");
                    // Registers the new file in MediaStore so media queries can find it.
                    context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), content);
                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    public static void deleteCache(Context context, AppInfo appInfo) throws Exception {
        // Builds a context for the target package so its external cache directory can be reached.
        Context mContext = context.createPackageContext(appInfo.getPackageStats().packageName, Context.CONTEXT_IGNORE_SECURITY);
        PackageManager pm = mContext.getPackageManager();
        // clearCache makes the storage-wide freeStorageAndNotify request through that package's
        // manager.
        clearCache(pm);
        File dir = mContext.getExternalCacheDir();
        // getExternalCacheDir may return null, and deleteDir then just returns false.
        deleteDir(dir);
    }

    public static void installApp(Context context, AppInstall appInstall) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type routes the intent to the package installer.
        installIntent.setDataAndType(Uri.fromFile(appInstall.getFileInstall()), "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    public static ApplicationInfo receiptInfoFile(Context context, String sourcePath) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        // Returns null when the file cannot be parsed as an APK.
        packageInfo = pm.getPackageArchiveInfo(sourcePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Pointing both paths at the archive lets the label and icon be loaded from the
                // file itself.
                appInfo.sourceDir = sourcePath;
                appInfo.publicSourceDir = sourcePath;
            }
            return appInfo;
        } else {
            return null;
        }
    }

    public static long getTotalSizeApp(AppInfoAM o) {
        // A missing size counts as 1; the same rule holds for the data, music and video variants
        // below.
        return o.getTotalSize() == null ? 1 : o.getTotalSize();
    }

    public static long getDataSizeApp(AppInfoAM o) {
        return o.getDataSize() == null ? 1 : o.getDataSize();
    }

    public static long getTotalSizeApp(MusicInfo o) {
        return o.getSize() == null ? 1 : o.getSize();
    }

    public static long getTotalSizeApp(VideoInfo o) {
        return o.getSize() == null ? 1 : o.getSize();
    }
}
