/*
 * Converts a weekly repeat mask, where bit 0 is Monday through bit 6 Sunday, into boolean arrays,
 * localized day names and display labels, and back. Each text method first calls initArray, so the
 * shared weekTextArray holds names for the Context that was passed in. checkToDaySwitch tests the
 * mask against today's day of week, and hasIntersectionWeek tests whether two masks share a day.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.R;

import java.util.Calendar;
import java.util.Locale;

public class HandleWeekUtils {

    /**
     * Replaced with a fresh array on each initArray call, so its contents are only valid after
     * initArray has run.
     */
    private static String[] weekTextArray = new String[7];

    /**
     * 将int[8]类型的时间转成 String[4]类型的
     */
    public static String[] timeToText(int[] time) {
        // Needs at least eight ints, read as four hour/minute pairs, and pads each pair to HH:MM,
        // so {8,5,...} starts with "08:05". A shorter array throws ArrayIndexOutOfBoundsException.
        return new String[]{
                String.format(Locale.CHINA, "%02d:%02d", time[0], time[1]),
                String.format(Locale.CHINA, "%02d:%02d", time[2], time[3]),
                String.format(Locale.CHINA, "%02d:%02d", time[4], time[5]),
                String.format(Locale.CHINA, "%02d:%02d", time[6], time[7])
        };

    }

    /**
     * 将int类型的week转成boolean类型数组
     */
    public static boolean[] weekToBoolean(int week) {
        boolean[] b = new boolean[7];

        for (int i = 0; i < b.length; i++) {
            // Bit i maps to b[i], so week 5 (binary 101) sets Monday and Wednesday; bits 7 and up
            // are ignored.
            b[i] = ((week & 1 << i) == 1 << i);
        }

        return b;
    }

    /**
     * 将boolean类型数组转成int类型的week
     */
    public static int booleanArrayToWeek(boolean[] b) {
        int week = 0;

        for (int i = 0; i < b.length; i++) {
            if (b[i]) {
                // Adds 2^i for each true entry, the inverse of weekToBoolean: {true,false,true}
                // gives 1+4=5.
                week += Math.pow(2, i);
            }
        }

        return week;
    }

    public static String weekToText(Context context, int week) {
        initArray(context);

        StringBuilder stringBuilder = new StringBuilder();

        int temp = 0;
        // Names are joined in Monday-to-Sunday order with single spaces between them; a mask with
        // no day bits yields an empty string.
        for (int i = 0; i < 7; i++) {
            if ((week & 1 << i) == 1 << i) {
                temp++;
                if (1 == temp) {
                    stringBuilder.append(weekTextArray[i]);
                } else {
                    stringBuilder.append(" " + weekTextArray[i]);
                }
            }
        }

        return stringBuilder.toString();
    }

    public static String weekendToText(Context context, int week) {
        initArray(context);
        StringBuilder stringBuilder = new StringBuilder();

        int temp = 0;
        // Only the first set day, counting from Monday, is appended, so week 96 (Saturday and
        // Sunday) yields just the Saturday name.
        for (int i = 0; i < 7; i++) {
            if ((week & 1 << i) == 1 << i) {
                temp++;
                if (1 == temp) {
                    stringBuilder.append(weekTextArray[i]);
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String weekToDisplay(Context context, int week) {
        // Some masks map to fixed labels: 127 is all seven bits, 15 is bits 0–3, 31 bits 0–4, 63
        // bits 0–5, 30 bits 1–4, 62 bits 1–5, 126 bits 1–6, 60 bits 2–5, 124 bits 2–6 and 120 bits
        // 3–6. Any other mask falls through to the space-separated day list.
        if (week == 127) {
            return context.getString(R.string.sg_repeat_every_day);
        } else if (week == 15) {
            return context.getString(R.string.timed_reminder_mon_thu);
        } else if (week == 31) {
            return context.getString(R.string.timed_reminder_new_repeat);
        } else if (week == 63) {
            return context.getString(R.string.timed_reminder_mon_sat);
        } else if (week == 30) {
            return context.getString(R.string.timed_reminder_tue_fri);
        } else if (week == 62) {
            return context.getString(R.string.timed_reminder_tue_sat);
        } else if (week == 126) {
            return context.getString(R.string.timed_reminder_tue_sun);
        } else if (week == 60) {
            return context.getString(R.string.timed_reminder_wed_sat);
        } else if (week == 124) {
            return context.getString(R.string.timed_reminder_wed_sun);
        } else if (week == 120) {
            return context.getString(R.string.timed_reminder_thu_sun);
        }

        initArray(context);

        StringBuilder stringBuilder = new StringBuilder();

        int temp = 0;
        for (int i = 0; i < 7; i++) {
            if ((week & 1 << i) == 1 << i) {
                temp++;
                if (1 == temp) {
                    stringBuilder.append(weekTextArray[i]);
                } else {
                    stringBuilder.append(" ");
                    stringBuilder.append(weekTextArray[i]);
                }
            }
        }
        return stringBuilder.toString();
    }

    private static void initArray(Context context) {
        weekTextArray = new String[7];
        weekTextArray[0] = context.getString(R.string.monday);
        weekTextArray[1] = context.getString(R.string.tuesday);
        weekTextArray[2] = context.getString(R.string.wednesday);
        weekTextArray[3] = context.getString(R.string.thursday);
        weekTextArray[4] = context.getString(R.string.friday);
        weekTextArray[5] = context.getString(R.string.saturday);
        weekTextArray[6] = context.getString(R.string.sunday);
    }

    /**
     * 获取星期数组。weekTextArray[0]表示星期一，...，weekTextArray[6]表示星期日
     *
     * @return 包含星期数组
     */
    public static String[] getWeekTextArray(Context context) {
        // A new array is built on each call, so an array returned earlier is not changed by later
        // calls.
        initArray(context);
        return weekTextArray;
    }
    /**
     * 根据今天是星期几，判断week中今天是否开启
     *
     * @param week
     * @return true:开启  false:关闭
     */
    public static boolean checkToDaySwitch(int week) {
        boolean isToDaySwitch = false;
        // Negative masks and values above 128 give false; weekToBoolean then reads only the low
        // seven bits.
        if (week < 0 || week > 128) {
            return isToDaySwitch;
        }
        boolean[] boolWeekArray = weekToBoolean(week);
        int toDay = getTodayWeek();
        // Calendar numbers Sunday 1 and Monday to Saturday 2 to 7, so Sunday maps to index 6 and
        // other days to toDay - 2; Wednesday (4) reads index 2.
        if (toDay == Calendar.SUNDAY) {
            isToDaySwitch = boolWeekArray[6];//下标从0~6(周一到周日)
        } else {
            isToDaySwitch = boolWeekArray[toDay - 2];
        }
        return isToDaySwitch;
    }

    private static int getTodayWeek() {
        Calendar cal = Calendar.getInstance();
        // Today comes from SystemDateUtil's current date, read in the default time zone, not from
        // the Calendar's own clock.
        cal.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean hasIntersectionWeek(int week1, int week2) {
        boolean[] weeks1 = HandleWeekUtils.weekToBoolean(week1);
        boolean[] weeks2 = HandleWeekUtils.weekToBoolean(week2);
        // True when any day is set in both masks, the same as (week1 & week2 & 127) != 0; 15 and
        // 120 share bit 3 and give true.
        return weeks1[0] && weeks2[0]
                || weeks1[1] && weeks2[1]
                || weeks1[2] && weeks2[2]
                || weeks1[3] && weeks2[3]
                || weeks1[4] && weeks2[4]
                || weeks1[5] && weeks2[5]
                || weeks1[6] && weeks2[6];
    }
}
