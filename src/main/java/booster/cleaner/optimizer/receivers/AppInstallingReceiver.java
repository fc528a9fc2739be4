package booster.cleaner.optimizer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import booster.cleaner.optimizer.adapters.ListInstallAppAdapter;
import booster.cleaner.optimizer.fragments.FragmentMFInstallApk;
import booster.cleaner.optimizer.models.AppInstall;

import java.util.Iterator;

/**
 * Watches package installs and removals from the manifest. A new instance serves each broadcast,
 * so the flag and the adapter are static.
 */
public class AppInstallingReceiver extends BroadcastReceiver {

    /**
     * Set on any install or removal. FileManagerActivity and ListOfExceptionsActivity rescan while
     * it is set and clear it once their lists are rebuilt.
     */
    private static boolean flagInstallDelete = false;
    private static ListInstallAppAdapter adapterInstall;

    public static boolean isFlagInstallDelete() {
        return flagInstallDelete;
    }

    public static void setFlagInstallDelete(boolean flag) {
        flagInstallDelete = flag;
    }

    public static void setAdapterInstall(ListInstallAppAdapter adapter) {
        adapterInstall = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        flagInstallDelete = true;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // An installed APK no longer belongs on the Install tab: it leaves the shown rows and
            // the shared list the tab is rebuilt from.
            String packageName = intent.getData().getSchemeSpecificPart();
            Iterator<AppInstall> iterator = FragmentMFInstallApk.getAppInstallList().iterator();
            while (iterator.hasNext()) {
                if (packageName.equals(iterator.next().getPackageName())) {
                    iterator.remove();
                }
            }
            if (adapterInstall != null) {
                adapterInstall.deleteItemList(packageName);
            }
        }
    }

}
