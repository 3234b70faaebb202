/*
 * An event-bus message for school-guard changes, carrying the watch it concerns, an action code
 * and a value; subscribers read the watch id and the action.
 */
package com.brirevan.watch.view.schoolguard.event;

/**
 * 上学守护事件：1 收到新的守护记录，2 开关变化，3 收到守护提醒
 */
public class SchoolGuardEvent {

    private String watchId;

    private int action;

    private int value;

    public SchoolGuardEvent(String watchId, int action, int value) {
        this.watchId = watchId;
        this.action = action;
        this.value = value;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }
}
