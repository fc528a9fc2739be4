/*
 * Provides ORMLite data access for the Item table, with lookups by generated integer id or by the
 * name column. Apart from what BaseDaoImpl keeps for the connection source, it holds no state of
 * its own.
 */
package booster.cleaner.optimizer.db.dao;

import booster.cleaner.optimizer.db.tables.Item;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ItemDAO extends BaseDaoImpl<Item, Integer> {
    public ItemDAO(ConnectionSource connectionSource, Class<Item> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Item> getAllItems() throws SQLException {
        return queryForAll();
    }

    public Item getItem(Integer Id) throws SQLException {
        // ORMLite gives null when no Item has this id.
        return queryForId(Id);
    }

    public void deleteItem(int Id) throws SQLException {
        DeleteBuilder<Item, Integer> deleteBuilder = deleteBuilder();
        // Deletes by the "id" column; a missing id removes nothing.
        deleteBuilder.where().eq("id", Id);
        deleteBuilder.delete();
    }

    public List<Item> getItemByName(String name) throws SQLException {
        QueryBuilder<Item, Integer> queryBuilder = queryBuilder();
        // Item.NAME_FIELD_NAME is the column that holds profileName, so this is an exact match on
        // the profile name; rows sharing a name all come back.
        queryBuilder.where().eq(Item.NAME_FIELD_NAME, name);
        PreparedQuery<Item> preparedQuery = queryBuilder.prepare();
        List<Item> itemList = query(preparedQuery);
        return itemList;
    }
}
