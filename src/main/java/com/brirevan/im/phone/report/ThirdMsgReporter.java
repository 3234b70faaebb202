/*
 * Sends behaviour-analytics custom events through BehaviorUtil.customEvent when a third-party push
 * message is received. Every method builds the same shape: the app package name is both the folder
 * id and a parameter, the tag is null, and a string map carries the message text and the receive
 * time in epoch milliseconds. Four methods share the event id ThirdMsgReceive and differ only in
 * the source value. The pass-through method uses its own event id and adds platform, creation time
 * and parse result.
 */
package com.brirevan.im.phone.report;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

public class ThirdMsgReporter {

    /**
     * 功能描述：友盟消息
     */
    public static void reportUmengMsg(Context context, String message) {
        String eventId = "ThirdMsgReceive";
        String folderId = context.getPackageName();
        String tag = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("PACKAGE_NAME", context.getPackageName());
        params.put("THIRD_MSG_SOURCE", "UMENG");
        // The message is stored as given; a null message becomes a null value in the HashMap,
        // which accepts it.
        params.put("THIRD_MSG_CONTENT", message);
        // The receive time is taken when the report is made, not from the message itself.
        params.put("THIRD_MSG_RECEIVE_TIME", String.valueOf(System.currentTimeMillis()));
        BehaviorUtil.customEvent(context, eventId, folderId, tag, params);
    }

    /**
     * 功能描述：第三方消息，来源为空
     */
    public static void reportOtherThirdMsg(Context context, String message) {
        String eventId = "ThirdMsgReceive";
        String folderId = context.getPackageName();
        String tag = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("PACKAGE_NAME", context.getPackageName());
        // The source is an empty string rather than null. reportUnknownThirdMsg and
        // reportBlankThirdMsg build exactly the same event, so the three methods cannot be told
        // apart in the data.
        params.put("THIRD_MSG_SOURCE", "");
        params.put("THIRD_MSG_CONTENT", message);
        params.put("THIRD_MSG_RECEIVE_TIME", String.valueOf(System.currentTimeMillis()));
        BehaviorUtil.customEvent(context, eventId, folderId, tag, params);
    }

    /**
     * 功能描述：第三方消息，来源为空
     */
    public static void reportUnknownThirdMsg(Context context, String message) {
        String eventId = "ThirdMsgReceive";
        String folderId = context.getPackageName();
        String tag = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("PACKAGE_NAME", context.getPackageName());
        params.put("THIRD_MSG_SOURCE", "");
        params.put("THIRD_MSG_CONTENT", message);
        params.put("THIRD_MSG_RECEIVE_TIME", String.valueOf(System.currentTimeMillis()));
        BehaviorUtil.customEvent(context, eventId, folderId, tag, params);
    }

    /**
     * 功能描述：第三方消息，来源为空
     */
    public static void reportBlankThirdMsg(Context context, String message) {
        String eventId = "ThirdMsgReceive";
        String folderId = context.getPackageName();
        String tag = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("PACKAGE_NAME", context.getPackageName());
        params.put("THIRD_MSG_SOURCE", "");
        params.put("THIRD_MSG_CONTENT", message);
        params.put("THIRD_MSG_RECEIVE_TIME", String.valueOf(System.currentTimeMillis()));
        BehaviorUtil.customEvent(context, eventId, folderId, tag, params);
    }

    /**
     * 功能描述：透传消息接收
     * @param platform 推送平台
     * @param message 消息内容
     * @param createTime 消息创建时间
     * @param analysisSuccess 是否解析成功
     */
    public static void reportPassThroughReceive(Context context, String platform, String message,
        long createTime, boolean analysisSuccess) {
        String eventId = "receive_pass_through_msg"; // 埋点ID
        String folderId = context.getPackageName(); // 产品包名
        String tag = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("PACKAGE_NAME", context.getPackageName());
        params.put("PLATFORM", platform);
        params.put("THIRD_MSG_CONTENT", message);
        params.put("THIRD_MSG_RECEIVE_TIME", String.valueOf(System.currentTimeMillis()));
        // createTime is passed on unchanged as a decimal string, so its unit is whatever the
        // caller supplies.
        params.put("THIRD_MSG_CREATE_TIME", String.valueOf(createTime));
        // Sent as the string "true" or "false".
        params.put("ANALYSIS_SUCCESS", String.valueOf(analysisSuccess));
        BehaviorUtil.customEvent(context, eventId, folderId, tag, params);
    }
}
