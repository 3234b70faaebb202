/*
 * Supplies the capability answers for a Z-series 4G model as constants only; no firmware checks
 * are made. It differs from the previous class in that common address and location messages in
 * chat are enabled, while the camera query is left to Watch4GFunctionStrategy. The sync tip text
 * is built from the four y_series strings. Reminder-type queries, motion state with position and
 * BeiDou location all return false.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I17FunctionStrategy extends Watch4GFunctionStrategy {

    /**
     * 获取解释语页提示文本
     *
     * @param context 上下文
     * @return 标题与提示内容
     */
    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        // The same title resource is used by the other y_series tip builders, so changing it
        // affects every model that reads it.
        String title = context.getResources().getString(R.string.watch_sync_tip_title_y_series);
        // Concatenation order decides the line order: sub title first, then content 1, 2 and 3,
        // separated by newlines.
        String subTitle = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series) + "\n"
                + context.getResources().getString(R.string.watch_sync_tip_content_1_y_series) + "\n"
                + context.getResources().getString(R.string.watch_sync_tip_content_2_y_series)+ "\n"
                + context.getResources().getString(R.string.watch_sync_tip_content_3_y_series);
        return new Pair<>(title, subTitle);
    }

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

    /**
     * The only strategy shown that overrides this query, and it returns true.
     */
    @Override
    public boolean isSupportChatLocationMsg(WatchAccount watchAccount) {
        return true;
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
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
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
     * The account is ignored; the answer is false for every watch of this model.
     */
    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Z_SERIES;
    }
}
