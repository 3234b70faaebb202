/*
 * ORMLite row in daily_exercise_thumb_up counting the likes a watch received on one day, together
 * with the account stored as operating on it. createTime here is an int date, unlike the long
 * createTime in the other daily exercise rows, so the two kinds of value cannot be compared
 * directly.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 某天给手表点赞的次数；createTime 为日期 yyyyMMdd
 */
@DatabaseTable(tableName = "daily_exercise_thumb_up")
public class DbThumbUp {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    @DatabaseField
    private String operatedAccountId;
    /**
     * An int date, not a timestamp, so comparing it with DbCurStep's long createTime would give
     * wrong results.
     */
    @DatabaseField
    private int createTime;
    /**
     * A plain int with no increment helper, so adding a like means reading the count, adding one
     * and setting it back.
     */
    @DatabaseField
    private int thumbupCount;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getOperatedAccountId() {
        return operatedAccountId;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getThumbupCount() {
        return thumbupCount;
    }

    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }
}
