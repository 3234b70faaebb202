/*
 * Mutable event holder for a watch id, start time, duration and status of a real-time forbid
 * setting; each field stays at its default (null or 0) until its setter is called.
 */
package com.brirevan.watch.view.weichat.observe.evententity;

/**
 * 即时禁用同步到聊天界面：开始时间、时长和开关状态
 */
public class RealTimeForbiddenEvent {

    private String watchId;
    private long startTime;
    private int duration;
    private int status;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
