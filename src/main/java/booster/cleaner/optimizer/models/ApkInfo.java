/*
 * Plain holder filled through setters after the no-argument constructor; every object field starts
 * null and checkApp starts false.
 */
package booster.cleaner.optimizer.models;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.Serializable;

/**
 * An APK file found on storage. Serializable, but icon and view are transient: after
 * deserialization they are null, the file, names and check flag keep their values.
 */
public class ApkInfo implements Serializable {

    private String name;
    private String packageName;
    private String version;
    private File fileInstall;
    /**
     * Selection flag of the row; unlike icon and view it survives serialization, so a restored
     * list keeps its selection.
     */
    private boolean checkApp;
    private transient Drawable icon;
    /**
     * The row currently showing this APK, kept in memory only; getView returns null until it is
     * set again after deserialization.
     */
    private transient View view;

    public ApkInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public File getFileInstall() {
        return fileInstall;
    }

    public void setFileInstall(File fileInstall) {
        this.fileInstall = fileInstall;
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
