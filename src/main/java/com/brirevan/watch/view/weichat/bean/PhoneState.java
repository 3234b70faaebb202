/*
 * Carries one int call state; callers compare getState() with the three STATE_ constants.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 通话状态变化：1 来电，2 通话中或去电，3 空闲
 */
public class PhoneState {

    public static final int STATE_RINGING = 1;
    public static final int STATE_CALLING = 2;
    public static final int STATE_IDLE = 3;

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
