/*
 * Request that authorises a watch to upgrade to a given version for one parent account. type is an
 * int, so it reads 0 unless set.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 授权手表升级到某版本的请求
 */
public class WatchVerAuthParam {

    private String watchId;
    private String mobileId;
    private int type;
    private String version;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
