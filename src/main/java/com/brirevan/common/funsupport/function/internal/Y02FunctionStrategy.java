/*
 * Decides capabilities for a 2G Y-series model mainly by firmware. Emoji, multiple class modes,
 * the school contact page, long-number sync, holiday guard, ten timed reminders, reminder-type
 * setting, time aspect, new auto-answer, motion state and calling a parent are each gated by an
 * inclusive comparison against a static minimum. Six of these gates first return false when the
 * firmware string is null. The motion-state check instead returns true for a null account or an
 * empty firmware. Constant answers cover the rest, and isSupportShowReminderType is not
 * overridden, so it keeps the Watch2GFunctionStrategy answer.
 */
package com.brirevan.common.funsupport.function.internal;

import android.text.TextUtils;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

public class Y02FunctionStrategy extends  Watch2GFunctionStrategy {
    // Y02设备支持Emoji
    private static final String MIN_VERSION_SUPPORT_EMOJI = "1.11";
    // 最小的版本支持多课程班级
    private static final String MULTI_CLASSMODE_VERSION = "1.20";
    // 群聊顶部支持学校通讯录
    private static final String MIN_CONTACT_SCHOOL_PAGE_VERSION = "1.31";
    // Y02长号同步最低版本
    private static final String MIN_NUMBER_MERGE_VERSION = "1.11";
    // 休假日引导最低版本
    private static final String HOLIDAY_GUARD_MIN_VERSION = "1.10";
    // 支持时段引导
    private static final String MIN_VERSION_Y02_SUPPORT_TIME_ASPECT = "1.30";
    // 支持新自动接听设置
    private static final String NEW_AUTO_CALL_MIN_VERSION_Y02 = "1.70";
    // 群聊支持右上角合并的最小版本
    private static final String MERGER_FAMILY_MIN_VERSION_Y02 = "1.80";
    // 支持十定时设置的最小版本
    private static final String TEN_TIMED_REMINDER_MIN_VERSION_Y02 = "1.90";
    // 手表有静默状态的最小固件版本
    private static final String MOTION_STATE_FIRM_WARE = "1.10";
    // 用户是否支持来电 由手表版本决定
    private static final String Y02_CLASSMODE_CALL_PARENT_VERSION = "2.70";
    // 支持新版提醒类型 由手表版本决定
    private static final String SUPPORT_Y02_Y03_MIN_VERSION = "2.70";

    /**
     * Like the other null-guarded gates, a null firmware returns false before the comparison;
     * otherwise firmware at or above 1.11 enables emoji messages.
     */
    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return watchVerson != null && VersionUtil.compare(watchVerson, MIN_VERSION_SUPPORT_EMOJI) >= 0;
    }

    /**
     * A null firmware yields false; firmware ranked equal to 1.20 gives a compare result of 0 and
     * enables multiple class modes.
     */
    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return watchVerson != null && VersionUtil.compare(watchVerson, MULTI_CLASSMODE_VERSION) >= 0;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return  watchVerson != null && VersionUtil.compare(watchVerson, MIN_CONTACT_SCHOOL_PAGE_VERSION) >= 0;
    }

    /**
     * Gated on MIN_NUMBER_MERGE_VERSION, so long-number sync starts at the same 1.11 firmware as
     * emoji.
     */
    @Override
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return watchVerson != null && VersionUtil.compare(watchVerson, MIN_NUMBER_MERGE_VERSION) >= 0;
    }

    /**
     * Holiday guard starts at 1.10, the lowest threshold in this class along with the motion-state
     * one.
     */
    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return watchVerson != null && VersionUtil.compare(watchVerson, HOLIDAY_GUARD_MIN_VERSION) >= 0;
    }

    /**
     * No null guard. Firmware at or above 1.90 reports support for ten timed reminders.
     */
    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, TEN_TIMED_REMINDER_MIN_VERSION_Y02) >= 0;
    }

    /**
     * Only setting the reminder type is version-gated here; whether it is shown comes from the
     * base class.
     */
    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, SUPPORT_Y02_Y03_MIN_VERSION) >= 0;
    }

    /**
     * Null firmware gives false; at or above 1.30 enables time-aspect guidance.
     */
    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return watchVerson != null && VersionUtil.compare(watchVerson, MIN_VERSION_Y02_SUPPORT_TIME_ASPECT) >= 0;
    }

    /**
     * No null guard; firmware at or above 1.70 selects the new auto-answer setting.
     */
    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, NEW_AUTO_CALL_MIN_VERSION_Y02) >= 0;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    /**
     * This is the only gate in the class whose missing-data default is true. Otherwise firmware at
     * or above 1.10, including exactly 1.10, reports a motion state.
     */
    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        if (null == watchAccount || TextUtils.isEmpty(watchAccount.getFirmware())) { // 手表或固件版本为空时，认为有静止状态
            return true;
        }
        return VersionUtil.compare(watchAccount.getFirmware(), MOTION_STATE_FIRM_WARE) >= 0;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return true;
    }

    /**
     * No null guard. The 2.70 threshold matches SUPPORT_Y02_Y03_MIN_VERSION, so this answer and
     * isSupportSetReminderType change together.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Y02_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    /**
     * Reported as Y_SERIES, the same as the other 2G strategies shown.
     */
    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Y_SERIES;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }
    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

}
