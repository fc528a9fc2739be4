/*
 * Gives ORMLite data access to the OptimizeAppItem table, keyed by an integer id, with helpers to
 * list all rows, fetch one by id, delete by id and find rows by name. Filters use the column names
 * written as literals, "id" and "name", rather than constants from the entity class.
 */
package booster.cleaner.optimizer.db.dao;

import booster.cleaner.optimizer.db.tables.OptimizeAppItem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class OptimizeAppItemDAO extends BaseDaoImpl<OptimizeAppItem, Integer> {
    public OptimizeAppItemDAO(ConnectionSource connectionSource, Class<OptimizeAppItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<OptimizeAppItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    public OptimizeAppItem getItem(Integer Id) throws SQLException {
        // A null result means no row has this id.
        return queryForId(Id);
    }

    public void deleteItem(int Id) throws SQLException {
        DeleteBuilder<OptimizeAppItem, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("id", Id);
        // An id that matches no row deletes zero rows and raises no error.
        deleteBuilder.delete();
    }

    public List<OptimizeAppItem> getItemByName(String name) throws SQLException {
        QueryBuilder<OptimizeAppItem, Integer> queryBuilder = queryBuilder();
        // This filters on the column literally named "name", so it is tied to that column name in
        // the OptimizeAppItem mapping; the list is empty when nothing matches.
        queryBuilder.where().eq("name", name);
        PreparedQuery<OptimizeAppItem> preparedQuery = queryBuilder.prepare();
        List<OptimizeAppItem> itemList = query(preparedQuery);
        return itemList;
    }
}
