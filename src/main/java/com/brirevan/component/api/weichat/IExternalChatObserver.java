package com.brirevan.component.api.weichat;

import android.content.Context;

/** 
 * @Description: 微聊恶意广播信息拦截注册
 */
public interface IExternalChatObserver {

    /**
     * 微聊宝贝资料更新广播
     * @param context
     * @param watchId
     */
    void sendBabyUpdateEvent(Context context, String watchId);

    /**
     * 微聊关闭通知
     * @param context
     * @param watchId
     * @param status
     */
    void sendRealTimeForbiddenNotify(Context context, String watchId, int duration, long startTime, int status);
}
