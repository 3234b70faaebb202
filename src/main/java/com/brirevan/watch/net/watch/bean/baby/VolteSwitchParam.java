/*
 * Sends a watch's high-definition voice switch to the server, keyed by watch id. The switch is a
 * nullable Integer whose on and off values are not fixed here.
 */
package com.brirevan.watch.net.watch.bean.baby;

import com.brirevan.watch.util.JSONUtil;

/**
 * 手表端向服务端传递的高清语音开关参数
 */
public class VolteSwitchParam {

    private String watchId;
    private Integer volteSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getVolteSwitch() {
        return volteSwitch;
    }

    public void setVolteSwitch(Integer volteSwitch) {
        this.volteSwitch = volteSwitch;
    }

    @Override
    public String toString() {
        // Delegates the printed form to JSONUtil.toJSON.
        return JSONUtil.toJSON(this);
    }
}
