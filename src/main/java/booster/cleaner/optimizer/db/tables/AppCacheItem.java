/*
 * Maps one ORMLite table row holding a package name, an app name and a total space figure, with a
 * database-generated integer id. The NAME_FIELD_ constants name the columns, and AppCacheDAO uses
 * them to build its where and order-by clauses.
 */
package booster.cleaner.optimizer.db.tables;

import com.j256.ormlite.field.DatabaseField;

public class AppCacheItem {

    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_PACKAGE_NAME = "packageName";
    public static final String NAME_FIELD_APP_NAME = "appName";
    /**
     * Unlike the other columns, this name uses snake case and differs from its field name
     * totalSpace.
     */
    public static final String NAME_FIELD_TOTAL_SPACE = "total_space";

    /**
     * generatedId makes the database assign Id on insert, so a new object keeps Id 0 until ORMLite
     * creates its row.
     */
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_PACKAGE_NAME)
    private String packageName;

    @DatabaseField(columnName = NAME_FIELD_APP_NAME)
    private String appName;

    @DatabaseField(columnName = NAME_FIELD_TOTAL_SPACE)
    private long totalSpace;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows; the empty strings
     * keep objects made in code free of null names.
     */
    public AppCacheItem() {
        packageName = "";
        appName = "";
        totalSpace = 0;
    }

    /**
     * Id is left at 0 for the database to fill in when the row is created.
     */
    public AppCacheItem(String packageName, String appName, long totalSpace) {
        this.packageName = packageName;
        this.appName = appName;
        this.totalSpace = totalSpace;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
