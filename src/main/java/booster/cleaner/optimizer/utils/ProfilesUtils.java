/*
 * Copies every OptimizeAppItem row from the helper's DAO into a new list. On SQLException the
 * error is printed and the empty list is returned, so callers get a list instead of the exception.
 */
package booster.cleaner.optimizer.utils;

import booster.cleaner.optimizer.db.factory.HelperFactory;
import booster.cleaner.optimizer.db.tables.OptimizeAppItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProfilesUtils {

    public static List<OptimizeAppItem> getOptimizeAppList(){
        List<OptimizeAppItem> profilesListNew = new ArrayList<>();
        try {
            profilesListNew.addAll(HelperFactory.getHelper().getOptimizeAppItemDAO().getAllItems());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return profilesListNew;
    }
}
