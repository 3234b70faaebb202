/*
 * Request for a watch's latest version or its version notes, naming the watch, the parent account,
 * a device string and a version.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 查询手表最新版本或版本说明的请求
 */
public class WatchVersionParam {

    private String watchId;
    private String mobileId;
    private String device;
    private String version;

    /**
     * Only watchId has a getter; the other fields cannot be read back from this object.
     */
    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
