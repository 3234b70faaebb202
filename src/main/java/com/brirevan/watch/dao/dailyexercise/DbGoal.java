/*
 * Single ORMLite entity made of plain get/set pairs. No unique constraint keeps one goal row per
 * watch, so that depends on how callers insert rows.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表的每日目标步数及最后修改目标的账户
 */
@DatabaseTable(tableName = "daily_exercise_goal")
public class DbGoal {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    /**
     * A plain int, so 0 covers both "no goal" and "never set", and negative values are not
     * rejected.
     */
    @DatabaseField
    private int goal;
    /**
     * A plain string that is not checked against any account.
     */
    @DatabaseField
    private String updateAccountId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getUpdateAccountId() {
        return updateAccountId;
    }

    public void setUpdateAccountId(String updateAccountId) {
        this.updateAccountId = updateAccountId;
    }
}
