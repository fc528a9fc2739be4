/*
 * Reads the permissions an APK declares, using AndroidApk, and translates them into integer ids
 * through PermissionsMap. The two check variants differ only in which PermissionsMap table they
 * consult.
 */
package booster.cleaner.optimizer.utils;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.erdfelt.android.apk.AndroidApk;

public class ApkUtils {

    public static boolean isSystemPackage(ApplicationInfo applicationInfo) {
        // True when the FLAG_SYSTEM bit is set.
        return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public static boolean isPlayServices(String packageName) {
        // Returns true only when packageName does not contain "com.google.android.gms".
        return !packageName.contains("com.google.android.gms")
                &&!packageName.contains("com.google.android.gms")
                &&!packageName.contains("com.google.android.gms");
    }

    public static List<Integer> checkApk(String path) {
        return checkApk(new File(path));
    }

    public static List<Integer> checkApk(File file) {

        // Ids are added in the order the permissions are declared, and permissions absent from the
        // map are skipped.
        List<Integer> finded = new ArrayList<>();

        try {
            AndroidApk apkParser = new AndroidApk(file);

            List<String> permissions = apkParser.getPermissions();
            for (String permission : permissions) {
                Integer id = PermissionsMap.getPermissionsMap().get(permission);
                if (id != null) {
                    finded.add(id);
                }
            }

        } catch (Exception e) {
            // A parse failure is printed and whatever ids were collected are returned, so the
            // result is never null but may be empty.
            e.printStackTrace();
        }
        return finded;
    }

    public static List<Integer> checkNewApk(String path) {
        return checkNewApk(new File(path));
    }

    public static List<Integer> checkNewApk(File file) {

        List<Integer> finded = new ArrayList<>();

        try {

            AndroidApk apkParser = new AndroidApk(file);

            List<String> permissions = apkParser.getPermissions();
            for (String permission : permissions) {
                // Uses the table from getDangPermissionsMap instead of getPermissionsMap.
                // Otherwise it is identical to checkApk.
                Integer id = PermissionsMap.getDangPermissionsMap().get(permission);
                if (id != null) {
                    finded.add(id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return finded;
    }
}
