/*
 * Answers feature-support queries for the Y03 watch by overriding the 2G watch strategy: some
 * answers are fixed, and the rest compare the account's firmware string against a minimum version
 * held in a constant. Each version method reads WatchAccount.getFirmware and tests only the sign
 * of VersionUtil.compare, so the constants decide where each feature switches on. The class holds
 * no state of its own, so its methods can be called in any order.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 内部用Y03手表功能支持
 */

public class Y03FunctionStrategy extends Watch2GFunctionStrategy {
    /*** Y03手表支持亲情号码合并的最小版本号 */
    private static final String                       MERGER_FAMILY_MIN_VERSION_Y03 = "1.70";
    /*** 新的自动接听功能起始版本号 */
    private static final String                       NEW_AUTO_CALL_MIN_VERSION_Y03 = "1.60";
    /*** 最小通讯录头像支持版本号 */
    private static final String                       MIN_CONTACT_HEAD_VERSION = "1.10";
    /**
     * Firmware at or above this version makes isSupportTimeAspect answer true.
     */
    private static final String                       MIN_VERSION_Y03_SUPPORT_TIME_ASPECT="1.80";
    /** 支持十次提醒的最小版本 */
    private static final String                       TEN_TIMED_REMINDER_MIN_VERSION_Y03 = "1.80";
    private static final String                       SUPPORT_Y02_Y03_MIN_VERSION = "2.70";
    /*** Y03上课模式电话父亲/母亲号码分别设置功能起始版本号 */
    private static final String                       Y03_CLASSMODE_CALL_PARENT_VERSION = "2.70";
    /*** Y03手表上课电话支持版本号 */
    private static final String                       CLASS_MODE_CALL_VERSION = "1.30";
    @Override
    public boolean isSupportContactHeadImg(WatchAccount watchAccount) {
        // A null firmware returns false before the comparison runs, and firmware that compares
        // equal to MIN_CONTACT_HEAD_VERSION passes because the test is >= 0.
        return watchAccount.getFirmware() != null && VersionUtil.compare(watchAccount.getFirmware(), MIN_CONTACT_HEAD_VERSION) >= 0;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        return VersionUtil.compare(watchAccount.getFirmware(),TEN_TIMED_REMINDER_MIN_VERSION_Y03)>=0;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount){
        String firmware = watchAccount.getFirmware();
        // Uses the same 2.70 constant and the same >= 0 test as isSupportCallParent, so the two
        // answers agree for the same firmware.
        return VersionUtil.compare(firmware, Y03_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        // The test is strictly greater than CLASS_MODE_CALL_VERSION, so firmware that compares
        // equal to it gets false here and true from isEqualClassModeCallVersion.
        return watchAccount.getFirmware() != null && VersionUtil.compare(watchAccount.getFirmware(), CLASS_MODE_CALL_VERSION) > 0;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount){
        return watchAccount.getFirmware() != null && VersionUtil.compare(watchAccount.getFirmware(), MIN_VERSION_Y03_SUPPORT_TIME_ASPECT) >= 0;
    }

    /**
     * Together with isSupportClassModeCall and isLessClassModeCallVersion, this splits non-null
     * firmware into three cases by the sign of one comparison with the same constant, so exactly
     * one of the three is true; null firmware makes all three false.
     */
    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return watchAccount.getFirmware() != null && VersionUtil.compare(watchAccount.getFirmware(), CLASS_MODE_CALL_VERSION) == 0;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return watchAccount.getFirmware() != null && VersionUtil.compare(watchAccount.getFirmware(), CLASS_MODE_CALL_VERSION) < 0;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        // Returns true for every account without reading the firmware.
        return true;
    }
    //Y03手表自动接听功能起始版本号
    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        String firmware = watchAccount.getFirmware();
        return VersionUtil.compare(firmware, NEW_AUTO_CALL_MIN_VERSION_Y03) >= 0;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        String firmware = watchAccount.getFirmware();
        return VersionUtil.compare(firmware, Y03_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount){
        // Puts this watch in the Y series, the same value Y1AFunctionStrategy returns.
        return SupportConstant.SeriesType.Y_SERIES;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }
}
