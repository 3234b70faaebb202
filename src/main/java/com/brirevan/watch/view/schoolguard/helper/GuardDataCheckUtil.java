package com.brirevan.watch.view.schoolguard.helper;

import android.content.Context;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.Calendar;
import java.util.List;

/**
 * @desc 上学守护开关时间、开关、警告的有关判断
 *
 */
public class GuardDataCheckUtil {

    /**
     * 检查 {@link List<SchoolGuardWarn>} 是否包含关闭类消息 <p>
     */
    public static boolean containsClosingWarn(List<SchoolGuardWarn> warnList) {
        if (warnList == null || warnList.isEmpty()) {
            return false;
        }
        for (SchoolGuardWarn w : warnList) {
            if (w == null || w.getType() == null) {
                continue;
            }
            switch (w.getType()) {
                case 7:
                case 8:
                case -2:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 检查 {@link List<SchoolGuardWarn>} 是否包含开启类消息 <p>
     */
    public static boolean containsOpeningWarn(List<SchoolGuardWarn> warnList) {
        if (warnList == null || warnList.isEmpty()) {
            return false;
        }
        for (SchoolGuardWarn w : warnList) {
            if (w == null || w.getType() == null) {
                continue;
            }
            switch (w.getType()) {
                case 2:
                case 3:
                case 4:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 给定的 {@link SchoolPeriod#getWeek()} 是否指定当前 (表) 生效 <p>
     * true  - 已启用 <p>
     * false - 已停用 <p>
     */
    public static boolean checkToDaySwitch(int schoolPeriodWeek) {
        boolean result;
        // Values outside 0..128 are treated as "not active" without decoding the flags.
        if (schoolPeriodWeek < 0 || schoolPeriodWeek > 128) {
            return false;
        }
        boolean[] weeks = HandleWeekUtils.weekToBoolean(schoolPeriodWeek); // 一周的开关
        // Calendar numbers Sunday as 1, while the weeks array starts on Monday, so Sunday maps to
        // index 6 and Monday (2) to index 0.
        int todayWeek = getTodayWeek(); // [1, 7], 1/周日 ~ 7/周六
        if (todayWeek == 1) {
            result = weeks[6]; // 假如今天是 周日, 取 weeks[6].
        } else {
            result = weeks[todayWeek - 2];
        }
        return result;
    }

    /**
     * 给定的 {@link SchoolPeriod} 今天是否生效<p>
     */
    public static boolean isPeriodActiveToday(SchoolPeriod period) {
        return period != null && checkToDaySwitch(period.getWeek());
    }

    /**
     * 给定的 {@link SchoolPeriod#getWeek()}, 找出最早 即将 生效的天数和文字描述<p>
     *
     * @return 如: [明天] / [周几] <p> 给定的 {@link SchoolPeriod#getWeek()} 是一天都不生效的日期组合时, 直接为 null<p>
     */
    public static String getNextGuardDayText(final Context context, int weekFlags) {
        // Negative flags mean no day can be found, so null is returned at once.
        if (weekFlags < 0) {
            return null;
        }
        final String[] weekStringArray = HandleWeekUtils.getWeekTextArray(context);
        final boolean[] weeks = HandleWeekUtils.weekToBoolean(weekFlags);
        final int len = weeks.length;
        int toDayWeek = getTodayWeek();
        if (toDayWeek < 1 || toDayWeek > 7) {
            LogUtil.d("Today Week Out Of Bounds");
            return null;
        }
        if (toDayWeek == 1 && weeks[0]) {
            // On Sunday tomorrow is Monday (weeks[0]); other days are found by the scan below.
            return context.getResources().getString(R.string.tomorrow); // 今天是周日, 明天生效
        }
        // index is tomorrow's slot in the Monday-first array; e.g. Tuesday (3) gives index 2,
        // which is Wednesday.
        int index = toDayWeek - 1;
        if (index < 0 || index >= len) {
            LogUtil.d("Index Out Of Bounds");
            return null;
        }
        // The scan wraps into the next week, so the earliest enabled day after today is found;
        // with no enabled day at all the result is null.
        for (int k = 0; k < len; k++) {
            int i = (index + k) % len;
            if (weeks[i]) {
                return i == index ? context.getResources().getString(R.string.tomorrow) : weekStringArray[i];
            }
        }
        return null;
    }

    /**
     * 今天是周几
     */
    private static int getTodayWeek() {
        Calendar toDayCalendar = Calendar.getInstance();
        // The device time from SystemDateUtil is used, not System.currentTimeMillis, so the
        // weekday follows the app's clock.
        long time = SystemDateUtil.getCurrentDate().getTime();
        toDayCalendar.setTimeInMillis(time);
        return toDayCalendar.get(Calendar.DAY_OF_WEEK); // [1, 7], 1/周日 ~ 7/周六
    }

}
