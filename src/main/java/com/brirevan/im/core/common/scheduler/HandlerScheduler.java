/*
 * Runs one timer type on a Handler bound to a dedicated HandlerThread, which is started in the
 * constructor. schedule posts a delayed message; when it arrives, the shared SchedulerCallback is
 * called on that thread and completion is logged. cancel removes pending messages of that kind.
 */
package com.brirevan.im.core.common.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Handler调用处环境
 */
class HandlerScheduler extends BaseTimerScheduler {

    private static final String TAG = LogTag.tag("HandlerScheduler");

    private static final int HANDLER_MSG = 1;

    private Handler mHandler;

    HandlerScheduler(int scheduleType, SchedulerManager.SchedulerCallback schedulerCallback) {
        super(scheduleType, schedulerCallback);
        initHandler();
    }

    private void initHandler() {
        HandlerThread mHandlerThread = new HandlerThread("timer-scheduler-thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.i(TAG, "receive heartbeat handler");
                if (schedulerCallback != null) {
                    schedulerCallback.onSchedule(scheduleType);
                } else {
                    LogUtil.w(TAG, "schedulerCallback is null");
                }
                done();
            }
        };
    }

    @Override
    public boolean schedule(BaseSchedulerTask task) {
        super.schedule(task);
        try {
            // The delay counts from this call on the looper's uptime clock. Unlike the alarm, it
            // does not advance while the device is in deep sleep.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MSG), waitSchedulerTask.getDelayTime());
        } catch (Exception e) {
            LogUtil.e(TAG, "handler scheduler error: " + e);
        }
        // Returns true even when posting failed, such as when no task was ever stored.
        return true;
    }

    @Override
    public void cancel() {
        // waitSchedulerTask is never cleared in this class, so after the first schedule this check
        // always passes.
        if (waitSchedulerTask == null) {
            LogUtil.d(TAG, "scheduleTask is null");
            return;
        }
        mHandler.removeMessages(HANDLER_MSG);
        super.cancel();
    }

}
