/*
 * Turns taps and toggles on the watch settings and reminder screens, identified by Android view
 * ids, into analytics events sent through BehaviorUtil. Plain clicks go out as click events.
 * Toggles go out as custom events with a one-entry map. Settings switches use the key "status"
 * with the integer value, and reminder switches use the event name as key with "true" or "false".
 * The methods are static and keep no state, so callers can invoke them in any order. An id with no
 * matching case just writes an info log line.
 */
package com.brirevan.watch.third.behavior.Baby;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.HashMap;

/**
 * 手表设置页面
 */

public class WatchSetBeh {
    /************************************** module name **************************************/
    final private static String WATCH_REMIND_MODULE = "watch_remind";
    /**
     * Tag for every event from reportWatchSettingClick and reportWatchSettingSwitch. The four
     * reminder switches go under watch_remind instead.
     */
    final private static String WATCH_SETTING_MODULE = "watch_setting";

    /************************************** event name **************************************/
    final private static String PHONE_RING_SWITCH_EVENT = "watch_remind_phone_ring_switch";
    /**
     * Each reminder event name doubles as the key of the one-entry map that reportRemindSwitch
     * sends with it.
     */
    final private static String PHONE_SHAKE_SWITCH_EVENT = "watch_remind_phone_shake_switch";
    final private static String MSG_RING_SWITCH_EVENT = "watch_remind_msg_ring_switch";
    final private static String MSG_SHAKE_SWITCH_EVENT = "watch_remind_msg_shake_switch";


    /**
     * Toggle events for reportWatchSettingSwitch, each matched to a view id and sent with the
     * status map.
     */
    final private static String INTERACTION_CALL_SWITCH_EVENT = "interaction_call_switch";//互动通话
    final private static String LIGHT_TIME_SWITCH_EVENT = "light_time_switch";//亮屏时长
    final private static String POWER_PROTECT_SWITCH_EVENT = "power_protect_switch";//省电保护
    final private static String REFUSE_STRA_SWITCH_EVENT = "refuse_stra_switch";//拒绝陌生电话
    final private static String REPORT_LOCATE_SWITCH_EVENT = "report_locate_switch";//智能定位频率
    final private static String CALL_AUTHORIZE_SWITCH_EVENT = "call_authorize_switch";//呼叫白名单

    /**
     * The save and cancel events are sent as plain clicks by reportWatchSettingClick, without a
     * map.
     */
    final private static String CALL_AUTHORIZE_SAVE_SURE_EVENT = "call_authorize_save_sure";//呼叫白名单 保存
    final private static String CALL_AUTHORIZE_SAVE_CANCEL_EVENT = "call_authorize_save_cancel";//呼叫白名单 取消

    final private static String CLASS_DISABLE_SWITCH_EVENT = "class_disable_switch";//上课禁用
    final private static String CLASS_DISABLE_SAVE_SURE_EVENT = "class_disable_save_sure";//上课禁用 保存
    final private static String CLASS_DISABLE_SAVE_CANCEL_EVENT = "class_disable_save_cancel";//上课禁用 取消

    final private static String ON_OFF_TIME_SWITCH_EVENT = "on_off_time_switch";//开关机时间
    final private static String ON_OFF_TIME_SAVE_SURE_EVENT = "on_off_time_save_sure";//开关机时间 保存
    final private static String ON_OFF_TIME_SAVE_CANCEL_EVENT = "on_off_time_save_cancel";//开关机时间 取消

    /**
     * Sent by reportWatchSettingSwitch for the rw_open_switch_btn toggle, with the status map like
     * the other switches.
     */
    final private static String RECEIVE_WATCH_MESSAGE_SAVE_CANCEL_EVENT = "receive_watch_message_save_cancel";//留言

    //网络切换
    final private static String WATCH_NET_WORK_EVENT = "WatchManager_WatchNetWork";
    //VoLTE
    final private static String WATCH_VOLTE_EVENT = "WatchManager_WatchVolte";
    //WiFi自动连接
    final private static String WIFI_CONNECTION_EVENT = "BlackScreen_WifiConnection";

