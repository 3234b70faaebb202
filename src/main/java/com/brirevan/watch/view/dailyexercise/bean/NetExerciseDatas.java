/*
 * Reply of the daily exercise query, read through getters only: today's total and goal, the time
 * of the latest record, a seven-entry week series and a 24-entry hourly series for today. The two
 * lists are null when the reply lacks them, so callers must check before indexing; for example,
 * week index 6 is today and hour index 0 is the first hour.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import java.util.List;

/**
 * GET /sportweather/sport/i6/{watchId} 的应答：当前步数、目标、最近七天与今天每小时的步数
 */
public class NetExerciseDatas {

    private int curTotalSteps;

    private int dayGoal;

    /**
     * 最新运动记录的时间（毫秒）
     */
    private long lastestSportLogTime;

    /**
     * 最近七天每天的步数，最后一个为今天
     */
    private List<Integer> lastestWeekSportLog;

    /**
     * 今天每小时的步数，24 个
     */
    private List<Integer> perHourSportDetails;

    public int getCurTotalSteps() {
        return curTotalSteps;
    }

    public int getDayGoal() {
        return dayGoal;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    public List<Integer> getLastestWeekSportLog() {
        return lastestWeekSportLog;
    }

    public List<Integer> getPerHourSportDetails() {
        return perHourSportDetails;
    }

    /**
     * Prints both lists in full, which is useful when checking that the counts are seven and 24.
     */
    @Override
    public String toString() {
        return
                "NetExerciseDatas{curTotalSteps=" + curTotalSteps +
                ", dayGoal=" + dayGoal +
                ", lastestSportLogTime=" + lastestSportLogTime +
                ", lastestWeekSportLog=" + lastestWeekSportLog +
                ", perHourSportDetails=" + perHourSportDetails +
                '}';
    }
}
