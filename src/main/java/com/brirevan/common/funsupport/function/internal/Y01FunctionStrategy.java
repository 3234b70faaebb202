/*
 * Answers capability queries for an older 2G Y-series model. Time-aspect guidance, the new
 * auto-answer setting and calling a parent in class mode are each gated by an inclusive firmware
 * comparison. Every other override is a constant, and most of these constants switch a feature
 * off: ten timed reminders, reminder types, emoji and text messages, holiday guard, school contact
 * page, motion state, multiple class modes and long-number sync. getLocationExplainType picks the
 * no-explain variant. Queries not overridden fall back to Watch2GFunctionStrategy.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

public class Y01FunctionStrategy extends Watch2GFunctionStrategy {
    // 支持时段引导
    private static final String MIN_VERSION_Y01_SUPPORT_TIME_ASPECT = "3.40";
    // 支持新自动接听设置
    private static final String NEW_AUTO_CALL_MIN_VERSION_Y01 = "3.50";
    // 群聊支持右上角合并的最小版本
    private static final String MERGER_FAMILY_MIN_VERSION_Y01 = "3.60";
    // 用户是否支持来电 由手表版本决定
    private static final String Y01_CLASSMODE_CALL_PARENT_VERSION = "4.50";

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Number merge is reported as supported even though long-number sync below is reported as
     * unsupported, so callers must treat the two as separate capabilities.
     */
    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        return false;
    }

    /**
     * The null check runs first, so an account with no firmware gets false without VersionUtil
     * being called. At or above 3.40 gives true.
     */
    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return watchVerson != null && VersionUtil.compare(watchVerson, MIN_VERSION_Y01_SUPPORT_TIME_ASPECT) >= 0;
    }

    /**
     * There is no null guard here. Firmware at or above 3.50 selects the new auto-answer setting;
     * anything lower keeps the old one.
     */
    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        String watchVersion = watchAccount.getFirmware();
        return VersionUtil.compare(watchVersion, NEW_AUTO_CALL_MIN_VERSION_Y01) >= 0;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Uses the highest threshold in this class, 4.50. A watch that passes it also passes the
     * time-aspect and auto-answer gates.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        String watchVersion = watchAccount.getFirmware();
        return VersionUtil.compare(watchVersion, Y01_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        return false;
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
     * Returns a constant from SupportConstant.LocationExplainType, so every watch of this model
     * gets the same location-explanation variant whatever its firmware.
     */
    @Override
    public int getLocationExplainType(WatchAccount watchAccount) {
        return SupportConstant.LocationExplainType.LOCATION_NO_EXPLAIN;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        return false;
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

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Y_SERIES;
    }

}
