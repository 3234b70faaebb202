/*
 * Turns points-feature screen actions into named analytics events, all filed under the "integral"
 * module. Callers pass either the id of a clicked view or one of the TYPE_ constants to
 * reportIntegralEvent, and one switch resolves both kinds to an event name. reportIntegralRule and
 * reportTaskJump send their events directly. reportTaskJump also derives a task label from a
 * dotted string and attaches the watch id. Each method sends at most one event.
 */
package com.brirevan.watch.third.behavior.paradise;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.HashMap;

/**
 * Description : IntegralBeh
 */

public class IntegralBeh {

    /**
     * Module name passed to every customEvent call in this class except reportTaskJump, which
     * sends without a module.
     */
    public static final String MODULE_DETAIL = "integral";

    /** ********************************* 事件 ************************************ */

    public static final String EVENT_HOME_GO_SPEND = "integral_home_go_spend";  // 积分首页 -> 立即消费

    public static final String EVENT_RECORD = "integral_record";  // 积分首页 -> 积分记录

    public static final String EVENT_RECORD_GET = "integral_record_get";  // 积分记录 -> 我的获取

    public static final String EVENT_RECORD_COST = "integral_record_cost";  // 积分记录 -> 我的消耗

    public static final String EVENT_BABY_LEVEL = "baby_info_to_integral_level";  // 宝贝信息  -> 我的等级

    public static final String EVENT_ENTER_SQUARE = "enter_activity_square";  // 点击进入活动广场

    public static final String EVENT_ENTER_HOME = "enter_integral_home";  // 点击进入积分首页

    public static final String EVENT_SIGN_IN = "click_integral_sign_in";  // 首页单独点击签到

    public static final String EVENT_INTEGRAL_SHARE = "integral_share";  // 积分分享

    public static final String EVENT_SHARE_PLATFORM = "share_platfrom";  // 选择分享平台

    public static final String EVENT_RULE = "integral_rule";  // 积分规则说明

    public static final String EVENT_LEVEL_EXPLAIN = "integral_levelExplain";  // 积分 -> 等级说明

    public static final String EVENT_TASK = "click_to_integral_task";  // 点击积分任务

    /** ********************************* 分行为 ************************************ */

    public static final int TYPE_SIGN_IN = 1;  // 点击签到

    public static final int TYPE_SHARE = 2;  // 点击积分分享

    public static final int TYPE_SQUARE = 4;  // 点击进入活动广场

    public static final int TYPE_HOME = 5;  // 点击进入积分首页

    public static final int TYPE_SHARE_PLATFORM = 6;  // 选择分享平台

    public static final int TYPE_TASK = 8;  // 点击积分任务

    /**
     * 统计积分
     *
     * @param context
     * @param behaviorType
     * @param map
     */
    public static void reportIntegralEvent(Context context, int behaviorType, HashMap<String, String> map) {
        // behaviorType is matched against view resource ids and small TYPE_ ints in the same
        // switch. A view id decides the event on its own, for example a click on
        // integral_home_record sends "integral_record". The caller's map is passed through
        // unchanged as the event's attributes, and no label is sent.
        switch (behaviorType) {
            case R.id.integral_home_go_spend:  // 立即消费
                BehaviorUtil.customEvent(context, EVENT_HOME_GO_SPEND, MODULE_DETAIL, null, map);
                break;
            case R.id.integral_home_record:  // 积分记录
                BehaviorUtil.customEvent(context, EVENT_RECORD, MODULE_DETAIL, null, map);
                break;
            case R.id.integral_record_tv_obtain:  // 我的获取
                BehaviorUtil.customEvent(context, EVENT_RECORD_GET, MODULE_DETAIL, null, map);
                break;
            case R.id.integral_record_tv_consumer:  // 我的消耗
                BehaviorUtil.customEvent(context, EVENT_RECORD_COST, MODULE_DETAIL, null, map);
                break;
            case R.id.rl_baby_level:  // 我的等级
                BehaviorUtil.customEvent(context, EVENT_BABY_LEVEL, MODULE_DETAIL, null, map);
                break;
            case TYPE_SQUARE:  // 点击进入活动广场
                BehaviorUtil.customEvent(context, EVENT_ENTER_SQUARE, MODULE_DETAIL, null, map);
                break;
            case TYPE_HOME:  // 点击进入积分首页
                BehaviorUtil.customEvent(context, EVENT_ENTER_HOME, MODULE_DETAIL, null, map);
                break;
            case TYPE_SIGN_IN:  // 首页单独点击签到
                BehaviorUtil.customEvent(context, EVENT_SIGN_IN, MODULE_DETAIL, null, map);
                break;
            case TYPE_SHARE:  // 积分分享
                BehaviorUtil.customEvent(context, EVENT_INTEGRAL_SHARE, MODULE_DETAIL, null, map);
                break;
            case TYPE_SHARE_PLATFORM:  // 选择分享平台
                BehaviorUtil.customEvent(context, EVENT_SHARE_PLATFORM, MODULE_DETAIL, null, map);
                break;
            // This shared title-bar id means the level explanation here. SgBeh reads the same id
            // as address search, so only the class the caller uses decides the event.
            case R.id.iv_titleBarView_right:  // 积分 -> 等级说明
                BehaviorUtil.customEvent(context, EVENT_LEVEL_EXPLAIN, MODULE_DETAIL, null, map);
                break;
            case TYPE_TASK:  // 点击积分任务
                BehaviorUtil.customEvent(context, EVENT_TASK, MODULE_DETAIL, null, map);
                break;
            default:
                // Unmatched values are logged and no event is sent.
                LogUtil.i("invalid behavior type");
        }
    }

    /**
     * 积分规则说明
     */
    public static void reportIntegralRule(Context context, HashMap<String, String> map) {
        // The rule event has no switch entry and is sent only through this method.
        BehaviorUtil.customEvent(context, EVENT_RULE, MODULE_DETAIL, null, map);
    }

    public static void reportTaskJump(Context mContext, String remoteId, String taskJump) {
        // Keeps the text after the last dot, so "a.b.SignTask" gives "SignTask". With no dot,
        // lastIndexOf returns -1 and the whole string is kept. taskJump must not be null.
        String jumpToTaskEvent = taskJump.substring(taskJump.lastIndexOf(".") + 1);
        LogUtil.w("jumpToTaskEvent = " + jumpToTaskEvent);
        HashMap<String,String> map = new HashMap<>();
        map.put("WatchId", remoteId);
        map.put("LauncherTask",jumpToTaskEvent);
        // Uses the overload without module or label. The map carries the watch id and the derived
        // task name.
        BehaviorUtil.customEvent(mContext,"Integral_TaskGoFinish",map);
    }
}
