/*
 * Wraps an ORMLite data access object around the AppCacheItem table, keyed by its generated
 * integer id. Each query method builds a fresh QueryBuilder or DeleteBuilder from the base class,
 * adds one where clause, ordering or limit, and runs it through the connection source given to the
 * constructor. Package names can be matched three ways: exact rows, rows containing the text, and
 * a true-or-false existence check. No method catches SQLException; each passes it to the caller.
 */
package booster.cleaner.optimizer.db.dao;

import booster.cleaner.optimizer.db.tables.AppCacheItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AppCacheDAO extends BaseDaoImpl<AppCacheItem, Integer> {
    /**
     * BaseDaoImpl reads the DatabaseField annotations on the given class to map each field to its
     * column, so this class needs no mapping code of its own.
     */
    public AppCacheDAO(ConnectionSource connectionSource, Class<AppCacheItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<AppCacheItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    public AppCacheItem getItem(Integer Id) throws SQLException {
        // ORMLite returns null here when no row has this id, so callers must check for null.
        return queryForId(Id);
    }

    public void deleteItem(int Id) throws SQLException {
        DeleteBuilder<AppCacheItem, Integer> deleteBuilder = deleteBuilder();
        // The literal "id" is the same column name as AppCacheItem.NAME_FIELD_ID; an id with no
        // row deletes nothing and raises no error.
        deleteBuilder.where().eq("id", Id);
        deleteBuilder.delete();
    }

    public List<AppCacheItem> getItemByPackageName(String packageName) throws SQLException {
        QueryBuilder<AppCacheItem, Integer> queryBuilder = queryBuilder();
        // Several rows may share a package name, so the result is a list, and it is empty when
        // nothing matches.
        queryBuilder.where().eq(AppCacheItem.NAME_FIELD_PACKAGE_NAME, packageName);
        PreparedQuery<AppCacheItem> preparedQuery = queryBuilder.prepare();
        List<AppCacheItem> itemList = query(preparedQuery);
        return itemList;
    }

    public List<AppCacheItem> getListByContainsPackageName(String packageName) throws SQLException {
        QueryBuilder<AppCacheItem, Integer> queryBuilder = queryBuilder();
        // The argument is wrapped in % on both sides, so "goo" matches "com.google.x"; any % or _
        // inside the argument also acts as a LIKE wildcard, and an empty argument matches every
        // row with a non-null package name.
        queryBuilder.where().like(AppCacheItem.NAME_FIELD_PACKAGE_NAME, "%" + packageName + "%");
        PreparedQuery<AppCacheItem> preparedQuery = queryBuilder.prepare();
        List<AppCacheItem> itemList = query(preparedQuery);
        return itemList;
    }

    public boolean isPackageNameExist(String packageName) throws SQLException {
        QueryBuilder<AppCacheItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq(AppCacheItem.NAME_FIELD_PACKAGE_NAME, packageName);
        PreparedQuery<AppCacheItem> preparedQuery = queryBuilder.prepare();
        List<AppCacheItem> itemList = query(preparedQuery);
        // This runs the same exact-match query as getItemByPackageName and only checks that the
        // list has at least one row.
        if (itemList == null || itemList.size() == 0)
            return false;
        else return true;
    }

    public List<AppCacheItem> getListSortBy(String field, boolean ascending) throws SQLException {
        QueryBuilder<AppCacheItem, Integer> queryBuilder = queryBuilder();
        // The string is used as a column name, such as AppCacheItem.NAME_FIELD_TOTAL_SPACE; there
        // is no where clause, so every row comes back in that order.
        queryBuilder.orderBy(field, ascending);
        PreparedQuery<AppCacheItem> preparedQuery = queryBuilder.prepare();
        List<AppCacheItem> itemList = query(preparedQuery);
        return itemList;
    }

    public List<AppCacheItem> getLastItem() throws SQLException {
        QueryBuilder<AppCacheItem, Integer> queryBuilder = queryBuilder();
        // Ordering by id descending with a limit of 1 returns the row with the highest id: for ids
        // 3, 7 and 5 the list holds only the row with id 7, and it is empty for an empty table.
        queryBuilder.limit(1);
        queryBuilder.orderBy(AppCacheItem.NAME_FIELD_ID, false);
        PreparedQuery<AppCacheItem> preparedQuery = queryBuilder.prepare();
        List<AppCacheItem> itemList = query(preparedQuery);
        return itemList;
    }
}
