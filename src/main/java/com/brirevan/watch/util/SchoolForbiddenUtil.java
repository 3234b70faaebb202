/*
 * Answers whether class-time restrictions are switched on for a watch and whether they apply right
 * now. Each check first asks ClassModeUtil.classSchoolSwitch which data source to use. That is
 * either the class mode list looked up by watch id, or the mute switch and period JSON stored on
 * the WatchAccount. isInSchoolForbidden adds the legal-holiday rule to the current-time check; its
 * one-argument form uses the watch that StateManager currently has selected. A null account always
 * yields false.
 */
package com.brirevan.watch.util;

import android.content.Context;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.view.functionswitch.bean.ClassDisableTimeBean;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;

/**
 * 上课禁用的状态。支持上课模式（模块开关 60 打开）的手表按上课模式列表判断，
 * 其余手表按手表账户上的禁用开关与禁用时段（ClassDisableTimeBean）判断。
 */
public class SchoolForbiddenUtil {

    private static final String TAG = "SchoolForbiddenUtil";

    private SchoolForbiddenUtil() {
    }

    /**
     * 上课禁用是否打开（不论当前是否在禁用时段内）
     */
    public static boolean isSchoolForbiddenOpen(Context context, WatchAccount watchAccount) {
        if (watchAccount == null) {
            return false;
        }
        if (ClassModeUtil.classSchoolSwitch(context)) {
            return ClassModeUtil.checkIsOpen(context, watchAccount.getWatchId());
        }
        return ClassModeUtil.isOpenSwitch(watchAccount.getSchoolMuteSwitch());
    }

    /**
     * 更多页上课模式开关的状态
     */
    public static boolean getClassModeStatus(Context context, WatchAccount watchAccount) {
        return isSchoolForbiddenOpen(context, watchAccount);
    }

    /**
     * 上课模式列表中是否有正在生效的模式
     */
    public static boolean isSchoolForbiddenNow(Context context, WatchAccount watchAccount) {
        return watchAccount != null && ClassModeUtil.checkIsRun(context, watchAccount.getWatchId());
    }

    /**
     * 手表账户上的上课禁用是否打开且当前处于禁用时段
     */
    public static boolean isForbiddenNow(Context context, WatchAccount watchAccount) {
        if (watchAccount == null || !ClassModeUtil.isOpenSwitch(watchAccount.getSchoolMuteSwitch())) {
            return false;
        }
        // The period is stored on the account as JSON. If it is empty or cannot be parsed,
        // fromJSON gives null and nothing is forbidden.
        ClassDisableTimeBean period = JSONUtil.fromJSON(watchAccount.getPeriod(), ClassDisableTimeBean.class);
        // Only days enabled in the week setting count, as judged by
        // HandleWeekUtils.checkToDaySwitch.
        if (period == null || period.getWeek() == null || !HandleWeekUtils.checkToDaySwitch(period.getWeek())) {
            return false;
        }
        // Either the morning or the afternoon window is enough; each one is tested on its own.
        return inPeriod(period.getMorningStart(), period.getMorningEnd())
                || inPeriod(period.getAfternoonStart(), period.getAfternoonEnd());
    }

    /**
     * Both ends are inclusive, so a current time equal to the end time still counts as inside. A
     * window whose start lies after its end never matches. A time that ClassModeUtil.getTime
     * returns as null disables that window.
     */
    private static boolean inPeriod(String start, String end) {
        Long startTime = ClassModeUtil.getTime(start);
        Long endTime = ClassModeUtil.getTime(end);
        if (startTime == null || endTime == null) {
            return false;
        }
        long now = SystemDateUtil.getCurrentDate().getTime();
        return startTime <= now && now <= endTime;
    }

    /**
     * 手表当前是否处于上课禁用中。法定节假日只有打开了节假日禁用开关才禁用。
     */
    public static boolean isInSchoolForbidden(Context context, WatchAccount watchAccount) {
        if (watchAccount == null) {
            return false;
        }
        boolean forbiddenNow = ClassModeUtil.classSchoolSwitch(context)
                ? isSchoolForbiddenNow(context, watchAccount)
                : isForbiddenNow(context, watchAccount);
        if (!forbiddenNow) {
            return false;
        }
        // The holiday lookup runs only after a forbidden period was found, so otherwise the class
        // mode service is never consulted.
        boolean legalHoliday = ClassModeUtil.isLegalHoliday(
                ClassModeServiceImpl.getClassModeService(context).getClassModeLegalHoliday());
        // On a legal holiday the restriction holds only when the account's holiday switch is on.
        if (legalHoliday && !ClassModeUtil.isOpenSwitch(watchAccount.getClassModeHolidaySwitch())) {
            LogUtil.d(TAG, "legal holiday, class forbidden not applied");
            return false;
        }
        return true;
    }

    /**
     * 当前手表是否处于上课禁用中
     */
    public static boolean isInSchoolForbidden(Context context) {
        return isInSchoolForbidden(context, StateManager.getInstance().getCurrentWatch(context));
    }
}
