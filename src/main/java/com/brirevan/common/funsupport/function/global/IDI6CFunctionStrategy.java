/*
 * Supplies fixed feature answers for a 2G watch model by overriding Watch2GFunctionStrategy, so
 * queries not overridden get 2G parent behaviour. Each override returns a constant or a string
 * resource and never reads the account. It reports a global, non-internal IDI_SERIES watch with
 * default language "in-ID", keeps merge filtering and the class-mode common tip on, and turns off
 * afternoon guard, call parent, legal holiday, common address and the contact-school page.
 */
package com.brirevan.common.funsupport.function.global;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * @describe 印尼版本特性支持开关类
 */

public class IDI6CFunctionStrategy extends Watch2GFunctionStrategy {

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
     * Afternoon guard is off for this model whatever its firmware.
     */
    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return false;
    }


    /**
     * Merge filtering is on, and the not-allowed tip below is resolved through the application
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

    /**
     * Calling a parent is off, while the class-mode common tip that follows is shown.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount account) {
        return true;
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
     * The map type is a fixed code, with no user setting read.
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

    /**
     * Uses the normal location explanation type regardless of the account.
     */
    @Override
    public int getLocationExplainType(WatchAccount account) {
        return SupportConstant.LocationExplainType.LOCATION_NORMAL_EXPLAIN;
    }
}
