package booster.cleaner.optimizer.db.tables;

import com.j256.ormlite.field.DatabaseField;

/**
 * Table row for one app kept out of optimizing: its name, its package and the time until which
 * it stays excluded.
 */
public class OptimizeAppItem {
    /**
     * OptimizeAppItemDAO queries the "id" and "name" columns by these literal names.
     */
    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_NAME = "name";
    public static final String NAME_FIELD_PACKAGE_NAME = "packageName";
    public static final String NAME_FIELD_TIME = "time";

    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String name;

    @DatabaseField(columnName = NAME_FIELD_PACKAGE_NAME)
    private String packageName;

    @DatabaseField(columnName = NAME_FIELD_TIME)
    private long time;

    /**
     * ORMLite needs this no-arg constructor to build rows it reads.
     */
    public OptimizeAppItem() {
        name = "";
        packageName = "";
        time = 0L;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }
}
