/*
 * Decides whether the class do-not-disturb switch is on and whether it is in effect right now for
 * a watch account. The Context overloads resolve the current watch through StateManager first.
 * Running requires the switch to be open, the account's period JSON to parse into a
 * ClassDisableTimeBean, and today to be enabled in its week setting. The current time must also
 * fall inside the morning or afternoon window, with both bounds inclusive.
 */
package com.brirevan.watch.view.functionswitch.utils;

import android.content.Context;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassDisableTimeBean;

public class ClassModeOldUtil
{
    public static boolean checkIsOpen(Context context)
    {
        return checkIsOpen(StateManager.getInstance().getCurrentWatch(context));
    }

    public static boolean checkIsOpen(WatchAccount watchAccount)
    {
        if (watchAccount == null)
        {
            LogUtil.d("checkIsOpen watchAccount is null:false");
            return false;
        }
        LogUtil.d("checkIsOpen watchAccount.getSchoolMuteSwitch():" + watchAccount.getSchoolMuteSwitch());
        // The meaning of the raw switch value is left to ClassModeUtil.isOpenSwitch.
        return ClassModeUtil.isOpenSwitch(watchAccount.getSchoolMuteSwitch());
    }

    /**
     * 判断上课勿扰是否运行中
     */
    public static boolean checkIsRun(Context context)
    {
        return checkIsRun(StateManager.getInstance().getCurrentWatch(context));
    }

    /**
     * 判断上课勿扰是否运行中
     */
    public static boolean checkIsRun(WatchAccount watchAccount)
    {
        if (!checkIsOpen(watchAccount))
        {
            LogUtil.d("checkIsRun:false");
            return false;
        }

        // The period is parsed again from the account's JSON string on every call.
        ClassDisableTimeBean period = getClassModePeriod(watchAccount);

        if (period == null)
        {
            LogUtil.d("checkIsRun period is null:false");
            return false;
        }

        // Day filtering happens before the time check, so a disabled weekday returns false even
        // inside a window.
        if (!HandleWeekUtils.checkToDaySwitch(period.getWeek()))
        {
            LogUtil.d("checkIsRun checkToDaySwitch:false");
            return false;
        }

        LogUtil.d("checkIsRun isEffectTime:" + isEffectTime(period));
        return isEffectTime(period);
    }

    public static ClassDisableTimeBean getClassModePeriod(WatchAccount watchAccount)
    {
        if (watchAccount == null)
        {
            return null;
        }
        // A null account gives null, and so does a period string that fails to parse.
        return JSONUtil.fromJSON(watchAccount.getPeriod(), ClassDisableTimeBean.class);
    }

    private static boolean isEffectTime(ClassDisableTimeBean classDisableTimeBean)
    {
        if (classDisableTimeBean == null)
        {
            return false;
        }
        // Window bounds from ClassModeUtil.getTime are compared directly with this millisecond
        // timestamp.
        long nowTime = SystemDateUtil.getCurrentDate().getTime();
        Long morningStartTime = ClassModeUtil.getTime(classDisableTimeBean.getMorningStart());
        Long morningEndTime = ClassModeUtil.getTime(classDisableTimeBean.getMorningEnd());
        // A null bound disables only its own window. For example, a morning window of 08:00 to
        // 11:30 matches at exactly 11:30 because both ends are inclusive.
        if (morningStartTime != null && morningEndTime != null && morningStartTime <= nowTime && morningEndTime >= nowTime)
        {
            return true;
        }
        // The afternoon window is checked only when the morning one did not match.
        Long afternoonStartTime = ClassModeUtil.getTime(classDisableTimeBean.getAfternoonStart());
        Long afternoonEndTime = ClassModeUtil.getTime(classDisableTimeBean.getAfternoonEnd());
        if (afternoonStartTime != null && afternoonEndTime != null && afternoonStartTime <= nowTime && afternoonEndTime >= nowTime)
        {
            return true;
        }
        // Reached when neither window contains now, including when all four bounds are null.
        return false;
    }

}
