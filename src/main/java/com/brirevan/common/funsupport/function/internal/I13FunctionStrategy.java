/*
 * Answers capability queries for a Z-series 4G model. Only the new photo-dial preview and the
 * many-photo dial are version-gated, each with an inclusive firmware comparison. The lost-mode and
 * camera queries are not overridden here, so they keep the base class answers. The selfie entrance
 * is reported as shown, unlike the two classes above.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I13FunctionStrategy extends Watch4GFunctionStrategy {
    // z5支持新版照片表盘预览的最低版本
    private static final String Z5_DIAL_PHOTO_NEW_PREVIEW = "1.1.5";

    // z5支持多图照片下穿
    private static final String Z5_DIAL_PHOTO_MANY_PHOTO = "1.8.5";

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
     * A result of 0 or more means the firmware is at or above 1.1.5; below that, the older preview
     * is implied.
     */
    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z5_DIAL_PHOTO_NEW_PREVIEW) >= 0;
    }

    /**
     * Same inclusive comparison against 1.8.5. Passing it implies passing the preview gate too.
     */
    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z5_DIAL_PHOTO_MANY_PHOTO) >= 0;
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
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Z_SERIES;
    }
}
