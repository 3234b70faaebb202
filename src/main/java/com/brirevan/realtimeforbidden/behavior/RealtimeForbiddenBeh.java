/*
 * Sends click events of the real-time disable feature to BehaviorUtil under one module name. The
 * action code picks the event name, and the optional details travel as a string map.
 * reportBehavior turns the numbers into strings and hands off to recordClick, which does the
 * sending.
 */
package com.brirevan.realtimeforbidden.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 描述:实时禁用埋点
 */
public class RealtimeForbiddenBeh {
    /** 模块名称 **/
    private static final String MODULE_NAME = "Realtime_forbidden";

    private static final String CLICK_ENTER = "More_Realtime_Enter";
    private static final String CLICK_OPEN = "Realtime_Forbidden_Open";
    private static final String CLICK_CLOSE = "Realtime_Forbidden_Close";

    private static final String DURATION = "Duration";
    private static final String ACTION_TIME = "ActionTime";
    private static final String STATUS = "Status";
    private static final String TIME_LEFT = "TimeLeft";

    /** 更多页进入实时禁用 */
    public static final int ACTION_ENTER = 2;
    /** 开启实时禁用 */
    public static final int ACTION_OPEN = 3;
    /** 关闭实时禁用 */
    public static final int ACTION_CLOSE = 4;

    /**
     * 开启、关闭实时禁用后上报：时长、操作时间、手表状态描述、剩余时间
     */
    public static void reportBehavior(Context context, int action, int duration, String actionTime,
                                      String statusDesc, long timeLeft) {
        // String.valueOf never yields null, so on this path the four detail keys are always
        // attached; for example, duration 30 becomes "30".
        recordClick(context, action, String.valueOf(duration), actionTime, statusDesc, String.valueOf(timeLeft));
    }

    /**
     * 功能点点击；进入页面时各项为null
     */
    public static void recordClick(Context context, int action, String duration, String actionTime,
                                   String statusDesc, String timeLeft) {
        LogUtil.d("action:" + action + " duration:" + duration + " status:" + statusDesc);
        HashMap<String, String> map = new HashMap<>();
        // Only duration decides whether details are sent. When it is non-null the other three go
        // in even if they are null. When it is null (page entry) an empty map is sent.
        if (duration != null) {
            map.put(DURATION, duration);
            map.put(ACTION_TIME, actionTime);
            map.put(STATUS, statusDesc);
            map.put(TIME_LEFT, timeLeft);
        }
        switch (action) {
            case ACTION_ENTER:
                BehaviorUtil.clickEvent(context, CLICK_ENTER, MODULE_NAME, map);
                break;
            case ACTION_OPEN:
                BehaviorUtil.clickEvent(context, CLICK_OPEN, MODULE_NAME, map);
                break;
            case ACTION_CLOSE:
                BehaviorUtil.clickEvent(context, CLICK_CLOSE, MODULE_NAME, map);
                break;
            // Codes other than 2, 3 and 4 report nothing and are only logged.
            default:
                LogUtil.w("other action:" + action);
                break;
        }
    }
}
