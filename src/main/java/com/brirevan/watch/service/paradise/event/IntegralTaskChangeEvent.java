/*
 * Carries a watch's points tasks together with the watch id to receivers of the task change event.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.watch.dao.paradise.WatchIntegralTask;

import java.util.List;

/**
 * @desc : 积分任务改变事件
 */
public class IntegralTaskChangeEvent {
    /**手表id**/
    private String watchId;
    /**积分任务**/
    private List<WatchIntegralTask> tasks;

    /**
     * The arguments come tasks first, then watchId, the reverse of the field order. The list is
     * kept by reference, not copied.
     */
    public IntegralTaskChangeEvent(List<WatchIntegralTask> tasks, String watchId) {
        this.tasks = tasks;
        this.watchId = watchId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<WatchIntegralTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<WatchIntegralTask> tasks) {
        this.tasks = tasks;
    }
}
