/*
 * Carries a watch's new total points. The field can be changed through its setter, so a receiver
 * sees whatever value was last set on the same event object.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.component.api.watch.bean.WatchIntegral;

/**
 * @desc : 手表积分改变事件
 */
public class IntegralChangeEvent {
    private WatchIntegral integral;

    public IntegralChangeEvent(WatchIntegral integral) {
        this.integral = integral;
    }

    public WatchIntegral getIntegral() {
        return integral;
    }

    public void setIntegral(WatchIntegral integral) {
        this.integral = integral;
    }
}
