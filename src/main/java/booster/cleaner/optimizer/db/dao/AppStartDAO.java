/*
 * Gives ORMLite data access to the AppStartItem table, keyed by a database-generated integer id.
 * Every method starts a new builder from BaseDaoImpl, sets one filter, sort or limit, prepares it,
 * and returns the query result or deletes the matching rows. Lookups by package name come as an
 * exact list, a substring list, or a boolean existence check. Failures reach the caller as
 * SQLException.
 */
package booster.cleaner.optimizer.db.dao;

import booster.cleaner.optimizer.db.tables.AppStartItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AppStartDAO extends BaseDaoImpl<AppStartItem, Integer> {
    /**
     * The entity class passed here must be AppStartItem; the base class maps its columns from the
     * DatabaseField annotations.
     */
    public AppStartDAO(ConnectionSource connectionSource, Class<AppStartItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<AppStartItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    public AppStartItem getItem(Integer Id) throws SQLException {
        // Returns null rather than throwing when the id is not in the table.
        return queryForId(Id);
    }

    public void deleteItem(int Id) throws SQLException {
        DeleteBuilder<AppStartItem, Integer> deleteBuilder = deleteBuilder();
        // "id" is the column named by AppStartItem.NAME_FIELD_ID; removing an id that does not
        // exist affects zero rows.
        deleteBuilder.where().eq("id", Id);
        deleteBuilder.delete();
    }

    public List<AppStartItem> getItemByPackageName(String packageName) throws SQLException {
        QueryBuilder<AppStartItem, Integer> queryBuilder = queryBuilder();
        // Exact equality on the package name column; the list is empty if nothing matches and
        // holds every row if the name repeats.
        queryBuilder.where().eq(AppStartItem.NAME_FIELD_PACKAGE_NAME, packageName);
        PreparedQuery<AppStartItem> preparedQuery = queryBuilder.prepare();
        List<AppStartItem> itemList = query(preparedQuery);
        return itemList;
    }

    public List<AppStartItem> getListByContainsPackageName(String packageName) throws SQLException {
        QueryBuilder<AppStartItem, Integer> queryBuilder = queryBuilder();
        // Surrounding the text with % turns this into a contains search, so "mail" matches any
        // package name with "mail" in it; an empty string matches every row whose package name is
        // not null.
        queryBuilder.where().like(AppStartItem.NAME_FIELD_PACKAGE_NAME, "%" + packageName + "%");
        PreparedQuery<AppStartItem> preparedQuery = queryBuilder.prepare();
        List<AppStartItem> itemList = query(preparedQuery);
        return itemList;
    }

    public boolean isPackageNameExist(String packageName) throws SQLException {
        QueryBuilder<AppStartItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq(AppStartItem.NAME_FIELD_PACKAGE_NAME, packageName);
        PreparedQuery<AppStartItem> preparedQuery = queryBuilder.prepare();
        List<AppStartItem> itemList = query(preparedQuery);
        // True as soon as one or more rows share this exact package name.
        if (itemList == null || itemList.size() == 0)
            return false;
        else return true;
    }

    public List<AppStartItem> getListSortBy(String field, boolean ascending) throws SQLException {
        QueryBuilder<AppStartItem, Integer> queryBuilder = queryBuilder();
        // field must be a column name of this table, such as AppStartItem.NAME_FIELD_COUNT_START;
        // all rows are returned in that order.
        queryBuilder.orderBy(field, ascending);
        PreparedQuery<AppStartItem> preparedQuery = queryBuilder.prepare();
        List<AppStartItem> itemList = query(preparedQuery);
        return itemList;
    }

    public List<AppStartItem> getLastItem() throws SQLException {
        QueryBuilder<AppStartItem, Integer> queryBuilder = queryBuilder();
        // Combined with the descending id sort, the single row returned has the largest id; the
        // list is empty when the table has no rows.
        queryBuilder.limit(1);
        queryBuilder.orderBy(AppStartItem.NAME_FIELD_ID, false);
        PreparedQuery<AppStartItem> preparedQuery = queryBuilder.prepare();
        List<AppStartItem> itemList = query(preparedQuery);
        return itemList;
    }
}
