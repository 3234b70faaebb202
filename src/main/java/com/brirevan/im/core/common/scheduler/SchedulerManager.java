/*
 * Owns one SchedulerBean for each of the heartbeat and reconnect types; each bean pairs an alarm
 * scheduler with a handler scheduler and holds the current task and action. schedule cancels
 * whatever that type had, stores a new task and action, and arms the alarm scheduler, plus the
 * handler scheduler when platform is 1. Both schedulers report to one shared callback, which runs
 * the action at most once per task and then clears the bean. Methods taking a type that was not
 * registered in the constructor log and return, or return -1 for the remaining-time query.
 */
package com.brirevan.im.core.common.scheduler;

import android.content.Context;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时器管理类
 */
public class SchedulerManager {

    private static final String TAG = LogTag.tag("SchedulerManager");

    //平台参数：为1时同时启用Handler定时器
    private static int platform;

    /**
     * Filled only in the constructor, with SchedulerType values as keys.
     */
    private ConcurrentHashMap<Integer, SchedulerBean> schedulerBeanHashMap = new ConcurrentHashMap<>();

    /**
     * 构造方法注入context
     *
     * @param context
     */
    public SchedulerManager(Context context) {
        SchedulerCallback callback = initSchedulerCallback();
        //初始化智能稽核封装对象--心跳
        schedulerBeanHashMap.put(SchedulerType.SCHEDULER_TYPE_HEART, makeSchedulerBean(
                context, SchedulerType.SCHEDULER_TYPE_HEART, callback));
        //初始化智能稽核封装对象--重连
        schedulerBeanHashMap.put(SchedulerType.SCHEDULER_TYPE_RECONNECT, makeSchedulerBean(
                context, SchedulerType.SCHEDULER_TYPE_RECONNECT, callback));
    }

    /**
     * 初始化智能稽核封装对象
     */
    private SchedulerBean makeSchedulerBean(Context context, int scheduleType, SchedulerCallback callback) {
        AlarmScheduler alarmScheduler = new AlarmScheduler(context, scheduleType, callback);
        HandlerScheduler handlerScheduler = new HandlerScheduler(scheduleType, callback);
        return new SchedulerBean(alarmScheduler, handlerScheduler);
    }

