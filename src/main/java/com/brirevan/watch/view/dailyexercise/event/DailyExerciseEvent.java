/*
 * Immutable event that carries a watch id, that watch's exercise data and an action code, all
 * fixed in the constructor. DailyExerciseEventManager.postDailyExerciseEvent builds it and posts
 * it to subscribers of this class on the default EventBus.
 */
package com.brirevan.watch.view.dailyexercise.event;

import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;

/**
 * 运动数据事件：action 1 手表推送了新的步数，2 当前手表已切换（从达标通知进入）
 */
public class DailyExerciseEvent {

    private final String watchId;

    private final DailyExerciseData dailyExerciseData;

    private final int action;

    public DailyExerciseEvent(String watchId, DailyExerciseData dailyExerciseData, int action) {
        this.watchId = watchId;
        this.dailyExerciseData = dailyExerciseData;
        this.action = action;
    }

    public String getWatchId() {
        return watchId;
    }

    public DailyExerciseData getDailyExerciseData() {
        return dailyExerciseData;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "DailyExerciseEvent{watchId='" + watchId + "', action=" + action + ", data=" + dailyExerciseData + '}';
    }
}
