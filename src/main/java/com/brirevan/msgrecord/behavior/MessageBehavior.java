/*
 * Reports message centre taps as a custom analytics event through BehaviorUtil.
 */
package com.brirevan.msgrecord.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 消息中心行为统计
 */
public class MessageBehavior {

    private static final String EVENT_MSG_RECORD_CLICK = "msg_record_click";

    /**
     * A tap on a message record that names the page to open.
     */
    public static void msgRecordClick(Context context, String type, String androidClass) {
        // Null arguments are stored as null values, because HashMap accepts them.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("androidClass", androidClass);
        // The application context is passed, so the caller's activity is not held by the analytics
        // call.
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_MSG_RECORD_CLICK, params);
    }
}
