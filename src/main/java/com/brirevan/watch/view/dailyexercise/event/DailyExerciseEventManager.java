/*
 * Static entry points that log their arguments, wrap them in a DailyExerciseEvent or a
 * DailyExerciseTargetEvent, and post the result on the default EventBus. The class holds no state.
 * Each call creates a new event, and EventBus delivers it to every subscriber registered for that
 * event type.
 */
package com.brirevan.watch.view.dailyexercise.event;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;

import org.greenrobot.eventbus.EventBus;

/**
 * 在默认的 EventBus 上发送运动相关的事件
 */
public class DailyExerciseEventManager {

    public static void postDailyExerciseEvent(String watchId, DailyExerciseData data, int action) {
        LogUtil.d("postDailyExerciseEvent action = " + action + " , watchId = " + watchId);
        EventBus.getDefault().post(new DailyExerciseEvent(watchId, data, action));
    }

    public static void postDailyExerciseTargetChangeEvent(String watchId, DailyExerciseTarget target, int action) {
        LogUtil.d("postDailyExerciseTargetChangeEvent action = " + action + " , " + target);
        EventBus.getDefault().post(new DailyExerciseTargetEvent(watchId, target, action));
    }
}
