/*
 * Shared helpers for the reminder screens. saveTrList is the entry point after each database
 * refresh: it caches a copy of the watch's list, stores whether any reminder is on and posts
 * LifePlanSwitchEvent. isWatchClosed later reads that cache and the SharedTool that saveTrList
 * remembered. The remaining methods are stateless: ring/vibrate bit conversions, seven-character
 * day masks and grid positions, conflict checks, theme colours, JSON and a few preference flags.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 定时提醒工具：提醒形式的编码、重复/冲突判断、格子的位置，以及当前手表提醒列表的缓存
 */
public class TimedReminderUtil {

    private static final String TAG = "TimedReminderUtil";

    /**
     * 作息计划的开关记录（SharedTool.getTimedReminderStatus）：1 有打开的提醒，2 全部关闭；0 无记录
     */
    public static final int LIFE_PLAN_OPEN = 1;
    public static final int LIFE_PLAN_CLOSED = 2;

    private static final String KEY_NEW_TIMED_REMINDER = "timed_reminder_new_flag";

    /**
     * 提醒形式：bit0 响铃，bit1 振动；3 = 响铃 + 振动
     */
    private static final int RING_BIT = 1;
    private static final int VIBRATION_BIT = 2;

    /**
     * 每个手表最近一次从数据库读到的提醒
     */
    private static final Map<String, List<TimedReminder>> TR_CACHE = new HashMap<>();

    /**
     * Set by every saveTrList call, including calls with an empty watch id; until the first call
     * it is null, and isWatchClosed then treats the alert as not yet dismissed today.
     */
    private static SharedTool sharedTool;

