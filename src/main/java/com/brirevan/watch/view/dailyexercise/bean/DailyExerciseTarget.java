/*
 * Request body for changing a watch's daily step goal, carrying the watch, the new goal and the
 * phone account that made the change, with a toString for logs.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 手表每天的步数目标，PUT /sportweather/sport/i6/ 的请求体
 */
public class DailyExerciseTarget {

    private String watchId;

    /**
     * Plain int, so an unset goal reads as 0.
     */
    private int dayGoal;

    /**
     * 修改目标的手机账号
     */
    private String mobileId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getDayGoal() {
        return dayGoal;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    @Override
    public String toString() {
        return
                "DailyExerciseTarget{watchId='" + watchId + '\'' +
                ", dayGoal=" + dayGoal +
                ", mobileId='" + mobileId + '\'' +
                '}';
    }
}
