/*
 * Reports real-time-forbidden screen behaviour to BehaviorUtil under the module
 * "realtimeforbidden". Both public methods resolve the event name through eventOf and do nothing
 * for unknown types. recordClick sends a click event carrying only the non-null strings it was
 * given, while reportBehavior sends a custom event in which duration and timeLeft are always
 * present because they are primitives.
 */
package com.brirevan.watch.third.behavior.realtimeforbidden;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 实时禁用大数据
 */
public class RealtimeForbiddenBeh {

    private static final String MODULE_DETAIL = "realtimeforbidden";

    /** 进入实时禁用界面 **/
    public static final int TYPE_ENTER = 1;
    /** 更多页点击实时禁用 **/
    public static final int TYPE_MORE_CLICK = 2;
    /** 开启实时禁用 **/
    public static final int TYPE_OPEN = 3;
    /** 关闭实时禁用 **/
    public static final int TYPE_CLOSE = 4;

    public static final String ENTER = "realtimeForbiddenEnter";
    public static final String MORE_CLICK = "realtimeForbiddenMoreClick";
    public static final String OPEN = "realtimeForbiddenOpen";
    public static final String CLOSE = "realtimeForbiddenClose";

    /**
     * Returns null for anything other than the four TYPE_ constants, which the callers treat as
     * "do not report".
     */
    private static String eventOf(int type) {
        switch (type) {
            case TYPE_ENTER:
                return ENTER;
            case TYPE_MORE_CLICK:
                return MORE_CLICK;
            case TYPE_OPEN:
                return OPEN;
            case TYPE_CLOSE:
                return CLOSE;
            default:
                return null;
        }
    }

    /**
     * 点击类行为，四个附加值可为空，非空的一并上报
     */
    public static void recordClick(Context context, int type, String duration, String actionTime,
                                   String status, String timeLeft) {
        String event = eventOf(type);
        if (event == null) {
            return;
        }
        // Four keys at most, one per optional argument.
        HashMap<String, String> map = new HashMap<>(4);
        putIfNotNull(map, "duration", duration);
        putIfNotNull(map, "actionTime", actionTime);
        putIfNotNull(map, "status", status);
        putIfNotNull(map, "timeLeft", timeLeft);
        // When every extra was null the map is replaced by null, so clickEvent receives null
        // instead of an empty map.
        BehaviorUtil.clickEvent(context, event, MODULE_DETAIL, map.isEmpty() ? null : map);
    }

    /**
     * 开启、关闭禁用的结果：禁用时长、开始时间、手表状态说明与剩余时间
     */
    public static void reportBehavior(Context context, int type, int duration, String actionTime,
                                      String status, long timeLeft) {
        String event = eventOf(type);
        if (event == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(4);
        // A primitive int cannot be missing, so duration is always sent, e.g. 0 is reported as
        // "0".
        map.put("duration", String.valueOf(duration));
        putIfNotNull(map, "actionTime", actionTime);
        putIfNotNull(map, "status", status);
        // Likewise timeLeft is always present; a long of 90000 is sent as "90000".
        map.put("timeLeft", String.valueOf(timeLeft));
        BehaviorUtil.customEvent(context, event, MODULE_DETAIL, null, map);
    }

    /**
     * Shared by both methods to keep absent values out of the map rather than storing null.
     */
    private static void putIfNotNull(HashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
