/*
 * Turns location timestamps into relative-age labels such as "just now", N minutes, hours or days,
 * and offers small time comparisons and formatting helpers. The outdoor and indoor formatters use
 * the same minute, hour and day buckets but differ in the "just now" threshold, clock source and
 * null handling. Every method is static and keeps no state, so calls can come in any order.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.res.Resources;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.util.Calendar;

/**
 * desc : 时间描述生成类
 *
 * 生成时间对比的字符
 */

public class LocationTimeController {

    private static final String TAG = "LocationTimeController";

    //////////////////////////////// 室外 ////////////////////////////////

    /**
     * 格式化时间
     *
     * @param context      上下文
     * @param locationTime 记录的时间
     * @return 结果
     */
    public static String getOutDoorLocateTime(Context context, Long locationTime) {
        Resources resources = context.getResources();
        // A null time yields the unknown-time string, whereas the indoor variant returns null.
        if (locationTime == null) {
            return resources.getString(R.string.unknown_time);
        }

        String result;
        result = resources.getString(R.string.just);
        String secondLabel = resources.getString(R.string.location_front_second);
        String minuteLabel = resources.getString(R.string.location_front_minute);
        String hourLabel = resources.getString(R.string.location_front_hour);
        String dayLabel = resources.getString(R.string.location_front_day);
        // The clock comes from SystemDateUtil. The difference is cut to whole seconds, then to
        // minutes, hours and days by integer division.
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        long secondTimeMinus = (currentTime - locationTime) / 1000;
        long minuteTimeMinus = secondTimeMinus / 60;
        long hourTimeMinus = minuteTimeMinus / 60;
        long dayTimeMinus = hourTimeMinus / 24;
        // Future timestamps (negative differences) and differences under 60 s both keep the "just
        // now" text.
        if (secondTimeMinus < 0 || (secondTimeMinus >= 0 && secondTimeMinus < 60)) {
            // 一分钟内保持“刚刚”
        } else if (secondTimeMinus >= 60) {
            // 3,700,000 ms gives 3700 s, then 61 min and 1 h, so the label is "1" + hour label.
            // 90,000,000 ms gives 25 h, so the label is "1" + day label.
            if (minuteTimeMinus > 0 && minuteTimeMinus < 60) {
                result = minuteTimeMinus + minuteLabel;
            } else if (minuteTimeMinus >= 60) {
                if (hourTimeMinus > 0 && hourTimeMinus < 24) {
                    result = hourTimeMinus + hourLabel;
                } else if (hourTimeMinus >= 24) {
                    result = dayTimeMinus + dayLabel;
                }
            }
        }
        LogUtil.i(TAG, "getOutDoorLocateTime -->> " + result + " currentTime：" + currentTime + " locationTime:" + locationTime);
        return result;
    }

    //////////////////////////////// 室内 ////////////////////////////////

