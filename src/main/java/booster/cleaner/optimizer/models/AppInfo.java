/*
 * Serializable holder for one app's name, a checked flag, package stats, icon and view. Only the
 * name and the flag survive Java serialization.
 */
package booster.cleaner.optimizer.models;

import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private String nameApp;
    private boolean checkApp;
    /**
     * The three transient fields are skipped by serialization, so a deserialized instance has them
     * null.
     */
    private transient PackageStats packageStats;
    private transient Drawable icon;
    private transient View view;

    public AppInfo() {
    }

    /**
     * Shallow copy: the new instance shares the same View, Drawable and PackageStats objects as
     * the source.
     */
    public AppInfo(AppInfo appInfo) {
        view = appInfo.getView();
        packageStats = appInfo.getPackageStats();
        nameApp = appInfo.getNameApp();
        checkApp = appInfo.isCheckApp();
        icon = appInfo.getIcon();
    }


    public PackageStats getPackageStats() {
        return packageStats;
    }

    public void setPackageStats(PackageStats packageStats) {
        this.packageStats = packageStats;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public boolean isCheckApp() {
        return checkApp;
    }

    public void setCheckApp(boolean check) {
        this.checkApp = check;
    }


    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
