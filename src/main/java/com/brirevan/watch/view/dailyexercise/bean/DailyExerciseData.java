/*
 * Holds a pushed exercise update for one watch: the step total and the times come from the push,
 * while title and alert hold the notification text built from them. Only watchId, curTotalSteps
 * and createTime can be read back. lastestSportLogTime, title and alert are write-only and appear
 * only in toString.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 手表推送的最新运动数据（推送 111），以及据此生成的通知文字
 */
public class DailyExerciseData {

    private String watchId;

    /**
     * Has no setter here, so it keeps the value the object was built with, 0 by default.
     */
    private int curTotalSteps;

    /**
     * 推送的时间（毫秒）
     */
    private Long createTime;

    /**
     * Boxed like createTime, so either can stay null when the push lacks it.
     */
    private Long lastestSportLogTime;

    private String title;

    private String alert;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getCurTotalSteps() {
        return curTotalSteps;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setLastestSportLogTime(Long lastestSportLogTime) {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    @Override
    public String toString() {
        return "DailyExerciseData{" +
                "watchId='" + watchId + '\'' +
                ", curTotalSteps=" + curTotalSteps +
                ", createTime=" + createTime +
                ", lastestSportLogTime=" + lastestSportLogTime +
                ", title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                '}';
    }
}
