/*
 * Reads the activity list from the package manager's view of the manifest, builds each activity
 * through create, start and resume, then drains the main looper so work the screen posted also
 * runs. Failures are collected rather than thrown, so one run reports every broken screen at once.
 */
package booster.cleaner.optimizer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Every activity of the manifest opens: its layout inflates with the views of the types its
 * code looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
                e.printStackTrace();
            }
        }
        // Comparing with an empty list, rather than asserting inside the loop, makes the failure
        // message print every collected name and error.
        assertEquals(new ArrayList<String>(), failed);
    }
}
