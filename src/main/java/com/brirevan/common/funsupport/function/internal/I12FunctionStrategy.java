/*
 * Gives the capability answers for another Z-series 4G watch model. Lost mode, new photo-dial
 * preview and many-photo dial are each gated on firmware by an inclusive comparison against a
 * model-specific minimum. Every other overridden answer is a constant, and anything not overridden
 * falls back to Watch4GFunctionStrategy, including the sync tip text.
 */
package com.brirevan.common.funsupport.function.internal;

import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

public class I12FunctionStrategy extends Watch4GFunctionStrategy {

    // z2支持丢失新接口的最低版本
    private static final String Z2_LOST_MANAGE = "1.1.0";

    // z2支持新版照片表盘预览的最低版本
    private static final String Z2_DIAL_PHOTO_NEW_PREVIEW = "1.3.0";

    // z2支持多图照片下穿
    private static final String Z2_DIAL_PHOTO_MANY_PHOTO = "1.8.5";

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Firmware ranked equal to 1.1.0 gives a compare result of 0, so the new lost-mode interface
     * is already reported as supported at that exact version.
     */
    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z2_LOST_MANAGE) >= 0;
    }

    /**
     * Same pattern with the 1.3.0 threshold. It is called per account, so two watches of this
     * model on different firmware can get different answers.
     */
    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z2_DIAL_PHOTO_NEW_PREVIEW) >= 0;
    }

    /**
     * The 1.8.5 threshold is the highest here, so a watch that passes it also passes the lost-mode
     * and preview gates.
     */
    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        String watchVerson = watchAccount.getFirmware();
        return VersionUtil.compare(watchVerson, Z2_DIAL_PHOTO_MANY_PHOTO) >= 0;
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

    /**
     * Groups this model with the other Z-series strategies for any caller that branches on series
     * type.
     */
    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return SupportConstant.SeriesType.Z_SERIES;
    }
}
