/*
 * Fixes every capability answer for a Z-series 4G model as a constant: no answer here depends on
 * firmware. The only method that takes other input is getWatchSyncTipTitle, which turns a Context
 * into a title and a four-line body from y_series string resources. Common address, reminder type
 * setting and display, and BeiDou location are switched off. Camera and the selfie entrance are
 * switched on. Anything not overridden keeps the Watch4GFunctionStrategy answer.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I16FunctionStrategy extends Watch4GFunctionStrategy {
    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Returns false, unlike the other 4G strategies shown, which all return true for common
     * address.
     */
    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Both reminder-type queries return false, so callers get a consistent no for setting and for
     * showing the type.
     */
    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Both title and body use the y_series resources. The body joins the sub title and three
     * content strings with three newline separators, giving four lines.
     */
    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        String title = context.getResources().getString(R.string.watch_sync_tip_title_y_series);
        String subTitle = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series) + "\n"
                + context.getResources().getString(R.string.watch_sync_tip_content_1_y_series) + "\n"
                + context.getResources().getString(R.string.watch_sync_tip_content_2_y_series)+ "\n"
                + context.getResources().getString(R.string.watch_sync_tip_content_3_y_series);
        return new Pair<>(title, subTitle);
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return true;
    }


    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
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

    /**
     * The parameter is named account rather than watchAccount, but it is ignored like every other
     * parameter in this class.
     */
    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount account) {
        return false;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Z_SERIES;
    }
}
