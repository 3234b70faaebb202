/*
 * Carries the watchId of the unbound watch; the only place it is exposed is toString, which
 * formats it for logs.
 */
package com.brirevan.watch.eventbus.account;

/**
 * 手表已与当前账户解绑
 */
public class UnbindEvent {

    private final String watchId;

    public UnbindEvent(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "UnbindEvent{watchId='" + watchId + "'}";
    }
}
