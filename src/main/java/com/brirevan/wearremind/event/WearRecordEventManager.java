/*
 * Thin helper that wraps the four values in a WearRecordEvent and posts it on the default
 * EventBus.
 */
package com.brirevan.wearremind.event;

import org.greenrobot.eventbus.EventBus;

public class WearRecordEventManager {

    public static void postWearRecordEvent(String watchId,String content,int wearType,int action){

        EventBus.getDefault().post(new WearRecordEvent(watchId,content,wearType,action));

    }

}
