/*
 * Command-3 login entity. Fields are written in tag order 10, 11, 19, 26 to 30, so platform goes
 * out third although it is declared later. Long and int fields are always sent, while a null
 * registToken, imSdkVersionName or deviceToken is dropped.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 以注册信息登录长连接（命令 3）
 */
@CommandValue(3)
public class LoginRequestEntity extends RequestEntity {

    @TagValue(10)
    private long registId;

    @TagValue(11)
    private String registToken;

    @TagValue(26)
    private long sdkVersion;

    @TagValue(27)
    private String imSdkVersionName;

    @TagValue(28)
    private String deviceToken;

    /**
     * PushHostConfig defines platform values 1 and 8, but this plain int accepts any value and
     * sends 0 when unset.
     */
    @TagValue(19)
    private int platform;

    @TagValue(29)
    private long timestamp;

    @TagValue(30)
    private int pushType;

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getRegistToken() {
        return registToken;
    }

    public void setRegistToken(String registToken) {
        this.registToken = registToken;
    }

    public long getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(long sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * imSdkVersionName and pushType have setters only, so their values are read only by the
     * encoder and describe.
     */
    public void setImSdkVersionName(String imSdkVersionName) {
        this.imSdkVersionName = imSdkVersionName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
