/*
 * Gathers permission name strings as constants so code can refer to them by field instead of by
 * literal.
 */
package booster.cleaner.optimizer;

public final class Manifest {
    public static final class permission {
        public static final String BLUETOOTH="android.permission.BLUETOOTH";
        public static final String C2D_MESSAGE="booster.cleaner.optimizer.permission.C2D_MESSAGE";
        public static final String CLEAR_APP_CACHE="CLEAR_APP_CACHE";
    }
}
