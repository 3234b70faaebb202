/*
 * ORMLite row in daily_exercise_cur_step holding one watch's latest step count with a creation
 * timestamp. The generated id has no accessor, so callers can only tell rows apart by watchId and
 * createTime.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表当天的当前步数
 */
@DatabaseTable(tableName = "daily_exercise_cur_step")
public class DbCurStep {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    /**
     * Primitive long and int, so unset values are stored as 0 rather than null.
     */
    @DatabaseField
    private long createTime;
    @DatabaseField
    private int curStep;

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

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }
}
