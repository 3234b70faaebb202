/*
 * Sends analytics click events for the notification-permission prompts through
 * BehaviorUtil.clickEvent. Each static method maps one user action or observed state change to a
 * fixed event name. Most of them attach a one-entry map holding a boolean flag and send it under
 * the shared tag. The two no-permission dialog reports send only the event name.
 */
package com.brirevan.watch.view.homepage.component.notifypermission;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * Package-private with only static methods, so only the permission manager in this package can
 * report these events.
 */
class NotifyPermissionBehavior {

    // 通知开启关闭的事件
    private static final String NOTIFY_STATUS_EVENT = "set_notify_permission_status";
    // 自定义弹窗，去开启通知 --打开
    private static final String NO_NOTIFY_NOTES_OPEN_EVENT = "set_no_notify_notes_open";
    // 自定义弹窗，去开启通知 --关闭
    private static final String NO_NOTIFY_NOTES_CANCEL_EVENT = "set_no_notify_notes_cancel";
    // 无通知权限对话框，去开启通知 --确定
    private static final String NO_NOTIFY_PERMISSION_SURE_EVENT = "set_no_notify_permission_sure";
    // 无通知权限对话框，去开启通知 --取消
    private static final String NO_NOTIFY_PERMISSION_CANCEL_EVENT = "set_no_notify_permission_cancel";
    // 推送白名单弹框 --了解更多
    private static final String NO_NOTIFY_WHITE_LIST_MORE_EVENT = "set_no_notify_open_white_list_more";
    // 推送白名单弹框 --取消
    private static final String NO_NOTIFY_WHITE_LIST_CANCEL_EVENT = "set_no_notify_open_white_list_cancel";

    /**
     * Shared tag passed with every event that carries a parameter map; the two event-only reports
     * do not use it.
     */
    private static final String PERMISSION_EVENT_TAG = "permission_mag";


    /**
     * 通知状态埋点
     */
    static void reportNotifyStatus(Context context, boolean status) {
        // Capacity 1 matches the single entry each map holds; the flag is sent as the string
        // "true" or "false".
        HashMap<String, String> map = new HashMap<>(1);
        map.put("status", String.valueOf(status));
        BehaviorUtil.clickEvent(context, NOTIFY_STATUS_EVENT, PERMISSION_EVENT_TAG, map);
    }

    static void reportNoNotifyNotesOpen(Context context, boolean isSupportVideoCall) {
        HashMap<String, String> map = new HashMap<>(1);
        // The flag passed here is whether the user has an i13 watch, reported under the
        // "isSupportVideoCall" key.
        map.put("isSupportVideoCall", String.valueOf(isSupportVideoCall));
        BehaviorUtil.clickEvent(context, NO_NOTIFY_NOTES_OPEN_EVENT, PERMISSION_EVENT_TAG, map);
    }

    static void reportNoNotifyNotesCancel(Context context, boolean isSupportVideoCall) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("isSupportVideoCall", String.valueOf(isSupportVideoCall));
        BehaviorUtil.clickEvent(context, NO_NOTIFY_NOTES_CANCEL_EVENT, PERMISSION_EVENT_TAG, map);
    }

    static void reportNoNotifyPermissionSure(Context context) {
        // Uses the two-argument overload, so no tag and no parameters go with the confirm and
        // cancel events of the no-permission dialog.
        BehaviorUtil.clickEvent(context, NO_NOTIFY_PERMISSION_SURE_EVENT);
    }

    static void reportNoNotifyPermissionCancel(Context context) {
        BehaviorUtil.clickEvent(context, NO_NOTIFY_PERMISSION_CANCEL_EVENT);
    }

    static void reportNoNotifyWhiteListMore(Context context, boolean isCheck) {
        HashMap<String, String> map = new HashMap<>(1);
        // Records whether the "no more remind" checkbox was ticked when the user pressed "learn
        // more".
        map.put("isNoLongerRemind", String.valueOf(isCheck));
        BehaviorUtil.clickEvent(context, NO_NOTIFY_WHITE_LIST_MORE_EVENT, PERMISSION_EVENT_TAG, map);
    }

    static void reportNoNotifyWhiteListCancel(Context context, boolean isCheck) {
        HashMap<String, String> map = new HashMap<>(1);
        // Same checkbox state as above, sent with the cancel event instead.
        map.put("isNoLongerRemind", String.valueOf(isCheck));
        BehaviorUtil.clickEvent(context, NO_NOTIFY_WHITE_LIST_CANCEL_EVENT, PERMISSION_EVENT_TAG, map);
    }
}
