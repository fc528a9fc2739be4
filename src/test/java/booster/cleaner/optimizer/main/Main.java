package booster.cleaner.optimizer.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.robolectric.Shadows.shadowOf;

/** Setup and look-ups shared by this package's tests. */
final class Main {


    /** Simple name of the next activity the given one started, or null. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : name(next);
    }

    static String name(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Clicks the view under parent and returns the simple name of the activity it started. */
    static String click(View parent, Activity activity, int id) {
        parent.findViewById(id).performClick();
        return started(activity);
    }

    static String click(Activity activity, int id) {
        return click(activity.getWindow().getDecorView(), activity, id);
    }

    /** Presses the dialog's button and runs the click it posts. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Simple names of the services started so far. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            names.add(name(service));
        }
        return names;
    }
}
