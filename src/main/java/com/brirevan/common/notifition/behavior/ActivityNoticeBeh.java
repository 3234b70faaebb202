/*
 * Reports message-center and activity-notice user behavior: customEvent maps one of four integer
 * behavior types to its own event name and hands it, with the caller's parameters, to
 * BehaviorUtil.customEvent under the single module name activity_notice.
 */
package com.brirevan.common.notifition.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * @description 活动详情界面行为上报
 */
public class ActivityNoticeBeh {
    //消息中心
    private static final String MESSAGE_CENTER = "message_center";
    //消息中心获取点击提示
    private static final String MESSAGE_CENTER_NOTIFICATION = "message_center_notification";
    //活动中心获取点击提示
    private static final String MESSAGE_CENTER_TYPE = "message_center_type";
    //活动中心内容是否收到
    private static final String MESSAGE_CENTER_CONTENT = "message_center_content";
    //活动中心运营类消息是否收到
    private static final String MESSAGE_CENTER_RECEIVE = "message_center_receive";
    //活动详情界面行为上报
    private static final String MODULE_DETAIL_NOTICE = "activity_notice";
    /**
     * Accepted values for customEvent's behaviorType; each selects one event name, e.g. 3 sends
     * message_center_content.
     */
    public static final int ID_NOTIFICATION = 1;//获取点击提醒通知
    public static final int ID_MESSAGE_CENTER_TYPE = 2;//点击活动中心
    public static final int ID_MESSAGE_CENTER_CONTENT = 3;//此消息中心中的运营类消息推送
    public static final int ID_RECEIVE_PUSH_MESSAGE = 4;//运营类消息是否收到
    /**
     * Every case passes null as the fourth BehaviorUtil argument, so only the event name differs
     * between types; params is forwarded as given, null included.
     */
    public static void customEvent(Context context , int behaviorType , HashMap<String, String> params){
        switch (behaviorType){
            case ID_NOTIFICATION:
                BehaviorUtil.customEvent(context, MESSAGE_CENTER_NOTIFICATION, MODULE_DETAIL_NOTICE, null, params);
                break;
            case ID_MESSAGE_CENTER_TYPE:
                BehaviorUtil.customEvent(context, MESSAGE_CENTER_TYPE, MODULE_DETAIL_NOTICE, null, params);
                break;
            case ID_MESSAGE_CENTER_CONTENT:
                BehaviorUtil.customEvent(context, MESSAGE_CENTER_CONTENT, MODULE_DETAIL_NOTICE, null, params);
                break;
            case ID_RECEIVE_PUSH_MESSAGE:
                BehaviorUtil.customEvent(context, MESSAGE_CENTER_RECEIVE, MODULE_DETAIL_NOTICE, null, params);
                break;
            // Any other type, such as 0 or 5, only logs and sends nothing.
            default:
                LogUtil.i("ActivityNoticeBeh  invalid behavior type");
                break;
        }
    }
}