    /**
     * Records one click under watch_setting for save and cancel buttons and the network mode row.
     * Some row ids are deliberately ignored, and any other id is only logged.
     */
    public static void reportWatchSettingClick(Context context, int Id) {
        switch (Id) {
            case R.id.btn_classdisable_ensure:
                BehaviorUtil.clickEvent(context, CLASS_DISABLE_SAVE_SURE_EVENT, WATCH_SETTING_MODULE, null);
                break;
            case R.id.btn_classdisable_cancel:
                BehaviorUtil.clickEvent(context, CLASS_DISABLE_SAVE_CANCEL_EVENT, WATCH_SETTING_MODULE, null);
                break;
            case R.id.btn_authorize_ensure_btn:
                BehaviorUtil.clickEvent(context, CALL_AUTHORIZE_SAVE_SURE_EVENT, WATCH_SETTING_MODULE, null);
                break;
            case R.id.btn_authorize_cancel_btn:
                BehaviorUtil.clickEvent(context, CALL_AUTHORIZE_SAVE_CANCEL_EVENT, WATCH_SETTING_MODULE, null);
                break;
            case R.id.on_off_time_ensure_btn:
                BehaviorUtil.clickEvent(context, ON_OFF_TIME_SAVE_SURE_EVENT, WATCH_SETTING_MODULE, null);
                break;
            case R.id.on_off_time_cancel_btn:
                BehaviorUtil.clickEvent(context, ON_OFF_TIME_SAVE_CANCEL_EVENT, WATCH_SETTING_MODULE, null);
                break;
            // Listing these ids makes taps on them end here quietly instead of reaching the
            // default branch and its log line.
            case R.id.baby_ontime_layout:
            case R.id.baby_offtime_layout:
            case R.id.rl_classdisable_repeat_layout:
            case R.id.rl_classdisable_morning_begin_layout:
            case R.id.rl_classdisable_morning_end_layout:
            case R.id.rl_classdisable_afternoon_begin_layout:
            case R.id.rl_classdisable_afternoon_end_layout:
                // 这些条目不上报
                break;
            // The network mode row is reported as a click, whereas the VoLTE and wifi switches go
            // through reportWatchSettingSwitch.
            case R.id.ll_watch_setting_net_mode:
                BehaviorUtil.clickEvent(context, WATCH_NET_WORK_EVENT, WATCH_SETTING_MODULE, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * Sends the given view's toggle as a custom event, with the value under "status". For example,
     * value 1 for the power protect switch sends power_protect_switch with {"status": "1"}.
     */
    public static void reportWatchSettingSwitch(Context context, int Id, int value) {
        // The map is built before the switch, so it is allocated even when the id then falls to
        // the default log.
        HashMap<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(value));
        switch (Id) {
            case R.id.interaction_call_switch_btn:
                BehaviorUtil.customEvent(context, INTERACTION_CALL_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            // A row id rather than a switch button, yet it goes through this method, so its
            // integer value is reported as status as well.
            case R.id.ll_watch_setting_light_time:
                BehaviorUtil.customEvent(context, LIGHT_TIME_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.power_protect_switch_btn:
                BehaviorUtil.customEvent(context, POWER_PROTECT_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.refuse_stra_switch_btn:
                BehaviorUtil.customEvent(context, REFUSE_STRA_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.report_locate_switch_btn:
                BehaviorUtil.customEvent(context, REPORT_LOCATE_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.tv_authorize_switch_btn:
                BehaviorUtil.customEvent(context, CALL_AUTHORIZE_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.btn_classdisable_switch:
                BehaviorUtil.customEvent(context, CLASS_DISABLE_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.on_off_time_switch_btn:
                BehaviorUtil.customEvent(context, ON_OFF_TIME_SWITCH_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.rw_open_switch_btn:
                BehaviorUtil.customEvent(context, RECEIVE_WATCH_MESSAGE_SAVE_CANCEL_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.sb_volte_switch:
                BehaviorUtil.customEvent(context, WATCH_VOLTE_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            case R.id.sb_wifi_connect_switch:
                BehaviorUtil.customEvent(context, WIFI_CONNECTION_EVENT, WATCH_SETTING_MODULE, null, map);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * Sends one of the four reminder toggles as a custom event under watch_remind. The map's key
     * is the event name itself and the value is "true" or "false" from String.valueOf(enabled).
     */
    public static void reportRemindSwitch(Context context, int Id, boolean enabled) {
        switch (Id) {
            case R.id.sb_call_income_sound:
                // Case labels without braces share one scope in Java, which is why each branch
                // needs its own variable name: map, map1, map2, map3.
                HashMap<String, String> map = new HashMap<>();
                map.put(PHONE_RING_SWITCH_EVENT, String.valueOf(enabled));
                BehaviorUtil.customEvent(context, PHONE_RING_SWITCH_EVENT, WATCH_REMIND_MODULE, null, map);
                break;
            case R.id.sb_call_income_shake:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put(PHONE_SHAKE_SWITCH_EVENT, String.valueOf(enabled));
                BehaviorUtil.customEvent(context, PHONE_SHAKE_SWITCH_EVENT, WATCH_REMIND_MODULE, null, map1);
                break;
            case R.id.sb_message_sound:
                HashMap<String, String> map2 = new HashMap<>();
                map2.put(MSG_RING_SWITCH_EVENT, String.valueOf(enabled));
                BehaviorUtil.customEvent(context, MSG_RING_SWITCH_EVENT, WATCH_REMIND_MODULE, null, map2);
                break;
            case R.id.sb_message_shake:
                HashMap<String, String> map3 = new HashMap<>();
                map3.put(MSG_SHAKE_SWITCH_EVENT, String.valueOf(enabled));
                BehaviorUtil.customEvent(context, MSG_SHAKE_SWITCH_EVENT, WATCH_REMIND_MODULE, null, map3);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }
}
