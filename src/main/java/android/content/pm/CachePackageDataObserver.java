package android.content.pm;

import android.util.Log;

/**
 * Observer handed to the hidden PackageManager.freeStorageAndNotify (AppUtils.clearCache,
 * GBAppUtils.clearCache). It lives in this package because the callers import it from here. The
 * callers wait for no result, so it only logs the outcome.
 */
public class CachePackageDataObserver extends IPackageDataObserver.Stub {

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        Log.d("CachePackageDataObserver", "free storage completed: " + succeeded);
    }
}
