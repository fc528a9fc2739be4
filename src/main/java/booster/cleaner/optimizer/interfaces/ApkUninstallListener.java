/*
 * Single callback that receives a name string through checkForRemove.
 */
package booster.cleaner.optimizer.interfaces;

public interface ApkUninstallListener {
    public void checkForRemove(String name);
}
