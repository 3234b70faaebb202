/*
 * Reports daily-exercise behaviour to BehaviorUtil under the module "dailyexercise". record maps
 * an integer type to its event name with a switch and sends a count event, attaching the value as
 * a string when one is given. recordBehavior is only a second entry point that forwards to record
 * unchanged.
 */
package com.brirevan.watch.third.behavior.dailyexercise;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 每日运动大数据
 */
public class DailyExerciseBeh {

    /**
     * Module name shared by every event this class sends.
     */
    private static final String MODULE_DETAIL = "dailyexercise";

    /** 进入每日运动 **/
    public static final int TYPE_ENTER = 1;
    /** 点击分享 **/
    public static final int TYPE_SHARE_CLICK = 2;
    /** 收到点赞推送 **/
    public static final int TYPE_THUMB_UP_RECEIVED = 3;
    /** 点赞成功 **/
    public static final int TYPE_THUMB_UP_SUCCEED = 4;
    /** 点赞失败 **/
    public static final int TYPE_THUMB_UP_FAIL = 5;
    /** 进入目标设置 **/
    public static final int TYPE_TARGET_CLICK = 6;
    /** 目标设置成功 **/
    public static final int TYPE_TARGET_SAVED = 7;
    /** 设置的目标步数 **/
    public static final int TYPE_TARGET_STEPS = 8;
    /** 分享成功（附分享平台） **/
    public static final int TYPE_SHARE_SUCCEED = 9;
    /** 分享时的步数 **/
    public static final int TYPE_SHARE_STEPS = 16;

    public static final String ENTER = "dailyExerciseEnter";
    public static final String SHARE_CLICK = "dailyExerciseShareClick";
    public static final String THUMB_UP_RECEIVED = "dailyExerciseThumbUpReceived";
    public static final String THUMB_UP_SUCCEED = "dailyExerciseThumbUpSucceed";
    public static final String THUMB_UP_FAIL = "dailyExerciseThumbUpFail";
    public static final String TARGET_CLICK = "dailyExerciseTargetClick";
    public static final String TARGET_SAVED = "dailyExerciseTargetSaved";
    public static final String TARGET_STEPS = "dailyExerciseTargetSteps";
    public static final String SHARE_SUCCEED = "dailyExerciseShareSucceed";
    public static final String SHARE_STEPS = "dailyExerciseShareSteps";

    /**
     * value 为附加值（步数、分享平台），为空时只计数。未知的 type 不上报。
     */
    public static void record(Context context, int type, Object value) {
        String event;
        // Each TYPE_ constant picks the event string with the matching suffix; a new type needs
        // both a constant and a case here.
        switch (type) {
            case TYPE_ENTER:
                event = ENTER;
                break;
            case TYPE_SHARE_CLICK:
                event = SHARE_CLICK;
                break;
            case TYPE_THUMB_UP_RECEIVED:
                event = THUMB_UP_RECEIVED;
                break;
            case TYPE_THUMB_UP_SUCCEED:
                event = THUMB_UP_SUCCEED;
                break;
            case TYPE_THUMB_UP_FAIL:
                event = THUMB_UP_FAIL;
                break;
            case TYPE_TARGET_CLICK:
                event = TARGET_CLICK;
                break;
            case TYPE_TARGET_SAVED:
                event = TARGET_SAVED;
                break;
            case TYPE_TARGET_STEPS:
                event = TARGET_STEPS;
                break;
            case TYPE_SHARE_SUCCEED:
                event = SHARE_SUCCEED;
                break;
            case TYPE_SHARE_STEPS:
                event = SHARE_STEPS;
                break;
            // Unknown types return without reporting anything.
            default:
                return;
        }
        // Only null means "no value"; unlike AppMallBeh.reportBehavior, an empty string is not
        // filtered and is sent as the value "".
        if (value == null) {
            BehaviorUtil.countEvent(context, event, MODULE_DETAIL);
        } else {
            // Any object is stringified, e.g. a step target Integer 8000 is sent as "8000", and a
            // share platform string is sent as is.
            BehaviorUtil.countEvent(context, event, MODULE_DETAIL, String.valueOf(value), null);
        }
    }

    /**
     * 目标设置页的行为，与 record 相同
     */
    public static void recordBehavior(Context context, int type, Object value) {
        // Same arguments, same result as calling record directly.
        record(context, type, value);
    }
}
