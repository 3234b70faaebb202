/*
 * Abstract base that gives 2G watch families shared defaults for most capability and display
 * queries. Concrete subclasses must supply series type, the global and domestic flags, legal
 * holiday, afternoon guard, common address and long name support, and may override any value here.
 * No method reads its WatchAccount, so each default is fixed for the class, and the class holds no
 * state. Text is resolved from string resources at call time, through the application context or
 * the Context passed in.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 2G手表的通用策略
 */
public abstract class Watch2GFunctionStrategy implements FunctionStrategy {


    /**
     * 不允许互加亲情关系时的提示
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount watchAccount) {
        // The version-lower tip, also used by the 4G base. It is fetched through BuildConfigApi's
        // application context, so it needs no caller Context.
        return BuildConfigApi.getApplicationContext()
                .getString(R.string.chat_merger_watch_version_lower);
    }

    @Override
    public int getLocationExplainType(WatchAccount watchAccount) {
        // The normal explanation panel; the 4G base uses the indoor variant and the unknown
        // strategy uses none.
        return SupportConstant.LocationExplainType.LOCATION_NORMAL_EXPLAIN;
    }

    @Override
    public int getMapType(WatchAccount watchAccount) {
        // The only strategy of the three returning 2; the unknown and 4G ones return 1.
        return 2;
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
    public String getInternallyEmojiZipName(WatchAccount watchAccount) {
        return "emoji_base_inland_china";
    }

    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context){

        // The same y-series title and four-line body as UnKnowFunctionStrategy, built the same
        // way, so a change to the lines or their order has to be made in both to keep them alike.
        String title = context.getResources().getString(R.string.watch_sync_tip_title_y_series);

        String tipContent = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_1_y_series)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_2_y_series)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_3_y_series);

        return new Pair<>(title, tipContent);
    }

    @Override
    public boolean is2GWatch(WatchAccount watchAccount) {
        // Paired with is4GWatch returning false, so a 2G watch is never classed as 4G unless a
        // subclass overrides one of the two.
        return true;
    }

    @Override
    public boolean is4GWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isHkMoTwSeriesWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportContactHeadImg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount watchAccount) {
        // New emoji is off while emoji messages below are on, so emoji sending stays on the older
        // set.
        return false;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        // The only base here reporting time-aspect support; the unknown and 4G ones return false.
        return true;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        // Holiday guard is on, and its title comes from the same resource id as the other
        // strategies.
        return true;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        // Both class-mode-call version checks return false, together with isSupportClassModeCall,
        // so no class-mode-call branch is reached.
        return false;
    }

    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return false;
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
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSwitchMap(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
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
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        // New auto call is on, as in the 4G base; only the unknown strategy returns false.
        return true;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount watchAccount) {
        // Hides the 4G network mode view, in line with is4GWatch returning false.
        return false;
    }

    @Override
    public boolean isShowSevenDayExercise(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportChatLocationMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isNotSupportSingleChat(WatchAccount watchAccount) {
        // The only strategy of the three that reports no single chat. Text and emoji messages are
        // still reported as supported, so callers must check this flag separately.
        return true;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        // Shows the contact's school and class page, as the 4G base does; the unknown strategy
        // hides it.
        return true;
    }

    @Override
    public boolean isThailandSeriesWatch(WatchAccount watchAccount) {
        return false;
    }

}
