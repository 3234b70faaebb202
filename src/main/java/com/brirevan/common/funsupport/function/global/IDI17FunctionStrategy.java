/*
 * Supplies fixed feature answers for a 4G watch model by overriding Watch4GFunctionStrategy. Each
 * override returns a constant or a string resource and ignores the account. It reports a global,
 * non-internal IDI_SERIES watch with default language "in-ID", keeps merge filtering on, and turns
 * off afternoon guard, legal holiday, common address, the contact-school page and both
 * reminder-type queries. Anything not overridden is answered by the 4G parent.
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

public class IDI17FunctionStrategy extends Watch4GFunctionStrategy{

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
     * Afternoon guard is off regardless of firmware.
     */
    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return false;
    }


    /**
     * Merge filtering is on; the tip that follows is resolved from the application context on each
     * call.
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
     * The map type is a fixed code that ignores the account.
     */
    @Override
    public int getMapType(WatchAccount account){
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

    @Override
    public int getLocationExplainType(WatchAccount account) {
        return SupportConstant.LocationExplainType.LOCATION_NORMAL_EXPLAIN;
    }
    /**
     * Reminder type can be neither set nor shown, so both queries return false together.
     */
    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return false;
    }
}
