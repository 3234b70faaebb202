/*
 * Builds time texts from millisecond values and clock hours, using the constants below and string
 * resources for the units. convertToHourTime joins its day, hour and minute parts with single
 * spaces through appendPart.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for the screens.
 */
public class TimeUtils {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatFromDesignTime(String pattern, long time) {
        // A new SimpleDateFormat is made on each call, since one instance must not be shared
        // across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whole seconds of a duration in milliseconds, e.g. 5300 gives "5s".
     */
    public static String convertToSecondTime(Context context, long millis) {
        // Integer division truncates, so 999 gives 0.
        return context.getString(R.string.time_format_seconds, millis / SECOND);
    }

    /**
     * Hours and minutes of a duration, e.g. "2h 5min"; with countDay, whole days come first.
     * Less than a minute shows as one minute.
     */
    public static String convertToHourTime(Context context, long millis, boolean countDay) {
        StringBuilder sb = new StringBuilder();
        // Negative input is treated as 0 and so shows as one minute.
        long rest = Math.max(millis, 0);
        if (countDay && rest >= DAY) {
            sb.append(context.getString(R.string.time_format_days, rest / DAY));
            // For 1 day 1 h 1 min 1 s = 90061000 ms, 3661000 is left after the days, giving 1 hour
            // and 1 minute; without countDay the same input gives 25 hours.
            rest %= DAY;
        }
        long hours = rest / HOUR;
        long minutes = (rest % HOUR) / MINUTE;
        if (hours > 0) {
            appendPart(sb, context.getString(R.string.time_format_hours, hours));
        }
        // The minute part is added when there are minutes or nothing else was written. Exactly one
        // day with countDay leaves rest 0 but has a day part, so it shows the day alone.
        if (minutes > 0 || sb.length() == 0) {
            appendPart(sb, context.getString(R.string.time_format_minutes, Math.max(minutes, 1)));
        }
        return sb.toString();
    }

    private static void appendPart(StringBuilder sb, String part) {
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(part);
    }

    /**
     * Label of the part of the day a clock time falls in, put before the time ("AM ", "PM ").
     */
    public static String getTimeInterVal(Context context, int hour, int minute) {
        // Hours 12 and later give PM, and hours 0 to 11 give AM.
        return context.getString(hour < 12 ? R.string.time_interval_am : R.string.time_interval_pm);
    }

    public static String getTimeInterLowercaseVal(Context context, int hour, int minute) {
        return getTimeInterVal(context, hour, minute).toLowerCase(Locale.getDefault());
    }
}
