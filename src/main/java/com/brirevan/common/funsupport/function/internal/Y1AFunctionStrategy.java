/*
 * Overrides the 2G watch strategy for the Y1A watch with fixed answers that ignore the account.
 * The watch is marked internal and not global, placed in the Y series, with afternoon guard,
 * common address and legal holiday support on and long names off. Every other query falls through
 * to the base class.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 内部用Y1A手表功能支持
 */

public class Y1AFunctionStrategy extends Watch2GFunctionStrategy {


    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }
    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount){
        return SupportConstant.SeriesType.Y_SERIES;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }
}
