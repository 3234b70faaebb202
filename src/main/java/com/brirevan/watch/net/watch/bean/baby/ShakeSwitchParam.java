/*
 * Request that sets one watch's shake switch. shakeSwitch is boxed, so it stays null until set.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 手表摇一摇开关
 */
public class ShakeSwitchParam {

    private String watchId;
    private Integer shakeSwitch;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setShakeSwitch(Integer shakeSwitch) {
        this.shakeSwitch = shakeSwitch;
    }
}
