/*
 * Auto-upgrade authorisation state of a watch as read from a reply. A missing value leaves the int
 * at 0, not the on value 1.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 手表自动升级授权状态，isAuthorizeSwitch 1 为打开
 */
public class WatchAuthorizeState {

    private int isAuthorizeSwitch;

    public int getIsAuthorizeSwitch() {
        return isAuthorizeSwitch;
    }

    @Override
    public String toString() {
        return "WatchAuthorizeState{" +
                "isAuthorizeSwitch=" + isAuthorizeSwitch +
                '}';
    }
}
