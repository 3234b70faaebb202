/*
 * ORMLite row in daily_exercise_week_data holding a step total for one watch. It carries two
 * timestamps, recordTime and createTime, which are set independently and are not checked against
 * each other. The generated id has no accessor.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表最近一周每天的步数；accountId 保存的是手表ID
 */
@DatabaseTable(tableName = "daily_exercise_week_data")
public class DbExerciseData {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String accountId;
    /**
     * Both times are primitive longs, so a row saved without them reads back as 0.
     */
    @DatabaseField
    private long createTime;
    /**
     * Same name as in DbCurStep, but here it holds one recorded day's total rather than a live
     * count.
     */
    @DatabaseField
    private int curStep;
    @DatabaseField
    private long recordTime;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
