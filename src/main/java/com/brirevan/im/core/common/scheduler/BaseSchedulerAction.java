/*
 * Default SchedulerAction whose onTime does nothing. SchedulerManager accepts this type, so the
 * timer's actual work comes from subclasses overriding onTime.
 */
package com.brirevan.im.core.common.scheduler;

import com.brirevan.im.core.common.LogTag;

/**
 * @description: 支持onTime方法子类去实现，子类依据不同的定时任务类型来实现
 */
public class BaseSchedulerAction implements SchedulerAction {

    private static final String TAG = LogTag.tag("BaseSchedulerAction");

    /**
     * 定时任务执行
     */
    @Override
    public void onTime() {
    }
}
