/*
 * Stores one watch's hourly steps for one day as a JSON array string instead of a list, so it must
 * be parsed back into 24 numbers before use. createDate is an eight-digit number of year, month
 * and day, which sorts in date order and can serve as the day key next to watchId. toString prints
 * the array string unparsed.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 某一天每小时的步数（JSON 数组，24 个）
 */
public class PerHourSportData {

    private String watchId;

    private String perHoursData;

    private long createTime;

    /**
     * 日期 yyyyMMdd
     */
    private int createDate;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPerHoursData() {
        return perHoursData;
    }

    public void setPerHoursData(String perHoursData) {
        this.perHoursData = perHoursData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return
                "PerHourSportData{watchId='" + watchId + '\'' +
                ", perHoursData='" + perHoursData + '\'' +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                '}';
    }
}
