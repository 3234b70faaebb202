/*
 * Supplies feature answers for another 2G watch model by overriding Watch2GFunctionStrategy. Most
 * overrides return constants, but four read the account's firmware and compare it with a private
 * minimum-version constant: ten-timed reminder, new auto call, motion state and emoji messages.
 * Each of these returns true when VersionUtil.compare gives a non-negative result. The class keeps
 * no state, and queries it does not override fall back to the parent.
 */
package com.brirevan.common.funsupport.function.global;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * @describe 全球版本 F2 等特性策略类
 */
public class F2FunctionStrategy extends Watch2GFunctionStrategy {
    // F2 支持新自动接听的最低版本号
    private static final String NEW_AUTO_CALL_MIN_VERSION_F2 = "1.70";
    // F2 支持合并家庭的最低版本号
    private static final String MERGER_FAMILY_MIN_VERSION_F2 = "1.80";
    // F2 版本包含十次提醒功能的版本号
    private static final String TEN_TIMED_REMINDER_MIN_VERSION_F2 = "1.90";
    // F2 支持运动状态的版本号
    private static final String MOTION_STATE_FIRM_WARE = "1.10";
    // 支持表情包的最小版本号
    private static final float MIN_VERSION_SUPPORT_EMOJI = 1.11f;

    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return true;
    }

    /**
     * Unlike a model that turns the ten-timed reminder off outright, this one enables it from
     * TEN_TIMED_REMINDER_MIN_VERSION_F2 upward.
     */
    @Override
    public boolean isSupportTenTimedReminder(WatchAccount account) {
        String version = account.getFirmware();
        return VersionUtil.compare(version, TEN_TIMED_REMINDER_MIN_VERSION_F2) >= 0;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return false;
    }


    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return false;
    }

    /**
     * This is a firmware gate against NEW_AUTO_CALL_MIN_VERSION_F2, using the same non-negative
     * compare rule as the other version checks here.
     */
    @Override
    public boolean isNewAutoCall(WatchAccount account) {
        String version = account.getFirmware();
        return VersionUtil.compare(version, NEW_AUTO_CALL_MIN_VERSION_F2) >= 0;
    }

    /**
     * Motion state is decided by firmware as well, against MOTION_STATE_FIRM_WARE.
     */
    @Override
    public boolean isWatchHaveMotionState(WatchAccount account) {
        String version = account.getFirmware();
        return VersionUtil.compare(version, MOTION_STATE_FIRM_WARE) >= 0;
    }

    /**
     * Reminder type can be neither shown nor set, so this agrees with isSupportSetReminderType
     * above.
     */
    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return false;
    }

    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.safe_guard_title;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount account) {
        return false;
    }

    /**
     * The emoji threshold is stored as a float, so it must be turned into text before
     * VersionUtil.compare can use it.
     */
    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        String version = account.getFirmware();
        // String.valueOf(1.11f) yields "1.11", so the firmware string is compared with "1.11".
        // Changing the float to a value with a longer decimal form changes the string passed here.
        return VersionUtil.compare(version, String.valueOf(MIN_VERSION_SUPPORT_EMOJI)) >= 0;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return true;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return true;
    }

    /**
     * The tip is looked up through the application context on each call and is not cached in the
     * strategy.
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return BuildConfigApi.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isThailandSeriesWatch(WatchAccount account) {
        return true;
    }

    /**
     * Defaults to the language tag "th" without reading the account.
     */
    @Override
    public String getDefaultWatchLanguage(WatchAccount account) {
        return "th";
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount account) {
        return true;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    /**
     * The map type is a fixed code that ignores the account and any user setting.
     */
    @Override
    public int getMapType(WatchAccount account) {
        return 3;
    }

    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return SupportConstant.SeriesType.F_SERIES;
    }

    /**
     * The common address feature is switched off regardless of firmware.
     */
    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

}
