/*
 * Holds one app's display name, package name, install date, icon, pid, total and data sizes, a
 * check flag, public source dir, install location and an exception flag. An instance comes from
 * one of three constructors: one that fills every field, one that copies another instance, or an
 * empty one whose fields keep Java defaults until the setters run.
 */
package booster.cleaner.optimizer.models;

import android.graphics.drawable.Drawable;

import java.util.Date;

public class AppInfoAM {
    private String nameApp;
    private String packageName;
    private Date dateInstall;
    private Drawable iconApp;
    private int pid;
    /**
     * The two sizes are boxed Longs, so after the no-arg constructor both stay null, and unboxing
     * getTotalSize or getDataSize into a long then throws NullPointerException.
     */
    private Long totalSize;
    private Long dataSize;
    private boolean check;
    private String publicSourceDir;
    private int installLocation;
    private boolean isException;

    /**
     * The primitive long sizes are autoboxed here, so this path never leaves either size null.
     */
    public AppInfoAM(int pid, Date dateInstall, long totalSize, long dataSize, Drawable iconApp, String nameApp, String packageNames, boolean check, String publicSourceDir, int installLoc, boolean exception) {
        this.pid = pid;
        this.dateInstall = dateInstall;
        this.totalSize = totalSize;
        this.dataSize = dataSize;
        this.iconApp = iconApp;
        this.nameApp = nameApp;
        this.packageName = packageNames;
        this.check = check;
        this.publicSourceDir = publicSourceDir;
        this.installLocation = installLoc;
        this.isException = exception;
    }

    /**
     * Shallow copy: the Date and Drawable references are shared, so mutating the copied Date
     * through setTime changes both objects.
     */
    public AppInfoAM(AppInfoAM appInfo) {
        pid = appInfo.getPid();
        dateInstall = appInfo.getDateInstall();
        totalSize = appInfo.getTotalSize();
        dataSize = appInfo.getDataSize();
        iconApp = appInfo.getIconApp();
        nameApp = appInfo.getNameApp();
        packageName = appInfo.getPackageName();
        check = appInfo.isCheck();
        publicSourceDir = appInfo.getPublicSourceDir();
        installLocation = appInfo.getInstallLocation();
        isException = appInfo.getIsException();
    }

    public AppInfoAM() {
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public Date getDateInstall() {
        return dateInstall;
    }

    public void setDateInstall(Date date) {
        this.dateInstall = date;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    /**
     * Takes a primitive, so it can never reset totalSize to null; setDataSize takes a Long and
     * can.
     */
    public void setTotalSize(long size) {
        this.totalSize = size;
    }

    public Drawable getIconApp() {
        return iconApp;
    }

    public void setIconApp(Drawable icon) {
        this.iconApp = icon;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String name) {
        this.nameApp = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPublicSourceDir() {
        return publicSourceDir;
    }

    public void setPublicSourceDir(String publicSourceDir) {
        this.publicSourceDir = publicSourceDir;
    }

    public int getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(int installLocation) {
        this.installLocation = installLocation;
    }

    public boolean getIsException() {
        return isException;
    }

    public void setIsException(boolean exception) {
        this.isException = exception;
    }

    public Long getDataSize() {
        return dataSize;
    }

    /**
     * Passing null here makes getDataSize return null.
     */
    public void setDataSize(Long dataSize) {
        this.dataSize = dataSize;
    }


}
