/*
 * Turns reminder time strings and repeat-day values into display text. convertTime trims a time
 * string to its first five characters. intWeekToStrWeek and getWeek map particular repeatMode
 * values to string resources from the given Context. Any value they do not special-case is passed
 * to HandleWeekUtils.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;

/**
 * @description 时间周格式转换工具类
 */
public class TimeAndWeekUtil {
    /**
     * Keeps the hour and minute part, e.g. 08:30:00 gives 08:30. Strings shorter than five
     * characters come back as they are, and null or empty input gives an empty string.
     */
    public static String convertTime(String trigTime) {
        if (TextUtils.isEmpty(trigTime))
            return "";
        if (trigTime.length() < 5)
            return trigTime;
        else
            return trigTime.substring(0, 5);
    }

    public static String intWeekToStrWeek(Context context, int repeatMode) {
        // repeatMode reads as a set of day bits within the low seven bits: 127 has all seven set.
        // The other constants are runs of set bits, such as 30 (binary 11110) or 120 (binary
        // 1111000). 128 lies outside those bits and maps to the holiday text.
        if (repeatMode == 127) {
            return context.getResources().getString(
                    R.string.sg_repeat_every_day);
        } else if (repeatMode == 31) {
            return context.getResources().getString(
                    R.string.timed_reminder_new_repeat);
        } else if (repeatMode == 63) {
            return context.getResources().getString(
                    R.string.timed_reminder_mon_sat);
        } else if (repeatMode == 15) {
            return context.getResources().getString(
                    R.string.timed_reminder_mon_thu);
        } else if (repeatMode == 30) {
            return context.getResources().getString(
                    R.string.timed_reminder_tue_fri);
        } else if (repeatMode == 62) {
            return context.getResources().getString(
                    R.string.timed_reminder_tue_sat);
        } else if (repeatMode == 126) {
            return context.getResources().getString(
                    R.string.timed_reminder_tue_sun);
        } else if (repeatMode == 60) {
            return context.getResources().getString(
                    R.string.timed_reminder_wed_sat);
        } else if (repeatMode == 124) {
            return context.getResources().getString(
                    R.string.timed_reminder_wed_sun);
        } else if (repeatMode == 120) {
            return context.getResources().getString(
                    R.string.timed_reminder_thu_sun);
        } else if (repeatMode == 128) {
            return context.getResources().getString(
                    R.string.sg_repeat_official_holiday);
        } else {
            // Any other combination of bits is turned into text by HandleWeekUtils.weekToText.
            return HandleWeekUtils.weekToText(context, repeatMode);
        }
    }

    /**
     * 公共周转换
     */
    public static String getWeek(Context context, int repeatMode) {
        // Only the holiday value 128 is special here; every other value, including 127, goes to
        // weekToDisplay.
        if (repeatMode == 128) {
            return context.getResources().getString(
                    R.string.sg_repeat_official_holiday);
        } else {
            return HandleWeekUtils.weekToDisplay(context, repeatMode);
        }
    }

}
