/*
 * Formats and parses dates for display using a set of SimpleDateFormat patterns, building a new
 * formatter in the default locale on each call. The format overloads all funnel into
 * format(String, Date), so the current-time and millisecond variants share one path. Day-offset
 * helpers shift a Calendar by a number of days and then format the result, or map it to localized
 * month, day and weekday strings read from resources through the Context. isCurrentDay and the
 * today label measure against SystemDateUtil's current date, while the day-offset helpers start
 * from the device Calendar. The year/month/day helpers choose a year-first or month-first pattern
 * through isChineseLanguage.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类.
 */
public class DateFormatUtil {

    /**
     * Milliseconds in one day: 1000 * 3600 * 24 = 86,400,000, which still fits in int arithmetic
     * before being widened to long.
     */
    public static final long   ONE_DAY_TIME = 1000 * 3600 * 24;

    /**
     * 默认格式：2013－10－01 23:59:01
     */
    public static final String FORMAT_1        = "yyyy-MM-dd HH:mm:ss";
    /**
     * 格式化：20131001
     */
    public static final String FORMAT_2        = "yyyyMMdd";
    /**
     * 格式化：10-01
     */
    public static final String FORMAT_3        = "MM-dd";
    /**
     * 格式化：23:59:01
     */
    public static final String FORMAT_4        = "HH:mm:ss";
    /**
     * 格式化：23:59
     */
    public static final String FORMAT_5        = "HH:mm";
    /**
     * 格式化：2013－10－01
     */
    public static final String FORMAT_6        = "yyyy-MM-dd";
    /**
     * 格式化：131001
     */
    public static final String FORMAT_7        = "yyMMdd";
    /**
     * 格式化：20131001235959
     */
    public static final String FORMAT_8        = "yyyyMMddHHmmss";
    /**
     * 格式化：2013/10/01
     */
    public static final String FORMAT_9        = "yyyy/MM/dd";
    /**
     * 格式化：10/01/2013
     */
    public static final String FORMAT_10        = "MM/dd/yyyy";
    /**
     * 格式化：10/01
     */
    public static final String FORMAT_11        = "MM/dd";

    /**
     * 格式化当前时间，格式如 2013－10－01 23:59:01
     */
    public static String format() {
        return format(FORMAT_1);
    }

    /**
     * 根据long值，返回日期；
     */
    public static String formatMouthAndDay(long currentTime) {
        // The year is dropped and the default time zone applies, so any moment on 1 October
        // formats as 10-01.
        return format(DateFormatUtil.FORMAT_3, currentTime);
    }

    /**
     * 根据日期格式化输出
     *
     * @param format 日期格式
     * @return 根据日期格式化输出date日期
     */
    public static String format(String format, Date date) {
        // Each call builds its own SimpleDateFormat, so no formatter state is shared between
        // calls. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 根据日期格式化输出
     *
     * @param format 日期格式
     * @return 根据日期格式化输出日期
     */
    public static String format(String format, long time) {
        return format(format, new Date(time));
    }

    /**
     * 根据日期格式化输出
     *
     * @param format 日期格式
     * @return 根据日期格式化输出日期
     */
    public static String format(String format) {
        return format(format, new Date());
    }

    /**
     * 获取当前日期0点的时间戳（判断是否为当天更方便）
     */
    public static long getTodayZeroTime() {
        // 得到当前系统时间
        Calendar todayZeroTime = Calendar.getInstance();
        // The base time comes from SystemDateUtil rather than the Calendar's own clock, so this
        // midnight matches the clock that isCurrentDay compares against.
        todayZeroTime.setTime(SystemDateUtil.getCurrentDate());

        // 把时分秒、毫米秒置为0
        todayZeroTime.set(Calendar.HOUR_OF_DAY, 0);
        // All four time fields must be cleared. If any were left set, the result would fall after
        // local midnight and early-morning times would fail the time >= todayZeroTime test.
        todayZeroTime.set(Calendar.MINUTE, 0);
        todayZeroTime.set(Calendar.MILLISECOND, 0);
        todayZeroTime.set(Calendar.SECOND, 0);

        // Local midnight in the default time zone; for example, any moment on 1 October yields the
        // millisecond value of 1 October 00:00:00.000.
        return todayZeroTime.getTime().getTime();
    }

    /**
     * 默认格式化输出时间
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        // Same result as format(String, long), but takes a boxed Long, so passing null throws
        // NullPointerException when it is unboxed for the Date.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * 时间格式转换，将字符串类型的时间转换成时间戳
     */
    public static long getFormatDateTime(String dateTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            // SimpleDateFormat is lenient by default and parse only needs a matching prefix, so
            // text trailing a valid date is ignored.
            return sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        // Reached only when parsing fails; the error is logged and the epoch value 0 is returned.
        return 0;
    }

    public static String stringDateDecrease(String dateStr, int i) {
        // Expects a yyyyMMdd string and inserts dashes to reach yyyy-MM-dd, so 20131001 becomes
        // 2013-10-01. A string shorter than six characters throws from substring.
        dateStr = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6);
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_6, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar carries the subtraction across month and year boundaries: 20131001 with i = 1
        // gives 20130930, and a negative i moves the date forward.
        cal.add(Calendar.DATE, -i);
        Date newDate = cal.getTime();
        dateStr = sdf.format(newDate);
        // Removes the dashes at indexes 4 and 7 to return the yyyyMMdd form.
        return dateStr.substring(0, 4) + dateStr.substring(5, 7) + dateStr.substring(8);
    }

    /**
     * 获得几天前后的时间
     */
    public static String getPastDate(int past) {
        return getPastDate(past, FORMAT_6);
    }

