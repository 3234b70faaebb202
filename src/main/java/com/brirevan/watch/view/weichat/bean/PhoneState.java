package com.brirevan.watch.view.weichat.bean;

/**
 * 通话状态变化：state 为 TelephonyManager.CALL_STATE_*，去电时为 3
 */
public class PhoneState {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
