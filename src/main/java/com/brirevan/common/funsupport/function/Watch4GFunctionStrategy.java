/*
 * Abstract base that gives 4G watch families shared defaults, with most optional features turned
 * on. Subclasses must supply the same abstract set as the 2G base: series type, global and
 * domestic flags, legal holiday, afternoon guard, common address and long name support. They may
 * also override any value here. No method reads its WatchAccount and the class holds no state.
 * Text is resolved from string resources when called.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 4G手表的通用策略
 */
public abstract class Watch4GFunctionStrategy implements FunctionStrategy {

    /**
     * 不允许互加亲情关系时的提示
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount watchAccount) {
        // The same version-lower tip as the 2G base, fetched through the application context so
        // that no caller Context is needed.
        return BuildConfigApi.getApplicationContext()
                .getString(R.string.chat_merger_watch_version_lower);
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount watchAccount) {
        // Shares the emoji package name with the 2G base and the unknown strategy.
        return "emoji_base_inland_china";
    }

    @Override
    public int getLocationExplainType(WatchAccount watchAccount) {
        // The indoor explanation panel, unique to this base among the three.
        return SupportConstant.LocationExplainType.LOCATION_WITH_INDOOR_EXPLAIN;
    }

    @Override
    public int getMapType(WatchAccount watchAccount) {
        // The same map type as the unknown strategy; the 2G base returns 2.
        return 1;
    }

    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.holiday_guard_title;
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount watchAccount) {
        return "zh-CN";
    }

    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context){

        // Uses the unsuffixed sync strings, unlike the y-series set used by the 2G base and the
        // unknown strategy. The body is again four newline-joined lines.
        String title = context.getResources().getString(R.string.watch_sync_tip_title);

        String tipContent = context.getResources().getString(R.string.watch_sync_tip_sub_title)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_1)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_2)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_3);

        return new Pair<>(title, tipContent);
    }

    @Override
    public boolean is2GWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean is4GWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isHkMoTwSeriesWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        // The only strategy of the three reporting BeiDou S location support.
        return true;
    }

    @Override
    public boolean isSupportContactHeadImg(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        // Time aspect is off here, while the 2G base turns it on.
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        // The only strategy of the three that allows number merge.
        return true;
    }

    @Override
    public boolean isSupportSwitchMap(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        // The class-mode common tip is shown only by this base among the three.
        return true;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
        // Motion state with position is true only here, on top of the motion watch and motion
        // state flags above.
        return true;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isShowSevenDayExercise(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportChatLocationMsg(WatchAccount watchAccount) {
        // Chat location messages are off in all three strategies, including this one.
        return false;
    }

    @Override
    public boolean isNotSupportSingleChat(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        // Stays off even though the new photo dial preview above is on; all three strategies
        // return false here.
        return false;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        // Class-mode call is off, and both version checks below also return false, as in the 2G
        // base.
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isThailandSeriesWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        // New auto call is on, matching the 2G base.
        return true;
    }
}
