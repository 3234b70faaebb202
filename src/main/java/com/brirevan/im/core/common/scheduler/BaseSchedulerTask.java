/*
 * Holds one scheduled run: the elapsed-realtime moment it was set, its delay, and an executed
 * flag. setTime plus delayTime gives the due time SchedulerManager reports against. The flag lets
 * the shared callback run the action only once, even when both the alarm and the handler scheduler
 * fire.
 */
package com.brirevan.im.core.common.scheduler;

class BaseSchedulerTask {

    //距离开机时的毫秒数
    private long setTime;
    //延时多少毫秒回调
    private long delayTime;

    //判断定时任务的状态：是否被执行
    private boolean isExecuted;

    long getSetTime() {
        return setTime;
    }

    void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    long getDelayTime() {
        return delayTime;
    }

    void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    boolean isExecuted() {
        return isExecuted;
    }

    void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    @Override
    public String toString() {
        return "BaseSchedulerTask{" +
                "setTime=" + setTime +
                ", delayTime=" + delayTime +
                ", isExecuted=" + isExecuted +
                ", hashCode=" + hashCode() +
                '}';
    }
}
