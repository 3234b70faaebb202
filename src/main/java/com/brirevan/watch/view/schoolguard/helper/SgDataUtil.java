/*
 * Helpers for school-guard dates: the latest update time among a watch's three guard sets, a
 * today-dated Date built from an HH:mm or HH:mm:ss string, and whether a yyyy-MM-dd string falls
 * on today. Time-of-day parsing shares one static formatter; date parsing takes a per-thread
 * formatter that is dropped after each call.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.text.TextUtils;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 专门处理有关上学守护的数据
 *
 */
public class SgDataUtil {

    private static SimpleDateFormat sTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private static ThreadLocal<SimpleDateFormat> sDateFormatThreadLocal = new ThreadLocal<>();

    /**
     * 得到三类上学守护设置中最新的更新时间
     */
    public static long getLatestUpdateTime(SchoolGuardService service, String watchId) {
        // Types 0, 1 and 2 are read; the result is the largest of their update times parsed as
        // longs, with a missing set or time counting as 0. If any value fails to parse, the
        // exception is logged and 0 is returned, because the maximum is taken only after all three
        // parses.
        SchoolGuardSet scoreSwitch = service.getSchoolGuardSet(watchId, 0);
        SchoolGuardSet scorePeriod = service.getSchoolGuardSet(watchId, 1);
        SchoolGuardSet uploadSwitch = service.getSchoolGuardSet(watchId, 2);
        long updateTime = 0L;
        try {
            long scorePeriodUpdateTime = 0;
            long uploadSwitchUpdateTime = 0;
            long scoreSwitchUpdateTime = 0;
            if (scoreSwitch != null && scoreSwitch.getUpdateTime() != null) {
                scoreSwitchUpdateTime = Long.parseLong(scoreSwitch.getUpdateTime());
            }
            if (uploadSwitch != null && uploadSwitch.getUpdateTime() != null) {
                scorePeriodUpdateTime = Long.parseLong(uploadSwitch.getUpdateTime());
            }
            if (scorePeriod != null && scorePeriod.getUpdateTime() != null) {
                uploadSwitchUpdateTime = Long.parseLong(scorePeriod.getUpdateTime());
            }
            updateTime = scoreSwitchUpdateTime > uploadSwitchUpdateTime ? scoreSwitchUpdateTime : uploadSwitchUpdateTime;
            updateTime = updateTime > scorePeriodUpdateTime ? updateTime : scorePeriodUpdateTime;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return updateTime;
    }

    /**
     * 根据传输过来的字符串以及相对于的偏移量，得到对应的时间
     *
     * @param timeStr 传入正确格式时间的字符串
     * @param offset  1 = 往后推一分钟,以此类推
     */
    public static Date parseGuardTime(String timeStr, int offset) {
        // A five-character "HH:mm" gets ":00" appended to match the HH:mm:ss pattern. Example:
        // "07:30" with offset 1 yields today at 07:31:00. On a null or malformed string the
        // current time from SystemDateUtil is returned without the offset.
        if (!TextUtils.isEmpty(timeStr) && timeStr.length() == 5) {
            timeStr += ":00";
        }
        Calendar calendar = Calendar.getInstance();
        long time = SystemDateUtil.getCurrentDate().getTime();
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            calendar.setTime(sTimeFormat.parse(timeStr));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.add(Calendar.MINUTE, offset);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return calendar.getTime();
    }

    /**
     * 给定的日期是否为今日
     */
    public static boolean isDateToday(String date) {
        Calendar presentCalendar = Calendar.getInstance();
        // Unlike parseGuardTime, today here comes from System.currentTimeMillis rather than
        // SystemDateUtil.
        Date currentDate = new Date(System.currentTimeMillis());
        presentCalendar.setTime(currentDate);
        Calendar dueCalendar = Calendar.getInstance();
        try {
            dueCalendar.setTime(getDateFormat().parse(date));
            // Same year and same day of year both hold only on today's calendar date.
            if (dueCalendar.get(Calendar.YEAR) != presentCalendar.get(Calendar.YEAR)
                    || (dueCalendar.get(Calendar.DAY_OF_YEAR) - presentCalendar.get(Calendar.DAY_OF_YEAR)) != 0) {
                return false;
            }
        } catch (ParseException e) {
            LogUtil.e(e);
            return false;
        } finally {
            // Removing the formatter on every exit means each call builds a fresh one in
            // getDateFormat.
            sDateFormatThreadLocal.remove();
        }
        return true;
    }

    private static SimpleDateFormat getDateFormat() {
        if (sDateFormatThreadLocal.get() == null) {
            sDateFormatThreadLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }
        return sDateFormatThreadLocal.get();
    }

}
