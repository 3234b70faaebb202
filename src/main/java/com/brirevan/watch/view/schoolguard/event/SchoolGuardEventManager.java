/*
 * Builds a SchoolGuardEvent from its arguments and posts it, not sticky, on the default EventBus,
 * so only subscribers registered at that moment receive it.
 */
package com.brirevan.watch.view.schoolguard.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送上学守护事件
 */
public class SchoolGuardEventManager {

    /**
     * @param watchId 手表id
     * @param action  事件动作，见 {@link SchoolGuardEvent}
     * @param value   附带的值
     */
    public static void postSchoolGuardEvent(String watchId, int action, int value) {
        EventBus.getDefault().post(new SchoolGuardEvent(watchId, action, value));
    }
}
