/*
 * Carries today's step count and goal for one watch from DailyExerciseHelper.syncDailyExercise to
 * the home page inside an EventBusData. A fresh instance is filled through setters just before
 * posting. dayGoal and todaySteps stay 0 when no goal or step data was available.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 今天的步数与目标（EventBusData 类型 20 发给首页）
 */
public class SportData {

    private String watchId;

    private int dayGoal;

    private int todaySteps;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    public void setTodaySteps(int todaySteps) {
        this.todaySteps = todaySteps;
    }

    @Override
    public String toString() {
        return
                "SportData{watchId='" + watchId + '\'' +
                ", dayGoal=" + dayGoal +
                ", todaySteps=" + todaySteps +
                '}';
    }
}
