/*
 * Supplies fixed feature answers for one 2G watch model by overriding Watch2GFunctionStrategy, so
 * callers can ask the strategy about a WatchAccount instead of checking the model themselves. Most
 * overrides ignore the account and return a constant. Only isNewAutoCall and isSupportHolidayGuard
 * read the account: they compare its firmware string with a minimum-version constant declared
 * here. Queries not overridden fall back to the 2G parent, and the instance holds no state, so
 * calls can come in any order.
 */
package com.brirevan.common.funsupport.function.global;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * @describe 全球版 F1 等特性策略类
 */
public class F1FunctionStrategy extends Watch2GFunctionStrategy {
    // 支持新自动接听的最低版本号
    public static final String NEW_AUTO_CALL_MIN_VERSION_F1 = "3.50";
    // 支持合并家庭的最低版本号
    public static final String MERGER_FAMILY_MIN_VERSION_F1 = "3.60";
    // 支持节假日守护的最低版本号
    private static final String HOLIDAY_GUARD_F1_MIN_VERSION = "4.00";

    /**
     * The answer is fixed, so a long name is accepted for any account of this model whatever its
     * firmware.
     */
    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return true;
    }

    /**
     * There is no account parameter, so the holiday-guard title resource is the same for any watch
     * served by this strategy.
     */
    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.safe_guard_title;
    }

    /**
     * Legal holiday, forbidden call, call parent, emoji messages and the contact-school page are
     * switched off outright; the account argument is never read.
     */
    @Override
    public boolean isSupportLegalHoliday(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    /**
     * Reminder type can be neither set nor shown on this model, so both reminder-type queries
     * return false together.
     */
    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return false;
    }

    /**
     * Afternoon guard is on while the ten-timed reminder is off, whatever the firmware.
     */
    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount account) {
        return false;
    }

    /**
     * This is a firmware gate: it returns true only when VersionUtil.compare gives a non-negative
     * result against NEW_AUTO_CALL_MIN_VERSION_F1, so moving that constant moves the cut-off.
     */
    @Override
    public boolean isNewAutoCall(WatchAccount account) {
        String version = account.getFirmware();
        return VersionUtil.compare(version, NEW_AUTO_CALL_MIN_VERSION_F1) >= 0;
    }

    /**
     * Uses the same non-negative compare test as isNewAutoCall, but against
     * HOLIDAY_GUARD_F1_MIN_VERSION. The holiday title resource above stays available whatever this
     * returns.
     */
    @Override
    public boolean isSupportHolidayGuard(WatchAccount account) {
        String version = account.getFirmware();
        return VersionUtil.compare(version, HOLIDAY_GUARD_F1_MIN_VERSION) >= 0;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount account) {
        return false;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        // The tip is resolved through the application context from BuildConfigApi on each call
        // rather than being cached in the strategy.
        return BuildConfigApi.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return true;
    }

    /**
     * The global and internal flags are set to opposite values, so callers testing either one see
     * the model as global.
     */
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
     * Fixed to the language tag "th"; the account is not consulted, so a watch's own data cannot
     * change this default.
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
    public boolean isSupportTextMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount account) {
        return false;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    @Override
    public int getLocationExplainType(WatchAccount account) {
        return SupportConstant.LocationExplainType.LOCATION_NO_EXPLAIN;
    }

    /**
     * The map type is a fixed code here, with no user setting read, so changing it affects any
     * account of this model.
     */
    @Override
    public int getMapType(WatchAccount account) {
        return 3;
    }

    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return SupportConstant.SeriesType.F_SERIES;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

    /**
     * Long-number sync, multi-class mode and number merge are all turned off for this model.
     */
    @Override
    public boolean isSupportLongNumberSync(WatchAccount account) {
        return false;

    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount account) {
        return false;
    }
}
