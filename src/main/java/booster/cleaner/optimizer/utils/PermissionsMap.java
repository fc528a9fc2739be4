/*
 * Maps Android permission names to indices for display. permissions gives each of thirteen names a
 * position in icons. dangPermissions gives a separate 0–3 numbering to four of those names. Both
 * maps and the array are built once in the static block and returned directly, so every caller
 * shares, and can change, the same objects.
 */
package booster.cleaner.optimizer.utils;

import android.Manifest;

import booster.cleaner.optimizer.R;

import java.util.HashMap;
import java.util.Map;

public class PermissionsMap {
    private static Map<String,Integer> permissions = new HashMap<>();
    private static Map<String,Integer> dangPermissions = new HashMap<>();
    private static int[] icons;

    static {
        // The order matters: the value stored for a name in permissions is its index here. Both
        // location permissions (6 and 7) use the same drawable.
        icons = new int[]{
                R.drawable.read_contact,
                R.drawable.write_contact,
                R.drawable.call_phone,
                R.drawable.send_sms,
                R.drawable.write_sms,
                R.drawable.phone_state,
                R.drawable.location,
                R.drawable.location,
                R.drawable.network,
                R.drawable.wi_fi,
                R.drawable.supersu,
                R.drawable.killapp,
                R.drawable.inet
        };
        permissions.put(Manifest.permission.READ_CONTACTS,0);
        permissions.put(Manifest.permission.WRITE_CONTACTS,1);
        permissions.put(Manifest.permission.CALL_PHONE,2);
        permissions.put(Manifest.permission.SEND_SMS,3);
        permissions.put("android.permission.WRITE_SMS",4);
        permissions.put(Manifest.permission.MODIFY_PHONE_STATE,5);
        permissions.put(Manifest.permission.ACCESS_FINE_LOCATION,6);
        permissions.put(Manifest.permission.ACCESS_COARSE_LOCATION,7);
        permissions.put(Manifest.permission.CHANGE_NETWORK_STATE,8);
        permissions.put(Manifest.permission.CHANGE_WIFI_STATE,9);
        permissions.put("android.permission.ACCESS_SUPERUSER",10);
        permissions.put("android.permission.KILL_BACKGROUND_PROCESSES",11);
        permissions.put(Manifest.permission.INTERNET,12);

        // These values are their own sequence, not icon indices. SEND_SMS is 3 in permissions but
        // 1 here.
        dangPermissions.put(Manifest.permission.CALL_PHONE,0);
        dangPermissions.put(Manifest.permission.SEND_SMS,1);
        dangPermissions.put("android.permission.ACCESS_SUPERUSER",2);
        dangPermissions.put("android.permission.KILL_BACKGROUND_PROCESSES",3);
    }

    public static Map<String,Integer> getPermissionsMap(){
        return permissions;
    }

    public static Map<String,Integer> getDangPermissionsMap(){
        return dangPermissions;
    }

    public static int[] getIcons(){
        return icons;
    }

}
