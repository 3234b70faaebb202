/*
 * Per-watch app store settings tied to an account, held as plain values with getters and setters.
 * No method here reads or checks the switches; they are only carried.
 */
package com.brirevan.component.api.watch.bean;

/**
 * App store settings of a watch.
 */
public class AppMallBean {
    private String watchId;
    private String accountId;
    /**
     * The two int switches read as 0 when unset, while watchAllowSwitch is an Integer, so for it
     * null means not given and differs from 0.
     */
    private int autoUpdateSwitch;
    private int downChannelSwitch;
    private Integer watchAllowSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(int autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public Integer getWatchAllowSwitch() {
        return watchAllowSwitch;
    }

    public void setWatchAllowSwitch(Integer watchAllowSwitch) {
        this.watchAllowSwitch = watchAllowSwitch;
    }

    @Override
    public String toString() {
        return "AppMallBean{" +
                "watchId='" + watchId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", autoUpdateSwitch=" + autoUpdateSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                ", watchAllowSwitch=" + watchAllowSwitch +
                '}';
    }
}
