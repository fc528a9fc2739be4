/*
 * Callbacks for an APK scan: per-item name and progress, then the final map of results.
 */
package booster.cleaner.optimizer.interfaces;

import booster.cleaner.optimizer.modules.Apk;

import java.util.HashMap;
import java.util.List;

public interface ApkSearchListener {

    public void currentApk(String name, int progress);

    public void finished(HashMap<Apk, List<Integer>> intex);
}
