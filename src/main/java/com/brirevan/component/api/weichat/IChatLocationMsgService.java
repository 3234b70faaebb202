package com.brirevan.component.api.weichat;

import android.content.Context;

import rx.Observable;

/**
 * @desc 发送位置消息
 */
public interface IChatLocationMsgService {

    /**
     * 通知另一个手表更新位置
     * @param context Context
     * @param locationPicPath 被通知的另一个手表的id
     * @return Observable
     */
    Observable sendLocationChatMsg(Context context, String locationPicPath, String locationDesc, double latitude, double longitude);

}
