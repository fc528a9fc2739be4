/*
 * Maps one ORMLite row holding a package name, a boolean flag, and three long counters or times,
 * with a database-generated integer id. AppStartDAO builds its queries from the NAME_FIELD_ column
 * constants. Each field has a plain getter and setter, and the row is written or read whole
 * through the DAO.
 */
package booster.cleaner.optimizer.db.tables;

import com.j256.ormlite.field.DatabaseField;

public class AppStartItem {
    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_PACKAGE_NAME = "packageName";
    public static final String NAME_FIELD_IS_START = "is_start";
    public static final String NAME_FIELD_COUNT_START = "count_start";
    public static final String NAME_FIELD_TIMER_START = "timer_start";
    public static final String NAME_FIELD_LAST_DB_UPDATE = "last_db_update";

    /**
     * The database assigns this value on insert; until then it is 0, and getItem and deleteItem
     * look rows up by it.
     */
    @DatabaseField(columnName = NAME_FIELD_ID, generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_PACKAGE_NAME)
    private String packageName;

    /**
     * Stored in the "is_start" column; its accessors are isStart() and setStart(), the bean naming
     * used for boolean fields.
     */
    @DatabaseField(columnName = NAME_FIELD_IS_START)
    private boolean isStart;

    @DatabaseField(columnName = NAME_FIELD_COUNT_START)
    private long countStart;

    @DatabaseField(columnName = NAME_FIELD_TIMER_START)
    private long timerStart;

    @DatabaseField(columnName = NAME_FIELD_LAST_DB_UPDATE)
    private long lastDbUpdate;

    /**
     * The no-argument form is what ORMLite uses to create objects when it reads rows; it starts
     * with an empty package name, the flag false and all three longs at 0.
     */
    public AppStartItem() {
        packageName = "";
        isStart = false;
        countStart = 0L;
        timerStart = 0L;
        lastDbUpdate = 0L;
    }

    /**
     * Id stays 0 here; ORMLite sets it when the row is created.
     */
    public AppStartItem(String packageName, boolean isStart, long countStart, long timerStart, long lastDbUpdate) {
        this.packageName = packageName;
        this.isStart = isStart;
        this.countStart = countStart;
        this.timerStart = timerStart;
        this.lastDbUpdate = lastDbUpdate;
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

    /**
     * Returns the stored flag; it is false unless it was set true or loaded from a row holding
     * true.
     */
    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        this.isStart = start;
    }

    /**
     * The count is a long, so it can grow past the int range.
     */
    public long getCountStart() {
        return countStart;
    }

    public void setCountStart(long countStart) {
        this.countStart = countStart;
    }

    public long getTimerStart() {
        return timerStart;
    }

    public void setTimerStart(long timerStart) {
        this.timerStart = timerStart;
    }

    /**
     * This value is set only through this setter, a constructor, or a row loaded from the
     * database.
     */
    public long getLastDbUpdate() {
        return lastDbUpdate;
    }

    public void setLastDbUpdate(long lastDbUpdate) {
        this.lastDbUpdate = lastDbUpdate;
    }
}
