/*
 * Maps the app mall's integer behaviour types to event-name strings and hands them to BehaviorUtil
 * under the module "appmall". recordBehavior is for settings actions: it sends a custom event
 * whose map holds the switch state and request result. reportBehavior is for mall-page actions: it
 * sends a count event, with an extra value only when one is given. Both methods resolve the name
 * through eventOf first and silently drop any type it does not know.
 */
package com.brirevan.watch.third.behavior.appmall;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 应用商城大数据
 */
public class AppMallBeh {

    /**
     * Module name passed with every event from this class, so all mall events share one module.
     */
    private static final String MODULE_DETAIL = "appmall";

    /** 自动更新打开成功 **/
    public static final int TYPE_AUTO_UPDATE_OPEN_SUCCEED = 1;
    /** 自动更新打开失败 **/
    public static final int TYPE_AUTO_UPDATE_OPEN_FAIL = 2;
    /** 下载渠道打开成功 **/
    public static final int TYPE_DOWN_CHANNEL_OPEN_SUCCEED = 3;
    /** 下载渠道打开失败 **/
    public static final int TYPE_DOWN_CHANNEL_OPEN_FAIL = 4;
    /** 自动更新关闭成功 **/
    public static final int TYPE_AUTO_UPDATE_CLOSE_SUCCEED = 5;
    /** 自动更新关闭失败 **/
    public static final int TYPE_AUTO_UPDATE_CLOSE_FAIL = 6;
    /** 下载渠道关闭成功 **/
    public static final int TYPE_DOWN_CHANNEL_CLOSE_SUCCEED = 7;
    /** 下载渠道关闭失败 **/
    public static final int TYPE_DOWN_CHANNEL_CLOSE_FAIL = 8;
    /** 应用商城停留时长 **/
    public static final int TYPE_MALL_DURATION = 9;
    /** 进入应用商城 **/
    public static final int TYPE_MALL_ENTER = 16;
    /** 点击更多设置 **/
    public static final int TYPE_MALL_MORE = 17;
    /** 仅 WiFi 下载提示中去设置手表 WiFi **/
    public static final int TYPE_GO_WATCH_WIFI = 18;
    /** 允许手表申请应用开关 **/
    public static final int TYPE_WATCH_ALLOW_SWITCH = 23;

    /**
     * Event names actually reported; eventOf pairs each with the TYPE_ constant of the same
     * suffix, so adding a type needs both a constant here and a case there.
     */
    public static final String AUTO_UPDATE_OPEN_SUCCEED = "appMallAutoUpdateOpenSucceed";
    public static final String AUTO_UPDATE_OPEN_FAIL = "appMallAutoUpdateOpenFail";
    public static final String DOWN_CHANNEL_OPEN_SUCCEED = "appMallDownChannelOpenSucceed";
    public static final String DOWN_CHANNEL_OPEN_FAIL = "appMallDownChannelOpenFail";
    public static final String AUTO_UPDATE_CLOSE_SUCCEED = "appMallAutoUpdateCloseSucceed";
    public static final String AUTO_UPDATE_CLOSE_FAIL = "appMallAutoUpdateCloseFail";
    public static final String DOWN_CHANNEL_CLOSE_SUCCEED = "appMallDownChannelCloseSucceed";
    public static final String DOWN_CHANNEL_CLOSE_FAIL = "appMallDownChannelCloseFail";
    public static final String MALL_DURATION = "appMallDuration";
    public static final String MALL_ENTER = "appMallEnter";
    public static final String MALL_MORE = "appMallMoreClick";
    public static final String GO_WATCH_WIFI = "appMallGoWatchWifi";
    public static final String WATCH_ALLOW_SWITCH = "appMallWatchAllowSwitch";

    /**
     * 设置类的行为：state 为开关状态，result 为请求结果（可为空）。未知的 type 不上报。
     */
    public static void recordBehavior(Context context, int type, Object state, String result) {
        // An unmapped type, e.g. 10, yields null and the call returns before anything is built or
        // sent.
        String event = eventOf(type);
        if (event == null) {
            return;
        }
        // Capacity 2 because at most the two keys below are ever put.
        HashMap<String, String> map = new HashMap<>(2);
        // State is converted with String.valueOf, so a Boolean true becomes "true" and an Integer
        // 1 becomes "1"; a null state simply leaves the key out.
        if (state != null) {
            map.put("status", String.valueOf(state));
        }
        if (result != null) {
            map.put("result", result);
        }
        // The map is still sent when both state and result were null, so the event goes out with
        // an empty map rather than being skipped.
        BehaviorUtil.customEvent(context, event, MODULE_DETAIL, null, map);
    }

    /**
     * 商城页面的行为：value 为附加值（如停留时长），为空时只计数
     */
    public static void reportBehavior(Context context, int type, String value) {
        String event = eventOf(type);
        if (event == null) {
            return;
        }
        // Null and the empty string are treated alike here, so "" produces a plain count with no
        // value attached.
        if (value == null || value.isEmpty()) {
            BehaviorUtil.countEvent(context, event, MODULE_DETAIL);
        } else {
            BehaviorUtil.countEvent(context, event, MODULE_DETAIL, value, null);
        }
    }

    /**
     * Single lookup shared by both public methods; the null it returns for unknown types is what
     * makes them no-ops.
     */
    private static String eventOf(int type) {
        switch (type) {
            case TYPE_AUTO_UPDATE_OPEN_SUCCEED:
                return AUTO_UPDATE_OPEN_SUCCEED;
            case TYPE_AUTO_UPDATE_OPEN_FAIL:
                return AUTO_UPDATE_OPEN_FAIL;
            case TYPE_DOWN_CHANNEL_OPEN_SUCCEED:
                return DOWN_CHANNEL_OPEN_SUCCEED;
            case TYPE_DOWN_CHANNEL_OPEN_FAIL:
                return DOWN_CHANNEL_OPEN_FAIL;
            case TYPE_AUTO_UPDATE_CLOSE_SUCCEED:
                return AUTO_UPDATE_CLOSE_SUCCEED;
            case TYPE_AUTO_UPDATE_CLOSE_FAIL:
                return AUTO_UPDATE_CLOSE_FAIL;
            case TYPE_DOWN_CHANNEL_CLOSE_SUCCEED:
                return DOWN_CHANNEL_CLOSE_SUCCEED;
            case TYPE_DOWN_CHANNEL_CLOSE_FAIL:
                return DOWN_CHANNEL_CLOSE_FAIL;
            case TYPE_MALL_DURATION:
                return MALL_DURATION;
            case TYPE_MALL_ENTER:
                return MALL_ENTER;
            case TYPE_MALL_MORE:
                return MALL_MORE;
            case TYPE_GO_WATCH_WIFI:
                return GO_WATCH_WIFI;
            case TYPE_WATCH_ALLOW_SWITCH:
                return WATCH_ALLOW_SWITCH;
            default:
                return null;
        }
    }
}
