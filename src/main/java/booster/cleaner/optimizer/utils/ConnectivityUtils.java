package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Queries the active network through ConnectivityManager.
 */
public class ConnectivityUtils {
    /**
     * Проверка подключения к интернету
     * @return true - подключено, false - не подключено.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // ARE WE CONNECTED TO THE NET
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // With no active network, the result is false.
        return activeNetwork != null
                && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Тип подключения к интернету
     * @return "WIFI" - подключено через Wi-Fi, иначе "WWAN".
     */
    public static String getTypeInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo internetConnection = getNetworkInfo(context);
        // Everything other than a connected Wi-Fi network, including no network at all, is
        // reported as "WWAN".
        boolean b = (internetConnection != null && internetConnection.isConnected() && internetConnection.getType() == ConnectivityManager.TYPE_WIFI);
        return b ? "WIFI" : "WWAN";
    }


    /**
     * Возвращает информацию об активном подключении.
     */
    public static NetworkInfo getNetworkInfo(Context context){
        NetworkInfo info = null;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = cm.getActiveNetworkInfo();
        return info;
    }



}
