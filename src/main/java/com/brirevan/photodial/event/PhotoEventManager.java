package com.brirevan.photodial.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送相片表盘事件
 */
public class PhotoEventManager {

    public static void postPhotodialEvent(PhotoEvent event) {
        EventBus.getDefault().post(event);
    }
}
