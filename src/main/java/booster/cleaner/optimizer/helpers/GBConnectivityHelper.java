/*
 * Static helpers that ask ConnectivityManager about the active network: whether it is connected,
 * and whether it is Wi-Fi or something else.
 */
package booster.cleaner.optimizer.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GBConnectivityHelper {
	//проверка на присутствие подключения к сети
	public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo() gives null when there is no default network, which leads to
        // false.
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }
	
	//определение типа подключения
	public static String getTypeInternetConnected(Context context) {
		// "WWAN" is also the result with no connection at all, so this value alone does not tell
		// mobile data from no network.
		String type = "WWAN";
		
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = getNetworkInfo(context);
		if (info != null && info.isConnected()) {
			// Any connected type other than Wi-Fi, such as Ethernet, is reported as "WWAN".
			if(info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "WIFI";
		      } else {
		    	  type = "WWAN";
		      }
		}
		return type;
	}
	
	/**
	 * May return null when no network is active; callers must check.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

}
