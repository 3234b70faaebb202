/*
 * Describes one app's state on one watch as plain values: its identity by watchId, packageName and
 * appId, the installed and pushed version codes, int status flags and two dates. Every field has a
 * getter and setter and there is no other logic, so the meaning of each int code lies with the
 * callers.
 */
package com.brirevan.component.api.watch.bean;

import java.util.Date;

/**
 * An app installed on (or pushed to) a watch.
 */
public class AppDataBean {
    private String watchId;
    private String packageName;
    /**
     * versionCode and pushVersionCode are strings, so comparing them as versions requires parsing
     * by the caller; this class only stores them.
     */
    private String versionCode;
    /**
     * status, downType and allowOperate are int codes that read as 0 when unset, so a 0 cannot be
     * told apart from a missing value.
     */
    private int status;
    private String pushVersionCode;
    private int downType;
    private int allowOperate;
    /**
     * The dates are mutable java.util.Date objects stored by reference, so changing one after
     * setting it changes this bean as well.
     */
    private Date updateDate;
    private Date installDate;
    private int appId;
    /**
     * shardId is kept as a plain string alongside watchId; nothing here relates the two.
     */
    private String shardId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(String pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getAllowOperate() {
        return allowOperate;
    }

    public void setAllowOperate(int allowOperate) {
        this.allowOperate = allowOperate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    @Override
    public String toString() {
        return "AppDataBean{" +
                "watchId='" + watchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", status=" + status +
                ", pushVersionCode='" + pushVersionCode + '\'' +
                ", downType=" + downType +
                ", allowOperate=" + allowOperate +
                ", updateDate=" + updateDate +
                ", installDate=" + installDate +
                ", appId=" + appId +
                ", shardId='" + shardId + '\'' +
                '}';
    }
}
