/*
 * A mutable event that carries only an int type; the type is 0 until setType is called.
 */
package com.brirevan.watch.view.account.event;

/**
 * EventBus message between the account screens: type 1 password reset done, type 2 logged out
 * after registering.
 */
public class Event {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
