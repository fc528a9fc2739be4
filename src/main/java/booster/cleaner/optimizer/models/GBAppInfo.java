/*
 * Plain holder for one entry's package name, display name, icon, view and two flags, the second
 * recording a checked state. Unlike AppInfo it is not Serializable, and every field is set through
 * its own setter after the empty constructor.
 */
package booster.cleaner.optimizer.models;

import android.graphics.drawable.Drawable;
import android.view.View;

public class GBAppInfo {
    private String packageName;
    private String nameApp;
    private boolean isApp;
    private boolean isChecked;
    private Drawable icon;
    private View view;

    public GBAppInfo() {
    }

    /**
     * Package-private, so only classes in the models package can call it. The copy is shallow: the
     * View and Drawable are shared with the source.
     */
    GBAppInfo(GBAppInfo appInfo) {
        view = appInfo.getView();
        nameApp = appInfo.getNameApp();
        icon = appInfo.getIcon();
        isApp = appInfo.isApp();
        packageName = appInfo.getPackageName();
        isChecked = appInfo.isChecked();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isApp() {
        return isApp;
    }

    public void setApp(boolean app) {
        this.isApp = app;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }


    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
