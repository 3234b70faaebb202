/*
 * Carries a watchId and an open flag, both final and set once in the constructor; only watchId has
 * a getter.
 */
package com.brirevan.watch.eventbus.homepage;

/**
 * 短信代收开关已更新
 */
public class ReceiveMsgSwitchEvent {

    private final String watchId;

    /**
     * 代收是否打开
     */
    private final boolean open;

    public ReceiveMsgSwitchEvent(String watchId, boolean open) {
        this.watchId = watchId;
        this.open = open;
    }

    public String getWatchId() {
        return watchId;
    }
}
