/*
 * Immutable event for a changed step goal, holding the watch id, the new target and an action
 * code, all set once in the constructor.
 * DailyExerciseEventManager.postDailyExerciseTargetChangeEvent posts it. The watch id has no
 * getter and appears only in toString.
 */
package com.brirevan.watch.view.dailyexercise.event;

import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;

/**
 * 步数目标事件：action 101 手表的目标被改了（推送 112）
 */
public class DailyExerciseTargetEvent {

    private final String watchId;

    private final DailyExerciseTarget dailyExerciseTarget;

    private final int action;

    public DailyExerciseTargetEvent(String watchId, DailyExerciseTarget dailyExerciseTarget, int action) {
        this.watchId = watchId;
        this.dailyExerciseTarget = dailyExerciseTarget;
        this.action = action;
    }

    public DailyExerciseTarget getDailyExerciseTarget() {
        return dailyExerciseTarget;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "DailyExerciseTargetEvent{watchId='" + watchId + "', action=" + action + ", target=" + dailyExerciseTarget + '}';
    }
}
