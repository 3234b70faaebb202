/*
 * Upgrade authorisation request for a 4G watch. It names the parent account, the watch, its
 * current version, the target version with its build time, a type and a download channel. type and
 * downChannel are ints and read 0 when not set. The String fields stay null until set.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 4G 手表当前版本的升级授权请求
 */
public class Watch4GCurrentVersionUpdataParam {

    private String watchId;
    private String mobileId;
    private String curVersion;
    private String version;
    private String buildTime;
    private int type;
    private int downChannel;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDownChannel(int downChannel) {
        this.downChannel = downChannel;
    }
}
