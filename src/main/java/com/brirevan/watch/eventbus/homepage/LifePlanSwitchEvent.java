/*
 * Carries, for one watch, a flag and the reminder list behind it. All fields are final and set
 * once in the constructor, and the list reference is kept as passed.
 */
package com.brirevan.watch.eventbus.homepage;

import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

/**
 * 作息计划（定时提醒）已更新：手表的提醒列表及总开关状态
 */
public class LifePlanSwitchEvent {

    private final String watchId;

    /**
     * 是否有打开的提醒
     */
    private final boolean switchState;

    /**
     * Stores the caller's list reference, so later changes to that list show through getList().
     */
    private final List<TimedReminder> list;

    public LifePlanSwitchEvent(String watchId, boolean switchState, List<TimedReminder> list) {
        this.watchId = watchId;
        this.switchState = switchState;
        this.list = list;
    }

    public String getWatchId() {
        return watchId;
    }

    public boolean getSwitchState() {
        return switchState;
    }

    public List<TimedReminder> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Leaves the list out, so logs show only the watch and flag.
        return "LifePlanSwitchEvent{watchId='" + watchId + "', switchState=" + switchState + '}';
    }
}