    /**
     * 回调接口处理，onSchedule是onSchedulerAction的回调
     */
    private SchedulerCallback initSchedulerCallback() {
        return new SchedulerCallback() {
            @Override
            public void onSchedule(int scheduleType) {
                // The lock is the callback object, which every bean shares. Firings of both types,
                // and from both timer threads, therefore run one at a time.
                synchronized (this) {
                    SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
                    if (schedulerBean == null) {
                        LogUtil.e(TAG, "onSchedule schedulerBean is null,scheduleType = " + scheduleType);
                        return;
                    }

                    // A null action means the type was cancelled, or already fired and cleared,
                    // before this firing arrived.
                    if (schedulerBean.getSchedulerAction() == null) {
                        LogUtil.d(TAG, "onSchedule schedulerAction is null");
                        return;
                    }
                    // A task that is still current but already executed is not run again. This
                    // matters with platform 1, when both timers are armed for the same task.
                    if (schedulerBean.getCurrentSchedulerTask() != null && schedulerBean.getCurrentSchedulerTask().isExecuted()) {
                        LogUtil.d(TAG, "onSchedule current heartbeat event is deal: " + schedulerBean.getCurrentSchedulerTask());
                        return;
                    }
                    if (schedulerBean.getCurrentSchedulerTask() != null) {
                        schedulerBean.getCurrentSchedulerTask().setExecuted(true);
                    }
                    LogUtil.i(TAG, "onSchedule scheduler action:" + schedulerBean.getCurrentSchedulerTask());
                    // The task is remembered so that a reschedule from inside onTime can be
                    // detected below.
                    BaseSchedulerTask firedTask = schedulerBean.getCurrentSchedulerTask();
                    // Exceptions from onTime are logged and do not skip the cleanup below.
                    try {
                        schedulerBean.getSchedulerAction().onTime();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "onSchedule alarm receive error: " + e);
                    }
                    // After firing, the task and action are cleared unless the action has already
                    // called schedule again to repeat.
                    if (schedulerBean.getCurrentSchedulerTask() == firedTask) {
                        cancel(scheduleType);
                    }
                }
            }
        };
    }

    /**
     * 设置平台参数
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * 计算当前所设置中的定时器离执行的剩余毫秒数，-1为没有任务
     *
     * @return
     */
    public long schedulerCurrentPeriodTime(int scheduleType) {
        SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
        if (schedulerBean == null) {
            LogUtil.e(TAG, "schedulerCurrentPeriodTime schedulerBean is null,scheduleType = " + scheduleType);
            return -1;
        }

        BaseSchedulerTask task = schedulerBean.getAlarmScheduler().getWaitSchedulerTask();
        if (task == null) {
            return -1;
        }
        // The result goes negative once the due time has passed. Example: a task set at 10,000 ms
        // with a 30,000 ms delay, read at 25,000 ms, returns 15,000. Only the alarm scheduler's
        // task is consulted.
        return task.getSetTime() + task.getDelayTime() - SystemClock.elapsedRealtime();
    }

    /**
     * 设置调度器
     *
     * @param delayTime           延时时间
     * @param scheduleType        定时器类型
     * @param baseSchedulerAction 定时器回调接口
     */
    public void schedule(long delayTime, int scheduleType, BaseSchedulerAction baseSchedulerAction) {

        SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
        if (schedulerBean == null) {
            LogUtil.e(TAG, "schedule schedulerBean is null,scheduleType = " + scheduleType);
            return;
        }

        //取消同类型的已有任务
        cancel(scheduleType);

        //设置定时任务包装对象,当前时间距开机时间的毫秒数
        BaseSchedulerTask schedulerTask = new BaseSchedulerTask();
        schedulerTask.setSetTime(SystemClock.elapsedRealtime());
        schedulerTask.setDelayTime(delayTime);
        schedulerTask.setExecuted(false);
        LogUtil.d(TAG, "schedule schedulerTask: " + schedulerTask);

        //封装数据
        schedulerBean.setCurrentSchedulerTask(schedulerTask);
        schedulerBean.setSchedulerAction(baseSchedulerAction);

        //启动定时器
        if (SchedulerManager.platform == 1) {
            schedulerBean.getHandlerScheduler().schedule(schedulerTask);
        }
        schedulerBean.getAlarmScheduler().schedule(schedulerTask);
    }

    /**
     * 取消定时任务
     *
     * @param scheduleType 定时器类型
     */
    public void cancel(int scheduleType) {
        SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
        if (schedulerBean == null) {
            LogUtil.e(TAG, "cancel schedulerBean is null,scheduleType = " + scheduleType);
            return;
        }
        LogUtil.d(TAG, "cancel currentSchedulerTask: " + schedulerBean.getCurrentSchedulerTask());
        if (SchedulerManager.platform == 1) {
            schedulerBean.getHandlerScheduler().cancel();
        }
        schedulerBean.getAlarmScheduler().cancel();

        // Clearing the action makes any late firing of this type stop at the null-action check in
        // the callback.
        schedulerBean.setCurrentSchedulerTask(null);
        schedulerBean.setSchedulerAction(null);
    }

    /**
     * 定时任务回调接口
     */
    public interface SchedulerCallback {
        /**
         * 定时回调
         *
         * @param scheduleType
         */
        void onSchedule(int scheduleType);
    }

    /**
     * 定时器类型
     */
    public interface SchedulerType {
        //心跳定时器
        int SCHEDULER_TYPE_HEART = 100;
        //重连定时器
        int SCHEDULER_TYPE_RECONNECT = 101;
    }

    /**
     * 智能稽核的包装数据类，每增加一种类型的定时器需要增加一个这样的对象
     */
    public static class SchedulerBean {
        /**
         * The two timers are fixed at construction, while the task and action change with each
         * schedule and cancel.
         */
        private BaseTimerScheduler alarmScheduler;
        private BaseTimerScheduler handlerScheduler;
        private BaseSchedulerTask currentSchedulerTask;
        private BaseSchedulerAction schedulerAction;

        public SchedulerBean(BaseTimerScheduler alarmScheduler, BaseTimerScheduler handlerScheduler) {
            this.alarmScheduler = alarmScheduler;
            this.handlerScheduler = handlerScheduler;
        }

        public BaseTimerScheduler getAlarmScheduler() {
            return alarmScheduler;
        }

        public BaseTimerScheduler getHandlerScheduler() {
            return handlerScheduler;
        }

        public BaseSchedulerTask getCurrentSchedulerTask() {
            return currentSchedulerTask;
        }

        public void setCurrentSchedulerTask(BaseSchedulerTask currentSchedulerTask) {
            this.currentSchedulerTask = currentSchedulerTask;
        }

        public BaseSchedulerAction getSchedulerAction() {
            return schedulerAction;
        }

        public void setSchedulerAction(BaseSchedulerAction schedulerAction) {
            this.schedulerAction = schedulerAction;
        }
    }
}
