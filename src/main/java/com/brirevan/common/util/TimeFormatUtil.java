/*
 * Formats timestamps and durations into display strings. These cover clock-style durations,
 * relative times such as minutes ago, day labels like today or yesterday, and hour:minute text
 * parsed from a full date-time string. Each method builds its own SimpleDateFormat or Calendar per
 * call, so no formatter state is shared between calls. Relative labels compare against
 * SystemDateUtil.getCurrentDate() or Calendar.getInstance(), and label text comes from string
 * resources of the given Context.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式转换工具类
 */

public class TimeFormatUtil {
    /**
     * These are unit factors for getFormatTime; ONE_MINUTE_SECONDS also serves as the number of
     * minutes per hour.
     */
    private static final int MILLISECONDS = 1000;
    private static final int ONE_MINUTE_SECONDS = 60;
    private static final int ONE_DAY_HOURS = 24;
    //不要乱改变量值


    /**
     * 格式：hh:mm:ss
     *
     * @return 计算完成后的时分钱，但是时间不完整
     */
    public static String format(long secondTime) {
        // Formatting in UTC lets a duration format as HH:mm:ss in any time zone; durations of
        // a day or more wrap.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The value is handed to Date as milliseconds, e.g. 3723000 formats as 01:02:03.
        Date date = new Date(secondTime);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式：ss
     *
     * @return 计算完成后的秒数
     */
    public static String format60(long minuteTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss", Locale.getDefault());
        // The subtracted amount is a whole number of minutes. In zones with whole-minute offsets,
        // the seconds field therefore equals the input's whole seconds modulo 60, e.g. 125000
        // gives 05.
        Date date = new Date(minuteTime - 28800000);
        return simpleDateFormat.format(date);
    }


    /**
     * 获取友好时间格式，几秒前，几分钟前，几小时前，几天前
     *
     * @param context    上下文
     * @param milesecond 时间戳
     * @return 距离当前多久
     */
    public static String getFormatTime(Context context, long milesecond) {
        long second, minute, hour, day;
        String strTime = "";
        // This is the elapsed time in whole seconds; each unit below is the truncated integer
        // division of the one before. For example, 90000000 ms ago gives 90000 s, 1500 min, 25 h
        // and 1 day.
        second = (SystemDateUtil.getCurrentDate().getTime() - milesecond) / MILLISECONDS;
        minute = second / ONE_MINUTE_SECONDS;
        hour = minute / ONE_MINUTE_SECONDS;
        day = hour / ONE_DAY_HOURS;
        if (second > 0 && second < ONE_MINUTE_SECONDS) {
            strTime = context.getString(R.string.just);
        } else if (second >= ONE_MINUTE_SECONDS) {
            if (minute > 0 && minute < ONE_MINUTE_SECONDS) {
                // A larger unit is chosen only when the smaller unit has reached its limit: 90 s
                // gives 1 plus the minutes-ago suffix, 5400 s gives 1 hour, and 25 hours gives 1
                // day.
                strTime = minute + context.getString(R.string.daily_exercise_minutes_ago);
            } else if (minute >= ONE_MINUTE_SECONDS) {
                if (hour > 0 && hour < ONE_DAY_HOURS) {
                    strTime = hour + context.getString(R.string.daily_exercise_hour_ago);
                } else if (hour >= ONE_DAY_HOURS) {
                    strTime = day + context.getString(R.string.daily_exercise_day_ago);
                }
            }
        } else {
            // Zero or negative elapsed time, as for a timestamp in the future, lands here and
            // shows the same just-now text.
            strTime = context.getString(R.string.just);
        }
        return strTime;
    }


    /**
     * 获取友好时间格式 ，时：分
     *
     * @param milliseconds 时间戳
     * @return 时：分
     */
    public static String formatOM(long milliseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Formatted in the device's default time zone, unlike format, which uses UTC.
        Date date = new Date(milliseconds);
        return simpleDateFormat.format(date);
    }

    /**
     * 获取天数字符串
     *
     * @return 今天、昨天 、 前天显示 ，其他显示月 日
     */
    @SuppressWarnings("deprecation")
    public static String getFormatDay(Context context, long milesecond) {
        LogUtil.d("时间转换前：" + milesecond);
        long diffTimeMillis = 0;
        String strDay = "";
        // Both calendars use the default zone. A label is chosen only when the elapsed time is
        // under one, two or three days and the day-of-month numbers differ by exactly 0, 1 or 2.
        Calendar calendar = Calendar.getInstance();
        int systemDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(milesecond);
        int month = dayCalendar.get(Calendar.MONTH) + 1;
        int day = dayCalendar.get(Calendar.DAY_OF_MONTH);
        diffTimeMillis = calendar.getTimeInMillis() - milesecond;
        // Example: now is the 15th at 10:00 and the stamp is the 14th at 20:00. They are 14 hours
        // apart, but the days differ, so this test fails and the next one gives yesterday.
        if ((diffTimeMillis < 86400000) && systemDay == day) {
            strDay = context.getString(R.string.today);
        } else if (diffTimeMillis < 86400000 * 2 && systemDay - day == 1) {
            strDay = context.getString(R.string.yesterday);
        } else if (diffTimeMillis < 86400000 * 3 && systemDay - day == 2) {
            strDay = context.getString(R.string.the_day_before_yesterday);
        } else {
            // Any older time shows the month and day.
            strDay = month + context.getString(R.string.month) + day + context.getString(R.string.day);
        }
        return strDay;
    }


    /**
     * 获取天数字符串，ios样式
     *
     * @param milesecond  时间戳
     * @param switchValue 分隔符
     * @return 今天、昨天 、 前天显示时：分 ，其他显示年/月/日
     */
    @SuppressWarnings("deprecation")
    public static String[] getFormatDay(Context context, long milesecond, String switchValue) {
        long diffTimeMillis;
        String simpleDateFormatValue;
        String strDay = "";
        Calendar calendar = Calendar.getInstance();
        int systemDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(milesecond);
        int day = dayCalendar.get(Calendar.DAY_OF_MONTH);
        diffTimeMillis = calendar.getTimeInMillis() - milesecond;
        // Recent labels are paired with an HH:mm time; older stamps get an empty label and a
        // yyyy/MM/dd date.
        if ((diffTimeMillis < 86400000) && systemDay == day) {
            strDay = context.getString(R.string.today);
            simpleDateFormatValue = "HH:mm";
        } else if (diffTimeMillis < 86400000 * 2 && systemDay - day == 1) {
            strDay = context.getString(R.string.yesterday);
            simpleDateFormatValue = "HH:mm";
        } else if (diffTimeMillis < 86400000 * 3 && systemDay - day == 2) {
            strDay = context.getString(R.string.the_day_before_yesterday);
            simpleDateFormatValue = "HH:mm";
        } else {
            simpleDateFormatValue = "yyyy/MM/dd";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(simpleDateFormatValue, Locale.getDefault());

        // split treats switchValue as a regular expression and keeps the leading empty string, so
        // older stamps yield an empty first element followed by the date. switchValue must not
        // occur in the label or the formatted text, or the array gets extra parts.
        return (strDay + switchValue + simpleDateFormat.format(new Date(milesecond))).split(switchValue);
    }

    /**
     * 转换时间格式
     *
     * @return 22:22
     */
    public static String convertFormat(String strDate) {
        // Empty or null input returns null, as does text that fails to parse.
        if (TextUtils.isEmpty(strDate)) {
            LogUtil.w("convertFormat: strDate is null");
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date1;
        String strActionDate = null;
        try {
            // The text must match yyyy-MM-dd HH:mm:ss, e.g. a date followed by 22:22:05 yields
            // 22:22.
            date1 = sdf.parse(strDate);
            if (date1 != null) {
                strActionDate = sdf2.format(date1);
            }
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        return strActionDate;
    }

}
