/*
 * Posts a RealTimeForbiddenEvent carrying the watch id, the record and a status code to the
 * default EventBus, so any subscribed component learns of the change.
 */
package com.brirevan.realtimeforbidden.event;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 实时禁用状态改变时发出通知
 *
 */
public class RealTimeForbiddenEventManage {

    public static void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int status){
        EventBus.getDefault().post(new RealTimeForbiddenEvent(watchId, realTimeForbidden, status));
    }
}
