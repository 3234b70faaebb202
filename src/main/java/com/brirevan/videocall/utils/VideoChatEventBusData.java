/*
 * Immutable holder that pairs an int event type with an untyped payload, so receivers must switch
 * on getType and cast getData to the matching class themselves.
 */
package com.brirevan.videocall.utils;

/**
 * EventBus message from the IM handlers to the call screen: type 471 watch answer, 472 watch
 * too hot, 474 call finished by the other side, 476 interaction from the watch; data is the push bean.
 */
public class VideoChatEventBusData {
    private int type;
    private Object data;

    public VideoChatEventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