    public static String getPastDate(int past, String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        // A DAY_OF_YEAR outside the year relies on the Calendar's default lenient mode to roll
        // into the adjacent year. On 2 January with past = 3, the value becomes 2 - 3 = -1, which
        // lands on 30 December of the prior year. A negative past gives a future date.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return format.format(date);
    }

    /**
     * Returns the date that lies past days back, as a zero-padded month and day joined with
     * localized suffixes. For example, 9 March yields "03", then the month suffix, then "09", then
     * the day suffix.
     */
    public static String getPastMonthAndDay(int past, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        // 返回当前月份
        int month = calendar.get(Calendar.MONTH) + 1;
        // 返回月份中的某一天
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 转换为中文：月+日
        StringBuilder monthAndDay = new StringBuilder();

        // Calendar.MONTH is zero-based, hence the +1 above; padding keeps two digits for
        // single-digit months and days.
        if (month < 10) {
            monthAndDay.append(0);
        }

        monthAndDay.append(month);
        monthAndDay.append(context.getString(R.string.month));

        if (day < 10) {
            monthAndDay.append(0);
        }

        monthAndDay.append(day);
        monthAndDay.append(context.getString(R.string.day));

        return monthAndDay.toString();
    }

    /**
     * @param dayNum 时间偏移值， 0表示今天，1表示昨天，以此类推
     * @param context 上下文
     * @return 星期几的字符串值
     */
    public static String getPastWeek(int dayNum, Context context) {
        String[] week = new String[]{context.getString(R.string.monday), context.getString(R.string.tuesday),
                context.getString(R.string.wednesday), context.getString(R.string.thursday),
                context.getString(R.string.friday), context.getString(R.string.saturday),
                context.getString(R.string.sunday)};

        Calendar calendar = Calendar.getInstance();
        // Shifts back dayNum days in the same lenient way as getPastDate, then looks up the
        // weekday name.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - dayNum);
        Date date = calendar.getTime();

        return getWeekName(date, context);
    }

    private static String getWeekName(Date date, Context context){
        // 返回星期几的字符串值
        String week = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7) and each value is mapped explicitly, so
        // the result does not depend on the locale's first day of the week; the default branch
        // leaves an empty string.
        int weekNum = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekNum) {
            case Calendar.MONDAY:
                week = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                week = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                week = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                week = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                week = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                week = context.getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
                week = context.getString(R.string.sunday);
                break;
            default:
                break;
        }
        return week;
    }

    /***
     * @param time , 时间戳
     * @return 判断是否是当天的时间戳
     */
    public static boolean isCurrentDay(long time) {
        // Compares calendar days by formatting both instants as yyyyMMdd in the default zone; for
        // four-digit years the eight-digit value fits in an int.
        String timeStr = DateFormatUtil.transferLongToDate("yyyyMMdd", time);
        String currentDay = DateFormatUtil.transferLongToDate("yyyyMMdd", SystemDateUtil.getCurrentDate().getTime());
        return Integer.parseInt(timeStr) == Integer.parseInt(currentDay);
    }

    /**
     * Returns two strings: a label (the localized today word, or empty) and the formatted time. A
     * null context or a non-positive time gives two empty strings.
     */
    public static String[] convertToRecentTimeGlobally(Context context, long time) {
        String[] strings = {"", ""};
        if (context == null || time <= 0) {
            return strings;
        }

        // 当天日期特定识别，比如不显示日期显示"今天"
        long todayZeroTime = DateFormatUtil.getTodayZeroTime();

        String dateFormat = FORMAT_5;
        String date = "";

        // Anything at or after local midnight counts as today, including future times. At 14:05
        // today the result is {today word, "14:05"}; on an earlier day it is {"", "2013/10/01"} or
        // {"", "10/01/2013"}, depending on language.
        if (time >= todayZeroTime) { // 当天显示时分
            date = context.getString(R.string.today);
        } else { // 非当天显示年月日
            // 根据语言，调整年月日的显示格式，中文为"年/月/日",其它为"月/日/年"
            dateFormat = DateFormatUtil.isChineseLanguage(context) ? DateFormatUtil.FORMAT_9 : DateFormatUtil.FORMAT_10;
        }

        strings[0] = date;
        strings[1] = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(time));

        return strings;
    }

    /**
     * 根据语言，返回年月日的格式化显示，中文为"年/月/日",其它为"月/日/年"
     */
    public static String formatDateGlobally(Context context, long time) {
        // A null context or a non-positive time returns an empty string.
        if (context == null || time <= 0) {
            return "";
        }

        // 根据语言，调整年月日的显示格式，中文为"年/月/日",其它为"月/日/年"
        String dateFormat = DateFormatUtil.isChineseLanguage(context) ? DateFormatUtil.FORMAT_9 : DateFormatUtil.FORMAT_10;
        return DateFormatUtil.transferLongToDate(dateFormat, time);
    }

    /**
     * 判断是否为中文语言环境
     */
    public static boolean isChineseLanguage(Context context) {
        String sysLangAndCountry = SystemLanguageUtil.getFinalLanguage(context);
        // Only the exact tags zh-CN and zh-HK count; any other Chinese variant gets the
        // month-first pattern.
        return "zh-CN".equals(sysLangAndCountry) || "zh-HK".equals(sysLangAndCountry);
    }

    /**
     * 获取月份,根据语言返回缩写月份名称
     */
    public static String getMonth(Context context, long time) {
        // Uses the user's preferred locale instead of the default, so MMM gives that language's
        // short month name; the long is boxed and formatted as a Number through DateFormat.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", SystemLanguageUtil.getSysPreferredLocale(context));
        return sdf.format(time);
    }
}
