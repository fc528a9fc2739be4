/*
 * Backs a ContentProvider with a single in-memory SQLite table that Robolectric registers for an
 * authority. Tests seed the table with row() and check it with count(). The app's query and delete
 * calls pass through where(), which maps some URI paths to fixed selections. The gate latch is
 * static, so it holds the queries of every registered provider at once.
 */
package booster.cleaner.optimizer.garbage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

/**
 * A phone's rows for one authority (sms, call_log, media), in an in-memory SQLite table:
 * content://sms/inbox and /sent select by type, content://sms/ID by _id, other paths take the
 * caller's selection.
 */
public class RowsProvider extends ContentProvider {
    /** While set, queries wait for it: a slow provider. */
    static CountDownLatch gate;
    /**
     * Each provider has its own database. onCreate makes the table, and setupContentProvider runs
     * onCreate before register returns, so row() can follow at once.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    static RowsProvider register(String authority) {
        return Robolectric.setupContentProvider(RowsProvider.class, authority);
    }

    /** Adds a row of the given columns and values, e.g. row("read", 1, "type", 1). */
    RowsProvider row(Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Values go in as strings; the INTEGER affinity of the type column turns "1" back into
            // 1, while read stays text. An odd argument count reads past the end of the array and
            // throws.
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.insert("rows", null, values);
        return this;
    }

    long count(String selection) {
        // A null selection counts every row.
        return DatabaseUtils.queryNumEntries(db, "rows", selection);
    }

    @Override
    public boolean onCreate() {
        db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY, _data TEXT, read TEXT, type INTEGER)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if ("inbox".equals(last)) return "type=1";
        if ("sent".equals(last)) return "type=2";
        if ("sms".equals(uri.getAuthority()) && last != null && last.matches("\\d+")) return "_id=" + last;
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        try {
            // Blocks the querying thread until a test counts the gate down; an interrupt becomes
            // an unchecked exception.
            if (gate != null) gate.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return db.query("rows", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("rows", where(uri, selection), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
