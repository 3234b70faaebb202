package com.brirevan.watch.eventbus.homepage;

/**
 * 手表账户数据事件，type 100 表示手表账户已全部存入本地
 */
public class WatchAccountEvent {

    /**
     * Primitive int, so an event posted without calling setType carries 0.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WatchAccountEvent{type=" + type + '}';
    }
}