    /**
     * 格式化室内时间
     *
     * @param context          上下文
     * @param locationDateStr  定位时间
     */
    public static String getInDoorLocateTime(Context context, Long locationDateStr) {
        if (locationDateStr == null) {
            return null;
        }

        LogUtil.i(TAG, "定位数据中的时间 -->> " + locationDateStr);

        Resources resources = context.getResources();
        String result;
        result = resources.getString(R.string.location_just);
        String secondLabel = resources.getString(R.string.location_front_second);
        String minuteLabel = resources.getString(R.string.location_front_minute);
        String hourLabel = resources.getString(R.string.location_front_hour);
        String dayLabel = resources.getString(R.string.location_front_day);
        // Reads the device clock directly rather than SystemDateUtil as the outdoor variant does.
        long currentTime = System.currentTimeMillis();

        LogUtil.i(TAG, "当前时间 -->> " + currentTime);
        long secondTimeMinus = (currentTime - locationDateStr) / 1000;
        long minuteTimeMinus = secondTimeMinus / 60;
        long hourTimeMinus = minuteTimeMinus / 60;
        long dayTimeMinus = hourTimeMinus / 24;

        // The threshold is 10 s here. 25,400 ms truncates to 25 s, giving "25" + second label.
        // 9,999 ms stays "just now".
        if (secondTimeMinus < 0 || (secondTimeMinus >= 0 && secondTimeMinus < 10)) {
            // 十秒内保持“刚刚”
        } else if (secondTimeMinus >= 10 && secondTimeMinus < 60) {
            result = secondTimeMinus + secondLabel;
        } else if (secondTimeMinus >= 60) {
            if (minuteTimeMinus > 0 && minuteTimeMinus < 60) {
                result = minuteTimeMinus + minuteLabel;
            } else if (minuteTimeMinus >= 60) {
                if (hourTimeMinus > 0 && hourTimeMinus < 24) {
                    result = hourTimeMinus + hourLabel;
                } else if (hourTimeMinus >= 24) {
                    result = dayTimeMinus + dayLabel;
                }
            }
        }
        LogUtil.i(TAG, "时间计算结果 -->> " + result);
        return result;
    }

    /**
     * 跟定位时间比较
     *
     * @param recursivTime   手机本地时间或者其它时间
     * @param locationTime 定位时间
     * @return true 表示时间差在允许范围内（晚 20 秒或早 60 秒以内）
     */
    public static boolean isPositionTimeValid(long recursivTime, long locationTime) {
        // The difference is positive when recursivTime is later. 125,000 against 100,000 gives
        // 25,000, which is over 20,000, so the result is false. 100,000 against 130,000 gives
        // -30,000, which is within 60,000, so the result is true. Exactly 20,000 or -60,000 still
        // count as valid.
        long time = recursivTime - locationTime;
        LogUtil.w("======>>>time = " + time + " ,positionTime = " + recursivTime + " ,stateTime = " + locationTime);
        if (time == 0) {
            return true;
        } else if (time > 0) {
            if (time > 20 * 1000) {
                return false;
            } else {
                return true;
            }
        } else {
            if (Math.abs(time) > 60 * 1000) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 获取当前时间 例如：13:00:00
     */
    public static String getCurrentTimeString() {
        // Uses a 24-hour pattern driven by the SystemDateUtil clock.
        return DateFormatUtil.format("HH:mm:ss", SystemDateUtil.getCurrentDate().getTime());
    }

    public static String getFormattedTime(Context context, Long time) {
        // Null and 0 both mean unset and display as "".
        if (time == null) {
            return "";
        } else if (time == 0) {
            return "";
        }
        return TimeFormatUtil.getFormatTime(context, time);
    }

    public static long getCurrentTimeMillis() {
        return SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * 0 is treated as unset and returns false. Year, month and day are read from the Calendar
     * instance for the stored instant and for the SystemDateUtil current time, then compared.
     */
    public static boolean isSameDay(long jointTime) {
        if (jointTime == 0) {
            return false;
        }
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(jointTime);
        int effectiveYear = cal.get(Calendar.YEAR);
        int effectiveMonth = cal.get(Calendar.MONTH);
        int effectiveDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTimeInMillis(currentTime);
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        return (effectiveYear == currentYear && effectiveMonth == currentMonth && effectiveDay == currentDay);
    }
    
    /**
     * 第一个时间是否晚于第二个时间，任一为空时返回 false
     */
    public static boolean isAfter(Long firstTime, Long secondTime) {
        if (firstTime == null || secondTime == null) {
            return false;
        }
        return firstTime > secondTime;
    }

    public static boolean isOverOneMinute(long oldTime,long newTime){
        // Math.abs makes argument order irrelevant. Integer division means 59,999 ms gives 0
        // (false) and 60,000 ms gives 1 (true).
        long secondTimeMinus = Math.abs(oldTime - newTime);
        return secondTimeMinus / 60000 >= 1;
    }
}
