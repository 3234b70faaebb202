/*
 * An immutable value posted to tell the home screen whether one watch has unseen messages. Both
 * fields are fixed at construction and read through getters, and toString gives a readable form
 * for logs.
 */
package com.brirevan.watch.view.receivemsg.event;

/**
 * 首页“手表消息”红点：手表是否有未看的新消息
 */
public class ReceiveWatchMsgRedPointEvent {

    private final boolean hadNew;

    private final String watchId;

    public ReceiveWatchMsgRedPointEvent(boolean hadNew, String watchId) {
        this.hadNew = hadNew;
        this.watchId = watchId;
    }

    public boolean getHadNew() {
        return hadNew;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "ReceiveWatchMsgRedPointEvent{hadNew=" + hadNew + ", watchId='" + watchId + "'}";
    }
}
