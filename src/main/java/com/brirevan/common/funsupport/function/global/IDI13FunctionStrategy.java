/*
 * Supplies fixed feature answers for a 4G watch model by overriding Watch4GFunctionStrategy. Each
 * override returns a constant or a string resource and ignores the account argument. It marks the
 * model as global and not internal, reports IDI_SERIES with default language "in-ID", and disables
 * afternoon guard, legal holiday, common address and the contact-school page while keeping merge
 * filtering on. Queries not overridden fall back to the 4G parent.
 */
package com.brirevan.common.funsupport.function.global;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * @describe 印尼版本特性支持开关类
 */

public class IDI13FunctionStrategy extends Watch4GFunctionStrategy {


    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return true;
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
    public boolean isInternalWatch(WatchAccount account) {
        return false;
    }

    /**
     * Afternoon guard is off here, while legal holiday is off above.
     */
    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return false;
    }

    /**
     * Merge filtering stays on, and the not-allowed tip below is looked up through the application
     * context on each call.
     */
    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return true;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return BuildConfigApi.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount account) {
        return "in-ID";
    }

    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return SupportConstant.SeriesType.IDI_SERIES;
    }

    /**
     * The map type is a fixed code, with no user setting consulted.
     */
    @Override
    public int getMapType(WatchAccount account) {
        return 3;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    /**
     * Uses the normal location explanation type.
     */
    @Override
    public int getLocationExplainType(WatchAccount account) {
        return SupportConstant.LocationExplainType.LOCATION_NORMAL_EXPLAIN;
    }
}
