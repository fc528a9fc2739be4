package booster.cleaner.optimizer.models;

import android.graphics.drawable.Drawable;

/**
 * A launcher app on the app-lock list. lock says whether the package is in the stored lock list;
 * check is the row's selection and starts false.
 */
public class AppLockInfo {
    private Drawable icon;
    private CharSequence title;
    private String packageName;
    private boolean lock;
    private boolean check;

    public AppLockInfo(Drawable icon, CharSequence title, String packageName) {
        this.icon = icon;
        this.title = title;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
