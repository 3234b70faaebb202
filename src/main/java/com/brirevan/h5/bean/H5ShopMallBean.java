/*
 * Holds the phone and watch details sent when asking for the shop page: mobileId for the phone,
 * watchId and watchModel for the watch, all as plain strings.
 */
package com.brirevan.h5.bean;

/**
 * Asks the server for the shop page of this phone and watch.
 */
public class H5ShopMallBean {

    private String mobileId;
    private String watchId;
    /**
     * A string left unchecked here; null if never set.
     */
    private String watchModel;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    @Override
    public String toString() {
        return "H5ShopMallBean{mobileId=" + mobileId + ", watchId=" + watchId + ", watchModel=" + watchModel + "}";
    }
}
