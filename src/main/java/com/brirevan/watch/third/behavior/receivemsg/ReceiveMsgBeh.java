/*
 * Counts message deletions as one "delete_msg" event in the "receive_msg" module. The caller's
 * behaviorType string is sent as the label that tells single deletions from delete-all.
 */
package com.brirevan.watch.third.behavior.receivemsg;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * @descr :接收消息大数据统计类
 */

public class ReceiveMsgBeh {

    private static final String MODULE_DETAIL = "receive_msg";

    private static final String EVENT_DELETE_MSG = "delete_msg";

    public static final String EVENT_DELETE_SINGLE_MSG = "delete_single_msg";

    public static final String EVENT_DELETE_ALL_MSG = "delete_all_msg";

    /**
     * 统计删除单/全部消息
     * @param context
     * @param  behaviorType ReceiveMsgBeh.EVENT_DELETE_SINGLE_MSG,ReceiveMsgBeh.EVENT_DELETE_ALL_MSG
     */
    public static void reportDeleteMsg(Context context, String behaviorType) {
        // behaviorType is not checked, so any string, including null, is passed on as the label.
        BehaviorUtil.countEvent(context, EVENT_DELETE_MSG, MODULE_DETAIL, behaviorType, null);
    }

}
