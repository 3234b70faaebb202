/*
 * Answers capability queries for a 2G watch model, built on Watch2GFunctionStrategy and reported
 * as Y_SERIES. Every answer is fixed except calling a parent in class mode. That one is enabled
 * when the account's firmware compares at or above a single minimum version held in a static
 * constant.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I2CFunctionStrategy extends Watch2GFunctionStrategy {
    // 用户是否支持来电 由手表版本决定
    private static final String I2C_CLASSMODE_CALL_PARENT_VERSION = "1.10";

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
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

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return  false;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    /**
     * A compare result of 0 or more enables the feature, so firmware ranked equal to 1.10 already
     * qualifies. The threshold is the only value here that varies per watch.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        String watchVersion = watchAccount.getFirmware();
        return VersionUtil.compare(watchVersion, I2C_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Y_SERIES;
    }
}
