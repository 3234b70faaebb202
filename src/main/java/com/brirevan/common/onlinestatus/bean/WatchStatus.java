/*
 * Mutable bean in which the flags are independent of each other and of onlineStatus. Nothing
 * prevents a watch from being marked online and shut down at once, so whoever fills it keeps them
 * consistent.
 */
package com.brirevan.common.onlinestatus.bean;

/**
 * State of one watch: the last status code and the flags it set. A watch counts as online until a
 * status says otherwise.
 */
public class WatchStatus {
    /**
     * Null until set; toString prints it in quotes.
     */
    private String watchId;
    /**
     * Stays 0 until set, and no flag is derived from it here.
     */
    private int onlineStatus;
    /**
     * watchOnLine is the only flag that starts true; low power, shutdown and sync all start false.
     */
    private boolean watchOnLine = true;
    private boolean watchLowPower;
    private boolean watchShutdown;
    private boolean watchSync;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isWatchOnLine() {
        return watchOnLine;
    }

    public void setWatchOnLine(boolean watchOnLine) {
        this.watchOnLine = watchOnLine;
    }

    public boolean isWatchLowPower() {
        return watchLowPower;
    }

    public void setWatchLowPower(boolean watchLowPower) {
        this.watchLowPower = watchLowPower;
    }

    public boolean isWatchShutdown() {
        return watchShutdown;
    }

    public void setWatchShutdown(boolean watchShutdown) {
        this.watchShutdown = watchShutdown;
    }

    public boolean isWatchSync() {
        return watchSync;
    }

    /**
     * This setter changes only watchSync and leaves the other flags as they are.
     */
    public void setWatchSync(boolean watchSync) {
        this.watchSync = watchSync;
    }

    @Override
    public String toString() {
        // Prints every field, with the watch id quoted so an empty id is still visible in logs.
        return "WatchStatus{" +
                "watchId='" + watchId + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", watchOnLine=" + watchOnLine +
                ", watchLowPower=" + watchLowPower +
                ", watchShutdown=" + watchShutdown +
                ", watchSync=" + watchSync +
                '}';
    }
}
