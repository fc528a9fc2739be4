/*
 * Callbacks for a cache scan: per-package progress, a count, completion.
 */
package booster.cleaner.optimizer.interfaces;

public interface CacheSearchListener {

    void nowScanning(String inPackage, int cacheSize);

    void onFinish();

    void setCount(long count);

}
