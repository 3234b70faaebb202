/*
 * Counts chat messages sent and received under the weichat category, attaching each event's fields
 * as data. Both methods label the event with the current time in milliseconds from SystemDateUtil,
 * taken at the moment of reporting rather than from the event itself.
 */
package com.brirevan.watch.third.behavior.weichat;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemDateUtil;

/**
 * 聊天消息通过大数据上报
 */
public class ChatMsgBeh {
    private static final String CATEGORY = "weichat";
    private static final String SEND_EVENT = "weichat_send";
    private static final String RECEIVE_EVENT = "weichat_receiver";

    public static void reportSendMsg(Context context, SendMsgEvent event) {
        BehaviorUtil.countEvent(context, SEND_EVENT, CATEGORY,
                String.valueOf(SystemDateUtil.getCurrentDate().getTime()),
                event.toMap());
    }

    public static void reportReceiveMsg(Context context, ReceiveMsgEvent event) {
        BehaviorUtil.countEvent(context, RECEIVE_EVENT, CATEGORY,
                String.valueOf(SystemDateUtil.getCurrentDate().getTime()),
                event.toMap());
    }
}
