/*
 * Every field is given once in the constructor; only checkApp can change afterwards, through
 * setCheckApp.
 */
package booster.cleaner.optimizer.models;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An APK file on storage whose package is not installed, offered on the Install tab. Not
 * Serializable: it stays inside the process.
 */
public class AppInstall {
    private File fileInstall;
    private boolean checkApp;
    private Drawable icon;
    private String name;
    /**
     * AppInstallingReceiver compares this with the package of a new install to drop the entry from
     * the Install tab's shared list.
     */
    private String packageName;
    private String version;

    public AppInstall(File fileInstall, boolean checkApp, Drawable icon, String name, String packageName, String version) {
        this.fileInstall = fileInstall;
        this.checkApp = checkApp;
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
        this.version = version;
    }

    public File getFileInstall() {
        return fileInstall;
    }

    public boolean isCheckApp() {
        return checkApp;
    }

    public void setCheckApp(boolean checkApp) {
        this.checkApp = checkApp;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }
}
