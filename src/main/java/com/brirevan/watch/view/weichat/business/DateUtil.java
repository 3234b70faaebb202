/*
 * Formats chat timestamps relative to the current time from SystemDateUtil, in both list and
 * message styles, and provides same-day and same-year checks. Each format call recomputes three
 * boundaries: today's midnight, yesterday's midnight and Monday midnight of the current week. A
 * timestamp is placed into the first bucket it is strictly later than. Output depends on whether
 * WeiChatHandler reports a Chinese language, and week and period labels come from string
 * resources.
 */
package com.brirevan.watch.view.weichat.business;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.WeiChatHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间、日期工具类
 */
public class DateUtil {

    /**
     * Returns "" for 0. Comparisons are strict, so a time exactly at today's midnight falls into
     * the yesterday bucket. Older dates are printed yyyy/MM/dd in Chinese and MM/dd/yyyy
     * otherwise.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatChatListTime(Context context, long time) {
        if(time == 0) {
            return "";
        }

        long todayZeroTime = getTodayZeroTime();
        long yesterdayZeroTime = getYesterdayZeroTime();
        long thistMonDayZeroTime = getWeekStartMillis();

        // 判断是不是中文语言
        if (WeiChatHandler.isChineseLanguage()) {
            return time > todayZeroTime ? new SimpleDateFormat("HH:mm").format(new Date(time))
                    : time > yesterdayZeroTime ? ResUtil.getString(context, R.string.yesterday)
                    : time > thistMonDayZeroTime ? getWeekdayText(context, new Date(time))
                    : new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
        } else {
            return time > todayZeroTime ? new SimpleDateFormat("HH:mm").format(new Date(time))
                    : time > yesterdayZeroTime ? ResUtil.getString(context, R.string.yesterday)
                    : time > thistMonDayZeroTime ? getWeekdayText(context, new Date(time))
                    : new SimpleDateFormat("MM/dd/yyyy").format(new Date(time));
        }
    }

    /**
     * Chinese output adds a day-period prefix to the clock time. For example, with today a Friday
     * and a message on Wednesday at 10:00, todayZero - time is 1 day 14 h. Rounding up to whole
     * days gives 2, and shifting by 2 days puts it at Friday 10:00, which gets the morning prefix.
     * Older messages use a resource date pattern in the current year and a year-month-day pattern
     * otherwise.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatChatMsgTime(Context context, long time) {
        if(time == 0) {
            return  "";
        }

        long todayZeroTime = getTodayZeroTime();
        long yesterdayZeroTime = getYesterdayZeroTime();
        long thistMonDayZeroTime = getWeekStartMillis();

        // Compares the message's calendar year with the current year to choose between the short
        // and full date patterns.
        boolean isSameYear = isSameYearMillis(SystemDateUtil.getCurrentDate().getTime(), time);

        // 判断是不是中文语言
        if (WeiChatHandler.isChineseLanguage()) {
            // formatDayPeriodTime is passed the number of days between the message's day and today,
            // so the shifted time lands in today and gets a period prefix.
            return time > todayZeroTime ? formatDayPeriodTime(context, time, 0)
                    : time > yesterdayZeroTime ? (ResUtil.getString(context, R.string.yesterday_with_space)
                    + formatDayPeriodTime(context, time, 1))
                    : time > thistMonDayZeroTime
                    ? (getWeekdayText(context, new Date(time))
                    + " " + formatDayPeriodTime(context, time,
                    (int) ((todayZeroTime - time + 24L * 60 * 60 * 1000 - 1) / (24L * 60 * 60 * 1000))))
                    : isSameYear ? ((new SimpleDateFormat(ResUtil.getString(context, R.string.chat_date_format_normal)).format(new Date(time))))
                    : ((new SimpleDateFormat("yyyy" + ResUtil.getString(context, R.string.year) +"MM" + ResUtil.getString(context, R.string.month) +"dd" + ResUtil.getString(context, R.string.day) + " HH:mm")).format(new Date(time)));
        } else {
            // Non-Chinese output has no yesterday or weekday wording: today shows only HH:mm, and
            // everything else shows a date with time.
            return time > todayZeroTime ? new SimpleDateFormat("HH:mm").format(new Date(time))
                    : isSameYear ? ((new SimpleDateFormat("MM/dd HH:mm").format(new Date(time))))
                    : (new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(time)));
        }
    }

    /**
     * The switch covers all seven DAY_OF_WEEK values, and the resource strings include a trailing
     * space for the caller to append text.
     */
    private static String getWeekdayText(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String result = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                result = ResUtil.getString(context, R.string.sunday_with_space);
                break;
            case Calendar.MONDAY:
                result = ResUtil.getString(context, R.string.monday_with_space);
                break;
            case Calendar.TUESDAY:
                result = ResUtil.getString(context, R.string.tuesday_with_space);
                break;
            case Calendar.WEDNESDAY:
                result = ResUtil.getString(context, R.string.wednesday_with_space);
                break;
            case Calendar.THURSDAY:
                result = ResUtil.getString(context, R.string.thursday_with_space);
                break;
            case Calendar.FRIDAY:
                result = ResUtil.getString(context, R.string.friday_with_space);
                break;
            case Calendar.SATURDAY:
                result = ResUtil.getString(context, R.string.saturday_with_space);
                break;
        }
        return result;
    }

    /*
    * 将时间戳后移dayBeforeNum天，若落在今天之内，
    * 则按时段（以5点、8点、12点、18点为界）加上对应的时段前缀并格式化为HH:mm；
    * 否则返回空串
    * */
    private static String formatDayPeriodTime(Context context, long time, int dayBeforeNum) {
        // Period limits are inclusive upper bounds: 05:00:00 gets the dawn prefix, 05:00:01 the
        // next one, and anything after 18:00:00 the night prefix.
        if(time == 0) {
            return  "";
        }

        long todayZeroTime = getTodayZeroTime();
        long todayDawnTime = getTodayTimeMillis(5, 0, 0);
        long todayBeforeMoringLimitTime = getTodayTimeMillis(8, 0, 0);
        long todayNoonTime = getTodayTimeMillis(12, 0, 0);
        long todayAfternoonTime = getTodayTimeMillis(18, 0, 0);
        long todayLastTime = getTodayTimeMillis(23, 59, 59);

        // The long cast keeps the day multiplication in long arithmetic for any dayBeforeNum.
        long timeDayAgo = time + (long)dayBeforeNum * 24 * 60 * 60 * 1000;
        // A shifted time outside today yields "", which callers concatenate as is.
        if(timeDayAgo < todayZeroTime || timeDayAgo > todayLastTime) {
            return "";
        }

        String formatTime = new SimpleDateFormat("HH:mm").format(new Date(timeDayAgo));
        if(timeDayAgo <= todayDawnTime) {
            return ResUtil.getString(context, R.string.before_dawn_with_space) + formatTime;
        } else if(timeDayAgo <= todayBeforeMoringLimitTime) {
            return ResUtil.getString(context, R.string.before_morning_with_space) + formatTime;
        } else if(timeDayAgo <= todayNoonTime) {
            return ResUtil.getString(context, R.string.morning_with_space) + formatTime;
        } else if(timeDayAgo <= todayAfternoonTime) {
            return ResUtil.getString(context, R.string.afternoon_with_space) + formatTime;
        } else {
            return ResUtil.getString(context, R.string.night_dawn_with_space) + formatTime;
        }
    }

    /**
     * Today's date at the given hour, minute and second, with milliseconds zeroed, in the default
     * time zone.
     */
    private static long getTodayTimeMillis(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, second);

        return calendar.getTime().getTime();
    }

    /**
     * Midnight of the current day in the default time zone, using SystemDateUtil's clock rather
     * than the system clock directly.
     */
    public static long getTodayZeroTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime().getTime();
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in int before being widened.
     */
    private static long getYesterdayZeroTime() {
        long todayZeroTime = getTodayZeroTime();
        return todayZeroTime - 24 * 60 * 60 * 1000;
    }

    /**
     * Moves to the Monday of the current week as the default Calendar defines the week, then to
     * 00:00:00.000.
     */
    private static long getWeekStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(SystemDateUtil.getCurrentDate());
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        return  cal.getTime().getTime();
    }

    /**
     * 判断两个时间戳是否在同一个日期
     * @param timeMillis1
     * @param timeMillis2
     * @return
     */
    public static boolean isSameDayMillis(long timeMillis1, long timeMillis2) {
        // Wrapping the millis in new Dates means the null check in isSameDay never fires on this
        // path.
        Date date1 = new Date(timeMillis1);
        Date date2 = new Date(timeMillis2);
        return isSameDay(date1, date2);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            // Same day means equal era, year and day-of-year in the default time zone; for example
            // 23:59 and 00:01 on the next day differ in DAY_OF_YEAR.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }

    /**
     * 判断两个时间戳是否在同一年
     * @param timeMillis1
     * @param timeMillis2
     * @return
     */
    public static boolean isSameYearMillis(long timeMillis1, long timeMillis2) {
        // Wraps the millis in Dates, so these arguments are never null.
        Date date1 = new Date(timeMillis1);
        Date date2 = new Date(timeMillis2);
        return isSameYear(date1, date2);
    }

    public static boolean isSameYear(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameYear(cal1, cal2);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            // Only the YEAR field is compared, so for example Jan 1 and Dec 31 of the same year
            // return true.
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }
}
