/*
 * Mutable record of one watch's step count for the day with the time of that data, plus a toString
 * that prints all three fields for logging.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 手表当天的步数（本地缓存的最新一次）
 */
public class CurStep {

    private String watchId;

    /**
     * Plain int, so a record that was never set reads as 0 steps.
     */
    private int curStep;

    /**
     * 数据时间（毫秒）
     */
    private long createTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Quotes watchId so that an empty id stays visible in logs.
     */
    @Override
    public String toString() {
        return
                "CurStep{watchId='" + watchId + '\'' +
                ", curStep=" + curStep +
                ", createTime=" + createTime +
                '}';
    }
}
