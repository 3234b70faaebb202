/*
 * Carries the device details sent when registering with the IM server. Each field is tied to a
 * wire tag by TagValue, and the class is tied to command 1 by CommandValue; the RID comes from
 * RequestEntity. Callers fill the fields through the setters, and the registId and registToken
 * that come back are held by RegistResponseEntity.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 设备注册，服务端返回 registId 和 registToken（命令 1）
 */
@CommandValue(1)
public class RegistRequestEntity extends RequestEntity {

    /**
     * Tag 12 is also the appKey tag in the alias-and-tag request and the third-party sync
     * requests, so the same tag number means the same value across commands.
     */
    @TagValue(12)
    private String appKey;

    /**
     * Tags do not follow field order here: basebandVersion and buildNumber take 24 and 25 while
     * deviceId takes 13. A new field needs an unused tag, not the next position.
     */
    @TagValue(24)
    private String basebandVersion;

    @TagValue(25)
    private String buildNumber;

    @TagValue(13)
    private String deviceId;

    @TagValue(14)
    private String imei;

    @TagValue(15)
    private String imsi;

    @TagValue(16)
    private String mac;

    @TagValue(17)
    private String modelNumber;

    @TagValue(18)
    private String pkgName;

    /**
     * This is a primitive int, so it holds 0 when never set rather than being empty; the same
     * holds for sdkVerison.
     */
    @TagValue(19)
    private int platform;

    @TagValue(20)
    private String resolution;

    @TagValue(21)
    private int sdkVerison;

    @TagValue(22)
    private String sysName;

    @TagValue(23)
    private String sysVersion;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSdkVerison(int sdkVerison) {
        this.sdkVerison = sdkVerison;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }
}
