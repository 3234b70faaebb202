/*
 * Immutable event carrying a watch's new auto-upgrade and download-channel switch values together
 * with the watch id. All three are fixed at construction and read through getters.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 手表自动升级开关变化（推送）
 */
public class WatchVersionUpdateEvent {

    private int updateSwitch;//自动升级开关 1:开

    private int downChannelSwitch;//下载渠道 2:允许流量

    private String watchId;

    public WatchVersionUpdateEvent(int updateSwitch, int downChannelSwitch, String watchId) {
        this.updateSwitch = updateSwitch;
        this.downChannelSwitch = downChannelSwitch;
        this.watchId = watchId;
    }

    public int getUpdateSwitch() {
        return updateSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public String getWatchId() {
        return watchId;
    }
}
