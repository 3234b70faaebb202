/*
 * Wraps the EventBus post of a HolidayGuardEvent, so holiday guard code sends these events through
 * the default bus only.
 */
package com.brirevan.watch.view.holidayguard.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送假期守护事件
 */
public class HolidayGuardEventManager {

    /**
     * @param watchId 手表id
     * @param action  事件动作，见 {@link HolidayGuardEvent}
     * @param value   附带的值
     */
    public static void postHolidayGuardEvent(String watchId, int action, int value) {
        // Delivery follows the default bus, reaching subscribers of HolidayGuardEvent that are
        // registered on it.
        EventBus.getDefault().post(new HolidayGuardEvent(watchId, action, value));
    }
}
