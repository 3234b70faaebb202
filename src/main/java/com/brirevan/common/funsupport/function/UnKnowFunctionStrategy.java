/*
 * Answers every capability and display query with one fixed value when a watch's kind is unknown.
 * No method here reads its WatchAccount argument, so the result depends only on this class, and
 * the class holds no state. The two text methods look up string resources at call time: one
 * through the application context, the other through the Context passed in. The flags describe a
 * domestic 4G watch with most optional features off, while the sync tip borrows the y-series
 * strings.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.SupportConstant;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 未知手表的默认策略
 */
public class UnKnowFunctionStrategy implements FunctionStrategy {

    /**
     * 不允许互加亲情关系时的提示
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount watchAccount) {
        // Looked up through BuildConfigApi's application context rather than a caller's Context,
        // so no Activity is needed. This returns the generic "not allowed" tip, whereas the 2G and
        // 4G bases return the version-lower tip.
        return BuildConfigApi.getApplicationContext()
                .getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount watchAccount) {
        // A BCP 47 language tag, and the same value both base strategies return, so language
        // defaults match across all three classes.
        return "zh-CN";
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount watchAccount) {
        // The same package name as the 2G and 4G bases, so an unknown watch gets the same built-in
        // emoji set.
        return "emoji_base_inland_china";
    }

    @Override
    public int getLocationExplainType(WatchAccount watchAccount) {
        // Chooses the no-explanation panel, where the 2G base uses the normal one and the 4G base
        // the indoor one.
        return SupportConstant.LocationExplainType.LOCATION_NO_EXPLAIN;
    }

    @Override
    public int getMapType(WatchAccount watchAccount) {
        // Matches the 4G base's value; only the 2G base returns 2.
        return 1;
    }

    @Override
    public int getHolidayGuardTitleResId() {
        // Uses the same resource id as both bases, even though holiday guard is reported
        // unsupported below.
        return R.string.holiday_guard_title;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        // Fixes the series to Z. The 2G and 4G bases leave series type abstract, so only their
        // subclasses decide it there.
        return SupportConstant.SeriesType.Z_SERIES;
    }

    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context){

        // Uses the y-series strings, shared with the 2G base, while the 4G base uses the
        // unsuffixed set.
        String title = context.getResources().getString(R.string.watch_sync_tip_title_y_series);

        // Joins four resources with "\n" into four lines: the subtitle, then items 1 to 3. A new
        // item has to be added to this chain, and also to the identical chain in the 2G base if
        // the two are to stay alike.
        String tipContent = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_1_y_series)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_2_y_series)
                + "\n" +
                context.getResources().getString(R.string.watch_sync_tip_content_3_y_series);

        // first is the title and second the body, in the order the interface documents.
        return new Pair<>(title, tipContent);
    }

    @Override
    public boolean is2GWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean is4GWatch(WatchAccount watchAccount) {
        // Reports 4G while is2GWatch reports false, so 4G-only paths are taken for an unknown
        // watch.
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        // Counts as domestic and not global (isGlobalWatch is false), in line with the zh-CN
        // default language.
        return true;
    }

    @Override
    public boolean isHkMoTwSeriesWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isThailandSeriesWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportContactHeadImg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        // Ten timed reminders stay on, even though the related reminder-type setting and display
        // are off.
        return true;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount watchAccount) {
        return false;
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
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount watchAccount) {
        // Text is the only chat message kind left on; emoji and location messages are off.
        return true;
    }

    @Override
    public boolean isSupportChatLocationMsg(WatchAccount watchAccount) {
        return false;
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
        return false;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        // Reports a motion state although isSupportMotionWatch is false, so callers must not read
        // one flag as the other.
        return true;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isShowSevenDayExercise(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isNotSupportSingleChat(WatchAccount watchAccount) {
        // False here means single chat is allowed; the method reports the lack of support.
        return false;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount watchAccount) {
        // Shows the 4G network mode view, in line with is4GWatch returning true.
        return true;
    }
}
