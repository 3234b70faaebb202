/*
 * Reports chat-module technical events through BehaviorUtil.clickEvent, each under its own event
 * name and always under the "weichat" category. Most methods put their arguments into a small
 * string map, converting numbers and objects with String.valueOf, while recordChatStart sends no
 * map.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 聊天模块技术数据收集帮助类
 */

public class ChatTechCollectHelper {

    /**
     * Category passed with every event recorded here.
     */
    private final static String WEICHAT = "weichat";

    /**
     * Public type labels for callers; neither is referenced inside this class.
     */
    public final static String voiceType = "voice";

    public final static String ringType = "ring";

    /**
     * 聊天模块进入 起始时间统计
     */
    private final static String chatStartTimeEvent = "Chat_Start_Time";

    /** 聊天模块进入 起始时间统计
     * @param context context
     */
    public static void recordChatStart(Context context) {
        // Sends a null parameter map, so only the event name and category are recorded.
        BehaviorUtil.clickEvent(context, chatStartTimeEvent, WEICHAT, null);
    }

    /**
     * 聊天模块播放出错的错误码
     */
    private final static String mediaPlayErrorCodeEvent = "Chat_MediaPlay_ErrorCode";

    /**
     * Records the type label and both numeric codes as strings, for example what=1, extra=-1004
     * become "1" and "-1004".
     */
    public static void recordMediaPlayError(Context context, String type, int what, int extra) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("type", type);
        map.put("what", String.valueOf(what));
        map.put("extra", String.valueOf(extra));
        BehaviorUtil.clickEvent(context, mediaPlayErrorCodeEvent, WEICHAT, map);
    }
    /**
     * 聊天模块初始化获取dialogId或者watchId出错
     */
    private final static String initDialogOrWatchIdEvent = "Chat_Init_DialogOrWatchId";

    /**
     * The caller's type becomes the map key; a null value is recorded as the text "null" through
     * String.valueOf.
     */
    public static void recordInitDialogOrWatchId(Context context, String type, Object value) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put(type, String.valueOf(value));
        BehaviorUtil.clickEvent(context, initDialogOrWatchIdEvent, WEICHAT, map);
    }

    /**
     * 聊天模块im初始化异常
     */
    private final static String imInitExceptionEvent = "Chat_Im_Init_Exception";

   /**
    * Package-private, unlike the other recorders; same key/value scheme as
    * recordInitDialogOrWatchId.
    */
   static void recordImInitException(Context context, String type, Object value) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put(type, String.valueOf(value));
        BehaviorUtil.clickEvent(context, imInitExceptionEvent, WEICHAT, map);
    }


    /**
     * 聊天模块更新聊天dialog失败
     */
    private final static String updateDialogFailEvent = "Chat_Update_Dialog_fail";

    /**
     * Stores the error message under the fixed key "errorMsg".
     */
    public static void recordUpdateDialogFail(Context context, String errorMsg) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("errorMsg", errorMsg);
        BehaviorUtil.clickEvent(context, updateDialogFailEvent, WEICHAT, map);
    }


    /**
     * 聊天模块拍照失败
     */
    private final static String takePhotoFailEvent = "Chat_Take_Photo_fail";
    /**
     * Uses the same "errorMsg" key as recordUpdateDialogFail, but a different event name.
     */
    public static void recordTakePhotoFail(Context context, String errMsg) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("errorMsg", errMsg);
        BehaviorUtil.clickEvent(context, takePhotoFailEvent, WEICHAT, map);
    }

    /**
     * 聊天模块拍照耗时
     */
    private final static String takePhotoTimeEvent = "Chat_Take_Photo_time";

    /**
     * The duration is recorded as a decimal string; its unit is whatever the caller measured.
     */
    public static void recordTakePhotoTime(Context context, long time) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("takePhotoTime", String.valueOf(time));
        BehaviorUtil.clickEvent(context, takePhotoTimeEvent, WEICHAT, map);
    }

    /**
     * 聊天模块缩放图片失败
     */
    private final static String zoomPhotoFailEvent = "Chat_Zoom_Photo_fail";

    /**
     * Records only the path of the photo that failed to zoom.
     */
    public static void recordZoomPhotoFail(Context context, String photoPath) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("photoPath", photoPath);
        BehaviorUtil.clickEvent(context, zoomPhotoFailEvent, WEICHAT, map);
    }

}
