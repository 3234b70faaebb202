/*
 * Holds the Alipay check result sent back to a page as plain fields with getters and setters;
 * every field keeps its Java default until set.
 */
package com.brirevan.h5.bean;

/**
 * Alipay state told to the page: installed (1) or not, versions, a downloaded package, a download under way.
 */
public class CheckResultBean {

    /**
     * The int default is 0, so an unset status does not read as installed (1).
     */
    private int status;
    private String installedVersion;
    private boolean hasLocalApk;
    /**
     * Kept apart from installedVersion: one describes the downloaded package, the other the
     * installed app.
     */
    private String localApkVersion;
    private boolean isDownloading;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    /**
     * The boolean getters use the get prefix, so JavaBeans introspection names these properties
     * hasLocalApk and isDownloading.
     */
    public boolean getHasLocalApk() {
        return hasLocalApk;
    }

    public void setHasLocalApk(boolean hasLocalApk) {
        this.hasLocalApk = hasLocalApk;
    }

    public String getLocalApkVersion() {
        return localApkVersion;
    }

    public void setLocalApkVersion(String localApkVersion) {
        this.localApkVersion = localApkVersion;
    }

    public boolean getIsDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    @Override
    public String toString() {
        return "CheckResultBean{status=" + status + ", installedVersion=" + installedVersion + ", hasLocalApk=" + hasLocalApk + ", localApkVersion=" + localApkVersion + ", isDownloading=" + isDownloading + "}";
    }
}
