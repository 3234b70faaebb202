/*
 * Gives constant capability answers for a Z-series 4G model. It overrides fewer queries than the
 * two classes before it: there are no reminder-type, motion-state or BeiDou overrides, so those
 * come from Watch4GFunctionStrategy. getWatchSyncTipTitle turns a Context into a y_series title
 * and a four-line body.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I18FunctionStrategy extends Watch4GFunctionStrategy {
    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    /**
     * The body is the sub title plus three content strings joined by newlines, giving four lines.
     * This is the same text the I16 and I17 strategies produce.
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
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Reported as Z_SERIES even though its sync tip text comes from the y_series resources.
     */
    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Z_SERIES;
    }
}
