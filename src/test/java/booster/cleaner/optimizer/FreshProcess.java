package booster.cleaner.optimizer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

/**
 * SharedPreferencesFile and EventsUtils keep static state that outlives a test's Application in
 * the same JVM: each test starts as a fresh process would, on this test's empty preferences.
 */
public final class FreshProcess {

    public static void reset() throws Exception {
        Field store = SharedPreferencesFile.class.getDeclaredField("sPref");
        store.setAccessible(true);
        store.set(null, null);
        SharedPreferencesFile.initSharedReferences(RuntimeEnvironment.getApplication());
        EventsUtils.currentFragment = "";
    }
}
