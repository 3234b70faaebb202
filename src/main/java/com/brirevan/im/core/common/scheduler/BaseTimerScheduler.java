/*
 * Base for the alarm and handler timers, holding the schedule type, the shared callback and the
 * task waiting to fire. Subclasses call schedule here first so the task is stored, then arm their
 * own timer; done only logs.
 */
package com.brirevan.im.core.common.scheduler;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

class BaseTimerScheduler {

    private static final String TAG = LogTag.tag("BaseTimerScheduler");

    protected int scheduleType;
    /**
     * Volatile because it is written by callers of schedule and cancel and read again when the
     * timer fires on another thread.
     */
    volatile BaseSchedulerTask waitSchedulerTask;
    protected SchedulerManager.SchedulerCallback schedulerCallback;

    protected BaseTimerScheduler(int scheduleType, SchedulerManager.SchedulerCallback callback) {
        this.scheduleType = scheduleType;
        this.schedulerCallback = callback;
    }

    public boolean schedule(BaseSchedulerTask task) {
        if (task == null) {
            LogUtil.e(TAG, "scheduler task is null.");
            return false;
        }
        waitSchedulerTask = task;
        return true;
    }

    void done() {
        LogUtil.d(TAG, "heartbeat task scheduler done ,waitSchedulerTask: " + waitSchedulerTask);
    }

    BaseSchedulerTask getWaitSchedulerTask() {
        return waitSchedulerTask;
    }

    void cancel() {
    }
}
