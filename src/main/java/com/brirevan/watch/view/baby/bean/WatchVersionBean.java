/*
 * Latest-version reply for a watch, read through getters. isAuthorized is the only field with a
 * setter, so the authorization state can be changed after the reply arrives while the other fields
 * stay as received.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 手表最新版本信息（服务端返回）
 */
public class WatchVersionBean {

    private String watchId;

    private String version;//版本号

    private int type;//1:普通升级 2:强制升级

    private int isAuthorized;//0:未授权 1:已授权

    private String releaseNote;//版本说明(json: title, release)

    public String getWatchId() {
        return watchId;
    }

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getReleaseNote() {
        return releaseNote;
    }
}
