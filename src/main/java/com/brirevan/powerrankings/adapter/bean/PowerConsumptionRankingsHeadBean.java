/*
 * Holds the values bound into the header row: battery level, upload time text, loading flag and
 * watch online status.
 */
package com.brirevan.powerrankings.adapter.bean;

import com.brirevan.common.onlinestatus.bean.WatchStatus;

/**
 * description：电量排行榜头部数据占位实体类
 * <p>
 */

public class PowerConsumptionRankingsHeadBean {
    int battery;
    /**
     * An empty value leaves the header's previously shown upload time unchanged.
     */
    String uploadTime;
    /**
     * Decides whether the header shows its running loading animation and caption.
     */
    boolean isLoading;
    /**
     * Must be set before the header is bound, since the adapter reads its online flag without a
     * null check.
     */
    WatchStatus watchStatus;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public WatchStatus getWatchStatus() {
        return watchStatus;
    }

    public void setWatchStatus(WatchStatus watchStatus) {
        this.watchStatus = watchStatus;
    }
}
