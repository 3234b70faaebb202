/*
 * ORMLite row in daily_exercise_per_hour keeping a watch's hourly exercise data for one day as a
 * single JSON string, so parsing it into per-hour values happens outside this class. createDate
 * gives the day as an int, and createTime is a separate long timestamp.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表某天逐小时的运动数据（JSON），createDate 为 yyyyMMdd
 */
@DatabaseTable(tableName = "daily_exercise_per_hour")
public class DbPerHourData {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    @DatabaseField
    private long createTime;
    /**
     * Stored as text, so an empty or malformed string is saved unchanged.
     */
    @DatabaseField
    private String perHoursData;
    /**
     * Ordering by this int matches calendar order, because the digits run from year down to day.
     */
    @DatabaseField
    private int createDate;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPerHoursData() {
        return perHoursData;
    }

    public void setPerHoursData(String perHoursData) {
        this.perHoursData = perHoursData;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }
}
