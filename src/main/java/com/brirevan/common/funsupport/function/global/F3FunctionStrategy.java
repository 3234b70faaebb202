/*
 * Supplies fixed feature answers for a 4G watch model by overriding Watch4GFunctionStrategy. Each
 * override returns a constant or a string resource and never reads the account, so no answer
 * varies with firmware. It turns off camera, selfie entrance, long text messages, new photo dial
 * preview and the 4G net-mode view, and turns on class-mode calls, new emoji and afternoon guard.
 * Queries not overridden come from the 4G parent, and no state is held.
 */
package com.brirevan.common.funsupport.function.global;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * @describe 全球版本 F3 等特性策略类
 */
public class F3FunctionStrategy extends Watch4GFunctionStrategy {


    /**
     * Long names are allowed, and the model is marked as a Thailand-series watch.
     */
    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isThailandSeriesWatch(WatchAccount account) {
        return true;
    }

    /**
     * Camera is off, and the selfie entrance below is hidden to match.
     */
    @Override
    public boolean isSupportCamera(WatchAccount account) {
        return false;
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
    public boolean isGlobalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount account) {
        return false;
    }

    /**
     * Calls during class mode are allowed, yet the class-mode common tip further down is hidden.
     */
    @Override
    public boolean isSupportClassModeCall(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount account) {
        return false;
    }

    /**
     * Long text messages and the new lost interface are both off for this model.
     */
    @Override
    public boolean isSupportLongTextMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return true;
    }

    /**
     * 判断是否支持新的表情包
     *
     * @param account 手表信息
     * @return true or false
     */
    @Override
    public boolean isSupportNewEmoji(WatchAccount account){
        return true;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return true;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return BuildConfigApi.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    /**
     * The name is inverted: returning true means single chat is not supported.
     */
    @Override
    public boolean isNotSupportSingleChat(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount account) {
        return false;
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount account) {
        return "th";
    }

    /**
     * The 4G net-mode view is hidden even though the parent is a 4G strategy.
     */
    @Override
    public boolean isShow4GNetModeView(WatchAccount account) {
        return false;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    /**
     * The map type is a fixed code; the account is ignored.
     */
    @Override
    public int getMapType(WatchAccount account) {
        return 3;
    }

    /**
     * Uses the normal location explanation, not the no-explanation type that the 2G F1 strategy
     * returns.
     */
    @Override
    public int getLocationExplainType(WatchAccount account) {
        return SupportConstant.LocationExplainType.LOCATION_NORMAL_EXPLAIN;
    }

    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return SupportConstant.SeriesType.F_SERIES;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }
}
