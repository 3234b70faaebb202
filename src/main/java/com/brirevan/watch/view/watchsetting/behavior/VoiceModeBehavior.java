/*
 * Records analytics events for the watch reminder-mode screen. recordVoiceModeEvent maps one of
 * four TYPE_ constants to an event name and stamps the call time. It passes both to
 * BehaviorUtil.countEvent under the VOICE_MODE module.
 */
package com.brirevan.watch.view.watchsetting.behavior;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * @description 提醒方式行为记录
 */
public class VoiceModeBehavior {

    /** 进入手表铃声提醒方式入口 */
    private static final String EVENT_ENTER_RING_MODE = "watchset_enter_watchringmode";

    /** 关闭提醒方式 */
    private static final String EVENT_CLOSE_SWITCH = "watchset_close_switch";

    /** 打开关闭的提醒方式 */
    private static final String EVENT_OPEN_SWITCH = "watchset_open_closedswitch";

    /** 选择某类提醒方式 */
    private static final String EVENT_CHOOSE_RING_MODE_TYPE = "watchset_choose_watchringmode_type";

    /** 模块名称 */
    public static final String EVENT_MODULE = "VOICE_MODE";

    /** 行为类型：进入手表铃声提醒 */
    public static final int TYPE_ENTER_RING_MODE =  1;

    /** 行为类型：关闭提醒开关  */
    public static final int TYPE_CLOSE_SWITCH = 2;

    /** 行为类型：打开开关  */
    public static final int TYPE_OPEN_SWITCH = 3;

    /** 行为类型：选择某类提醒方式   */
    public static final int TYPE_CHOOSE_RING_MODE = 4;

    /**
     * Includes milliseconds, so events in the same second still get different enterTime values
     * unless they share the same millisecond.
     */
    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * 记录提醒方式相关的事件
     *
     * @param soundMode 提醒方式类型，如果为TYPE_CHOOSE_RING_MODE，此参数为必传字段
     */
    public static void recordVoiceModeEvent(Context context, int type, @Nullable Integer soundMode) {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe, so
        // no formatter instance is shared between callers.
        String currentTime = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.CHINESE).format(new Date());
        HashMap<String, String> map = new HashMap<>();
        map.put("enterTime", currentTime);
        switch (type) {
            case TYPE_ENTER_RING_MODE:
                BehaviorUtil.countEvent(context, EVENT_ENTER_RING_MODE, EVENT_MODULE, null, map);
                break;
            case TYPE_CLOSE_SWITCH:
                BehaviorUtil.countEvent(context, EVENT_CLOSE_SWITCH, EVENT_MODULE, null, map);
                break;
            case TYPE_OPEN_SWITCH:
                BehaviorUtil.countEvent(context, EVENT_OPEN_SWITCH, EVENT_MODULE, null, map);
                break;
            case TYPE_CHOOSE_RING_MODE:
                // A null soundMode is tolerated here: the event is still sent, only without the
                // watchRingMode_type entry. For example, soundMode 1 adds watchRingMode_type="1".
                if (soundMode != null) {
                    map.put("watchRingMode_type", soundMode.toString());
                }
                BehaviorUtil.countEvent(context, EVENT_CHOOSE_RING_MODE_TYPE, EVENT_MODULE, null, map);
                break;
            // Any other type value only logs a warning and records no event.
            default:
                LogUtil.w("other type");
                break;
        }
    }
}
