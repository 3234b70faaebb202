package com.brirevan.component.api.weichat;

import android.content.Context;

/** 
 * @Description: 与聊天有关的操作接口
 */
public interface IChatMsgService {

    /**
     * 清理指定手表未读聊天消息
     *
     * @param context       Context
     * @param targetWatchId 对话的另一个手表的id
     */
    void resetTargetWatchMsgCount(Context context, String targetWatchId);

}
