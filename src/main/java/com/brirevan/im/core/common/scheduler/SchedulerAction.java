package com.brirevan.im.core.common.scheduler;

/**
 * @description: 提供定时任务执行具体方法的定义接口
 */
public interface SchedulerAction {

    /**
     * 定时任务执行
     */
    void onTime();
}
