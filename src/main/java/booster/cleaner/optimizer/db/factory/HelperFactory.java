package booster.cleaner.optimizer.db.factory;

import android.content.Context;

import booster.cleaner.optimizer.db.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the app's one DatabaseHelper. setHelper must run first, as CleanerApplication does at
 * start; until then getHelper returns null.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }
}
