/*
 * Immutable message object carrying one wear-record update for a single watch: its id, the alert
 * text, the wear type and an action code. It is sent over EventBus to whichever screen subscribes.
 */
package com.brirevan.wearremind.event;

/**
 * 穿戴记录消息事件
 *
 */

public class WearRecordEvent {

    /**
     * Action value meaning the screen should resync or refresh its wear data.
     */
    public static final int TYPE_SYNC_DATA = 1;

    private int action;

    private String watchId;

    private String content;

    private int wearType;

    public WearRecordEvent(String watchId,String content,int wearType,int action) {
        this.action = action;
        this.watchId = watchId;
        this.content = content;
        this.wearType = wearType;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getContent() {
        return content;
    }

    public int getWearType() {
        return wearType;
    }

    public int getAction() {
        return action;
    }
}
