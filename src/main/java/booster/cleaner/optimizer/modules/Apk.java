package booster.cleaner.optimizer.modules;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;

/**
 * A scan result of the privacy adviser: either an APK file on storage or an installed app.
 * Serializable for the permission map handed on in a Bundle; the icon is transient. A file entry
 * has an empty package, so getPackage never returns null.
 */
public class Apk implements Serializable {
    private String name;
    private String packageName;
    private File file;
    private transient Drawable icon;

    public Apk(File file, Drawable icon) {
        this.file = file;
        this.name = file.getName();
        this.packageName = "";
        this.icon = icon;
    }

    public Apk(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public boolean isFile() {
        return file != null;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getPackage() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
