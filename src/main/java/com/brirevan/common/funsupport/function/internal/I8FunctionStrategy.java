/*
 * Gives constant capability answers for a 2G Y-series model, with no firmware checks. It enables
 * motion watch and the new emoji set. Its one non-boolean answer is a localized tip that explains
 * why merging this watch's family chat is not allowed.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I8FunctionStrategy extends Watch2GFunctionStrategy{
    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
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

    /**
     * The text comes from the application context obtained through BuildConfigApi, not from the
     * account. Every watch of this model therefore gets the same string in the app's current
     * locale.
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount watchAccount) {
        return BuildConfigApi.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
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