    /**
     * 保存手表的提醒列表（服务刷新数据库之后调用），记下作息计划开关并通知界面
     */
    public static void saveTrList(SharedTool tool, String watchId, List<TimedReminder> trList) {
        sharedTool = tool;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "saveTrList watchId is empty");
            return;
        }
        // A null or empty list counts as all closed, so the stored status becomes LIFE_PLAN_CLOSED
        // and the event carries an empty list.
        boolean open = countEnabledReminders(trList) > 0;
        synchronized (TR_CACHE) {
            // A copy is cached so that later edits to the caller's list do not change what
            // isWatchClosed sees; a null list is cached as null, which isWatchClosed reads as not
            // closed.
            TR_CACHE.put(watchId, trList == null ? null : new ArrayList<>(trList));
        }
        if (tool != null) {
            tool.saveTimedReminderStatus(watchId, open ? LIFE_PLAN_OPEN : LIFE_PLAN_CLOSED);
        }
        // 界面会往列表里加占位项，所以发一份拷贝
        List<TimedReminder> copy = trList == null ? new ArrayList<TimedReminder>() : new ArrayList<>(trList);
        EventBus.getDefault().post(new LifePlanSwitchEvent(watchId, open, copy));
    }

    /**
     * 手表的提醒都已关闭，且今天还没有关掉过提示条
     */
    public static boolean isWatchClosed(String watchId) {
        List<TimedReminder> list;
        synchronized (TR_CACHE) {
            list = TR_CACHE.get(watchId);
        }
        // The watch is not reported as closed when there is no cached list, the list is empty, or
        // any reminder is enabled.
        if (list == null || list.isEmpty() || countEnabledReminders(list) > 0) {
            return false;
        }
        // For example, if the alert was last dismissed yesterday evening, that time is earlier
        // than today's midnight, so the alert is shown again today.
        return sharedTool == null || sharedTool.getTimedReminderAlertShowTime() < getTodayZero();
    }

    /**
     * 打开状态的提醒个数（占位项没有状态，不算）
     */
    public static int countEnabledReminders(List<TimedReminder> list) {
        int count = 0;
        if (list == null) {
            return count;
        }
        for (TimedReminder tr : list) {
            // The null check comes before the int comparison, so placeholders with a null status
            // are skipped instead of being unboxed.
            if (tr != null && tr.getStatus() != null && tr.getStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 找出与其他提醒冲突的时间（同一时刻、重复的天有重叠）
     *
     * @return 冲突的时间 "HH:mm"，没有冲突时为 ""
     */
    public static String findConflictTime(Context context, String selfId, List<TimedReminder> list,
                                          boolean[] weeks, int hours, int minutes) {
        // For example, editing a Monday-only reminder at 07:30 while another reminder with a
        // different id is set for 07:30 on Monday and Tuesday returns "07:30". A null list or a
        // null weeks array returns "".
        if (list == null || weeks == null) {
            return "";
        }
        for (TimedReminder tr : list) {
            if (tr == null || tr.getHours() == null || tr.getMinutes() == null || tr.getWeeks() == null) {
                continue;
            }
            if (selfId != null && selfId.equals(tr.getId())) {
                continue;
            }
            // Only an exact hour and minute match can conflict, so 07:30 and 07:31 never do.
            if (tr.getHours() != hours || tr.getMinutes() != minutes) {
                continue;
            }
            boolean[] other = HandleWeekUtils.weekToBoolean(tr.getWeeks());
            // The loop stops at the shorter array, so a short weeks argument checks only its
            // leading days.
            for (int i = 0; i < weeks.length && i < other.length; i++) {
                if (weeks[i] && other[i]) {
                    return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
                }
            }
        }
        return "";
    }

    public static String getRepeatText(Context context, int week) {
        return HandleWeekUtils.weekToDisplay(context, week);
    }

    public static boolean isSwitchOn(int value) {
        return value == 1;
    }

    /**
     * 新提醒的颜色：按已有提醒个数轮流取主题色
     */
    public static String getThemeColor(Context context, int index) {
        String[] colors = context.getResources().getStringArray(R.array.timed_reminder_theme_colors);
        if (index < 0) {
            index = 0;
        }
        // For example, with five colours, index 7 picks colors[2], and a negative index maps to
        // the first colour. The array must be non-empty, otherwise the modulo throws.
        return colors[index % colors.length];
    }

    public static int getReminderType(int soundSwitch, int vibrationSwitch) {
        return combineReminderValue(soundSwitch, vibrationSwitch);
    }

    public static int combineReminderValue(int ringState, int vibrationState) {
        int value = 0;
        // Only the value 1 turns a bit on, so (1, 1) gives 3, (0, 1) gives 2 and (2, 1) also gives
        // 2.
        if (ringState == 1) {
            value |= RING_BIT;
        }
        if (vibrationState == 1) {
            value |= VIBRATION_BIT;
        }
        return value;
    }

    public static int getRingState(int reminderValue) {
        return (reminderValue & RING_BIT) != 0 ? 1 : 0;
    }

    public static int getVibrationState(int reminderValue) {
        return (reminderValue & VIBRATION_BIT) != 0 ? 1 : 0;
    }

    public static int getSoundSwitch(int reminderType) {
        return getRingState(reminderType);
    }

    public static int getVibrationSwitch(int reminderType) {
        return getVibrationState(reminderType);
    }

    public static String getReminderTypeText(Context context, int reminderType) {
        boolean ring = getRingState(reminderType) == 1;
        boolean vibration = getVibrationState(reminderType) == 1;
        // Both bits are checked first, so 3 maps to the ring-and-vibrate text and 0 falls through
        // to the silent text.
        if (ring && vibration) {
            return context.getString(R.string.timed_reminder_type_ring_vibration);
        } else if (ring) {
            return context.getString(R.string.timed_reminder_type_ring);
        } else if (vibration) {
            return context.getString(R.string.timed_reminder_type_vibration);
        }
        return context.getString(R.string.timed_reminder_type_silent);
    }

    /**
     * 星期格子：7 个字符，周一到周日，'1' 开启，'0' 未开启
     */
    public static String getDays(int weeks) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // The shift binds tighter than &, so bit i maps to character i; for example, weeks 65
            // (bits 0 and 6) gives "1000001", and -1 gives all ones.
            days.append((weeks & 1 << i) != 0 ? '1' : '0');
        }
        return days.toString();
    }

    /**
     * 天气图标画在第一个开启的格子上
     */
    public static int getWeatherIconPosition(String days) {
        // Returns -1 when no day is on.
        return days == null ? -1 : days.indexOf('1');
    }

    /**
     * 第一段开启的格子从哪一列开始
     */
    public static int getTextStartPosition(String days) {
        // Returns 0 instead of -1 when no day is on, so the text always starts at a valid column.
        int position = days == null ? -1 : days.indexOf('1');
        return position < 0 ? 0 : position;
    }

    public static String toJson(TimedReminder timedReminder) {
        return JSONUtil.toJSON(timedReminder);
    }

    /**
     * @return 解析出的提醒；空串或不是提醒时为 null
     */
    public static TimedReminder parseTimedReminder(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSONUtil.fromJSON(json, TimedReminder.class);
    }

    /**
     * 作息计划是否显示 new 标（点过一次之后不再显示）
     */
    public static boolean hasNewTimedReminder(Context context) {
        // A missing key defaults to true, so the new badge shows until setNewTimedReminderFlag
        // stores false.
        return SharedTool.getInstance(context).getBoolean(KEY_NEW_TIMED_REMINDER, true);
    }

    public static void setNewTimedReminderFlag(Context context, boolean isNew) {
        SharedTool.getInstance(context).saveBoolean(KEY_NEW_TIMED_REMINDER, isNew);
    }

    public static boolean isConnectToNet(Context context) {
        return BusinessUtil.isConnectToNet(context);
    }

    /**
     * 防止连续点击：两次点击相隔不到 QUICK_CLICK_TIME 时为 true
     */
    public static boolean isFastDoubleClick(View view) {
        return BusinessUtil.isFastDoubleClick(BusinessUtil.QUICK_CLICK_TIME);
    }

    /**
     * Calendar.getInstance uses the default time zone, so today's start is the device's local
     * midnight.
     */
    public static long getTodayZero() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
