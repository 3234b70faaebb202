/*
 * Bundles a watch id, a RealTimeForbidden record and an integer action code into one event; the
 * fields are set once in the constructor and are only read afterward.
 */
package com.brirevan.component.api.realtimeforbidden.bean;

public class RealTimeForbiddenEvent {

    /**
     * 同步数据
     */
    public static final int TYPE_SYNC_DATA = 0;
    /**
     * 禁用状态变化
     */
    public static final int TYPE_FORBIDDEN_STATUS_CHANGE = 1;
    /**
     * 数据迁移
     */
    public static final int TYPE_WATCH_DATA_MIGRATION = 2;
    /**
     * 管理器初始化
     */
    public static final int TYPE_DATA_INIT_MANAGER = 3;
    private String watchId;
    private RealTimeForbidden realTimeForbidden;
    private int action;

    /**
     * Nothing is validated here: a null watchId or record, or an action outside the four TYPE_
     * values 0 to 3, is stored unchanged.
     */
    public RealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int action) {
        this.action = action;
        this.watchId = watchId;
        this.realTimeForbidden = realTimeForbidden;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns the same reference given to the constructor, so any change made to that record is
     * seen by every holder of this event.
     */
    public RealTimeForbidden getRealTimeForbiddenData() {
        return realTimeForbidden;
    }
}
