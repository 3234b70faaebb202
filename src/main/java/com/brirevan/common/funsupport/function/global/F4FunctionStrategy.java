/*
 * Supplies feature answers for a 4G watch model by overriding Watch4GFunctionStrategy, mostly as
 * constants that ignore the account. The only answer that can change at run time is getMapType: it
 * reads "map_switch_type" from SharedTool storage and falls back to 3 when the value is 0, and
 * isSupportSwitchMap returns true alongside it. It reports itself as an HkMoTw series watch with
 * default language "zh-HK". Any stored state lives in that shared storage, not in the instance.
 */
package com.brirevan.common.funsupport.function.global;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * @describe TH3(F4)等特性支持开关类
 */
public class F4FunctionStrategy extends Watch4GFunctionStrategy {

    /**
     * Returning true here means single chat is not supported on this model.
     */
    @Override
    public boolean isNotSupportSingleChat(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return true;
    }

    /**
     * Marks this model as HkMoTw series; the Thailand flag is not overridden here.
     */
    @Override
    public boolean isHkMoTwSeriesWatch(WatchAccount account) {
        return true;
    }

    /**
     * Camera and the selfie entrance are both off.
     */
    @Override
    public boolean isSupportCamera(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount account) {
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

    @Override
    public boolean isSupportClassModeCall(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount account) {
        return true;
    }

    /**
     * Afternoon guard is off, unlike the F1 to F3 strategies.
     */
    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return false;
    }

    /**
     * Merge filtering is off for this model, but the not-allowed merge tip below is still
     * supplied.
     */
    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return false;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return BuildConfigApi.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    /**
     * Map switching is enabled; this goes with getMapType below, which honours the stored user
     * choice.
     */
    @Override
    public boolean isSupportSwitchMap(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount account) {
        return false;
    }

    /**
     * Defaults to the language tag "zh-HK" without reading the account.
     */
    @Override
    public String getDefaultWatchLanguage(WatchAccount account) {
        return "zh-HK";
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount account) {
        return false;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    // 使用用户切换的地图类型，未设置时默认为 3
    @Override
    public int getMapType(WatchAccount account) {
        // Reads the application-wide SharedTool store. The default of 0 is used when the key is
        // absent, and the next check treats it as unset.
        int setting = SharedTool.getInstance(BuildConfigApi.getApplicationContext()).getInt("map_switch_type", 0);
        // A stored 0 cannot be told apart from a missing key, so both yield 3. A stored 5 is
        // returned as 5, and negative values pass through unchanged.
        if (setting == 0) {
            setting = 3;
        }
        return setting;
    }


    /**
     * Uses the normal location explanation type regardless of the account.
     */
    @Override
    public int getLocationExplainType(WatchAccount account) {
        return SupportConstant.LocationExplainType.LOCATION_NORMAL_EXPLAIN;

    }

    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return SupportConstant.SeriesType.F_SERIES;
    }

}
