/*
 * Carries a watch's real-time disable values in memory only, with the same fields as the
 * DbRealTimeForbidden row minus its generated id.
 */
package com.brirevan.component.api.realtimeforbidden.bean;

/**
 * Real-time disable of a watch: status, duration (minutes) and start time.
 */
public class RealTimeForbidden {
    private String watchId;
    /**
     * These are primitive ints and a long, so a missing value reads as 0, and a zero duration or
     * startTime cannot be told apart from one never set.
     */
    private int status;
    private int duration;
    private long startTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "RealTimeForbidden{" +
                "watchId='" + watchId + '\'' +
                ", status=" + status +
                ", duration=" + duration +
                ", startTime=" + startTime +
                '}';
    }
}
