/*
 * Answers capability questions for one watch model by overriding the 4G strategy base class. Most
 * answers are fixed constants. Lost mode and the two photo-dial features depend on the account's
 * firmware string, compared against the minimum versions held in the static constants.
 * getWatchSyncTipTitle reads only a Context and builds its text from string resources. Any query
 * not overridden here returns the answer from Watch4GFunctionStrategy, and the series reported is
 * Z_SERIES.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I11FunctionStrategy extends Watch4GFunctionStrategy {

    // z3支持丢失新接口的最低版本
    private static final String Z3_LOST_MANAGE = "1.5.0";

    // z3支持新版照片表盘预览的最低版本
    private static final String Z3_DIAL_PHOTO_NEW_PREVIEW = "1.7.0";

    // z3支持多图照片下穿
    private static final String Z3_DIAL_PHOTO_MANY_PHOTO = "2.2.5";

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Returns the title as first and the body as second. The body joins three strings with two
     * newline separators, so it shows three lines. The title and sub title come from the plain
     * resources, while both content lines come from the y_series resources.
     */
    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        String title = context.getResources().getString(R.string.watch_sync_tip_title);
        String subTitle = context.getResources().getString(R.string.watch_sync_tip_sub_title)
                + "\n" + context.getResources().getString(R.string.watch_sync_tip_content_1_y_series)
                + "\n" + context.getResources().getString(R.string.watch_sync_tip_content_2_y_series);
        return new Pair<>(title, subTitle);
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    /**
     * The firmware is read from the account on every call rather than cached, so the answer
     * follows whatever getFirmware returns at that moment.
     */
    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z3_LOST_MANAGE) >= 0;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Uses the same inclusive pattern as the lost-mode check. A compare result of 0 or more means
     * the firmware is at or above 1.7.0, and the new preview is reported as available.
     */
    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z3_DIAL_PHOTO_NEW_PREVIEW) >= 0;
    }

    /**
     * Uses the highest of the three thresholds. Any firmware that passes this check also passes
     * the other two version gates in this class.
     */
    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z3_DIAL_PHOTO_MANY_PHOTO) >= 0;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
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

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Z_SERIES;
    }
}
