/*
 * Mutable holder of the compatibility push fields, each with a plain getter and setter and no
 * logic. The numeric fields are Integer rather than int, so a missing tipType or type stays null,
 * and callers must check for null before unboxing.
 */
package com.brirevan.watch.view.compatible.bean;

/**
 * Content of the IM push telling this app version is too old for the watch: the lowest app
 * version needed, the tip text, how to show it (tipType: notification or popup), the upgrade
 * type and the download address.
 */
public class VersionCompatible {

    private String appMiniVersion;
    private String tips;
    /**
     * Null when it is not set; unboxing it directly would throw a NullPointerException.
     */
    private Integer tipType;
    private Integer type;
    private String versionUrl;

    public String getAppMiniVersion() {
        return appMiniVersion;
    }

    public void setAppMiniVersion(String appMiniVersion) {
        this.appMiniVersion = appMiniVersion;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Integer getTipType() {
        return tipType;
    }

    public void setTipType(Integer tipType) {
        this.tipType = tipType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
