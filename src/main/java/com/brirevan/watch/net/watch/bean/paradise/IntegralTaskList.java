/*
 * Wraps the daily task list, which is returned as stored and may be null.
 */
package com.brirevan.watch.net.watch.bean.paradise;

import java.util.List;

/**
 * 积分任务列表
 */
public class IntegralTaskList {

    private List<IntegralTaskBean> taskListDaily;

    public List<IntegralTaskBean> getTaskListDaily() {
        return taskListDaily;
    }
}
