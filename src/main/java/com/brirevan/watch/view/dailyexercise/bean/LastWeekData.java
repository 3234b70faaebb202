/*
 * One day's step count in a watch's seven-day series, stored with two timestamps: createTime for
 * the day the count belongs to and recordTime for when it was written locally. Comparing
 * recordTime with the current time tells how old the local copy is, apart from which day it
 * describes.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 最近七天中某一天的步数，列表中下标 6 为今天
 */
public class LastWeekData {

    private String watchId;

    /**
     * Plain int, so a day without data reads as 0 steps.
     */
    private int curStep;

    /**
     * 数据时间（毫秒）
     */
    private long createTime;

    /**
     * 写入本地的时间（毫秒）
     */
    private long recordTime;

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

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        return
                "LastWeekData{watchId='" + watchId + '\'' +
                ", curStep=" + curStep +
                ", createTime=" + createTime +
                ", recordTime=" + recordTime +
                '}';
    }
}
