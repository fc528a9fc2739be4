/*
 * Opens an SQLite database through ORMLite with four entity tables. It creates all four on first
 * open and adds the two missing ones when upgrading from an older version. Each DAO is built
 * lazily on first request and cached until close resets some of them. The clear methods empty
 * table rows but keep the schema, and they only log failures.
 */
package booster.cleaner.optimizer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import booster.cleaner.optimizer.db.dao.AppCacheDAO;
import booster.cleaner.optimizer.db.dao.AppStartDAO;
import booster.cleaner.optimizer.db.dao.ItemDAO;
import booster.cleaner.optimizer.db.dao.OptimizeAppItemDAO;
import booster.cleaner.optimizer.db.tables.AppCacheItem;
import booster.cleaner.optimizer.db.tables.AppStartItem;
import booster.cleaner.optimizer.db.tables.Item;
import booster.cleaner.optimizer.db.tables.OptimizeAppItem;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number runs onUpgrade with the old version; only the branch for versions below
     * 3 exists.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private AppStartDAO appStartDao = null;
    private AppCacheDAO appCacheDAO = null;
    private ItemDAO itemDao = null;
    private OptimizeAppItemDAO optimizeAppItemDAO = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AppStartItem.class);
            TableUtils.createTable(connectionSource, AppCacheItem.class);
            TableUtils.createTable(connectionSource, Item.class);
            TableUtils.createTable(connectionSource, OptimizeAppItem.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            // onCreate cannot throw the checked SQLException, so the failure is rethrown as
            // unchecked and opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Databases older than version 3 lack the Item and OptimizeAppItem tables.
        // createTableIfNotExists means a table that already exists is left as it is.
        if (oldVersion < 3) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, Item.class);
                TableUtils.createTableIfNotExists(connectionSource, OptimizeAppItem.class);
            } catch (Exception e) {
                Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVersion);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The first call builds the DAO on the current connection source, which can throw
     * SQLException; later calls return the cached instance.
     */
    public AppStartDAO getAppStartDAO() throws SQLException {
        if (appStartDao == null) {
            appStartDao = new AppStartDAO(getConnectionSource(), AppStartItem.class);
        }
        return appStartDao;
    }

    public AppCacheDAO getAppCacheDAO() throws SQLException {
        if (appCacheDAO == null) {
            appCacheDAO = new AppCacheDAO(getConnectionSource(), AppCacheItem.class);
        }
        return appCacheDAO;
    }

    public OptimizeAppItemDAO getOptimizeAppItemDAO() throws SQLException {
        if (optimizeAppItemDAO == null) {
            optimizeAppItemDAO = new OptimizeAppItemDAO(getConnectionSource(), OptimizeAppItem.class);
        }
        return optimizeAppItemDAO;
    }

    @Override
    public void close() {
        // Only the app-start and app-cache DAOs are reset, so the next getter rebuilds them; the
        // item and optimize DAOs stay cached.
        super.close();
        appStartDao = null;
        appCacheDAO = null;
    }

    public ItemDAO getItemDAO() throws SQLException {
        if (itemDao == null) {
            itemDao = new ItemDAO(getConnectionSource(), Item.class);
        }
        return itemDao;
    }

    /**
     * Deletes all rows from the four tables in order. A failure partway leaves the earlier tables
     * cleared, and the error is only logged.
     */
    public void onClear() {
        try {
            TableUtils.clearTable(connectionSource, AppStartItem.class);
            TableUtils.clearTable(connectionSource, AppCacheItem.class);
            TableUtils.clearTable(connectionSource, Item.class);
            TableUtils.clearTable(connectionSource, OptimizeAppItem.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
        }
    }

    /**
     * Empties just the app-start table, and catches any Exception rather than only SQLException.
     */
    public void clearAppStartDB() {
        try {
            TableUtils.clearTable(connectionSource, AppStartItem.class);
        } catch (Exception e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
        }
    }

    /**
     * Empties just the app-cache table, with the same log-and-continue handling.
     */
    public void clearAppCacheDB() {
        try {
            TableUtils.clearTable(connectionSource, AppCacheItem.class);
        } catch (Exception e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
        }
    }
}
