package booster.cleaner.optimizer.interfaces;

/**
 * Receives the cache scan of AppUtils.getInstalledApps. The calls come from binder or worker
 * threads, so implementers switch to the UI thread themselves.
 */
public interface IAppInfo {

    /**
     * Called once per app with its cache bytes (0 when the app is skipped).
     */
    public void updateProgress(long size);

    /**
     * Called once, when every app has been reported.
     */
    public void nextActivity();
}
