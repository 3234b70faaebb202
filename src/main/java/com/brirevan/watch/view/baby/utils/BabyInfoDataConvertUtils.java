/*
 * Helpers that compare and merge two snapshots of a watch account and convert the screen-on
 * setting. mergeAccount writes each non-null field of the new snapshot onto the old object in
 * place. diffAccounts builds a new account that holds the watch id plus only the fields whose
 * values differ. lightTimeToLevel and levelToLightTime map between millisecond durations and
 * levels 0 to 5. Any unknown duration or level falls back to level 1, which is 10000 ms.
 */
package com.brirevan.watch.view.baby.utils;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

import java.util.Calendar;

public class BabyInfoDataConvertUtils {
    /*起始基年*/
    public static final int baseYear = 1980;

    /**
     * 判断两个对象是否相同
     */
    public static <T> boolean isEquivalent(T source, T  sink) {
        // Two nulls count as equal, so a field that is empty in both snapshots is not a
        // difference. If exactly one side is null they differ; otherwise source.equals decides.
        if ((source == null) && (sink == null)) {
            return true;
        } else if ((source == null) || (sink == null)) {
            return false;
        } else {
            return source.equals(sink);
        }
    }

    /**
     * 用新数据更新旧数据
     *
     * @param old 旧数据
     * @param current 新数据
     * @return WatchAccount
     */
    public static WatchAccount mergeAccount(WatchAccount old, WatchAccount current) {
        // With either side null nothing is merged and old is returned as is, which may itself be
        // null.
        if ((old == null) || (current == null)) {
            return old;
        }

        // A null in current means "not supplied", so a merge can set a field but never clear it.
        // The old object is changed in place and is also the return value.
        if (current.getName() != null) {
            old.setName(current.getName());
        }
        if (current.getNumber() != null) {
            old.setNumber(current.getNumber());
        }
        if (current.getShortNumber() != null) {
            old.setShortNumber(current.getShortNumber());
        }
        if (current.getBirthday() != null) {
            old.setBirthday(current.getBirthday());
        }
        if (current.getGender() != null) {
            old.setGender(current.getGender());
        }
        if (current.getGrade() != null) {
            old.setGrade(current.getGrade());
        }
        if (current.getClasses() != null) {
            old.setClasses(current.getClasses());
        }

        return old;
    }

    /**
     * 提炼两份用户数据中的差异信息
     *
     * @param old 旧数据
     * @param current 新数据
     * @return WatchAccount
     */
    public static WatchAccount diffAccounts(WatchAccount old, WatchAccount current) {
        if ((old == null) || (current == null)) {
            LogUtil.e("数据源为空");
            return null;
        }

        // old must carry a non-null watch id, because equals is called on it.
        if (!old.getWatchId().equals(current.getWatchId())) {
            LogUtil.e("不属于同一手表的数据");
            return null;
        }

        boolean isDiff = false;
        // The result holds the watch id plus only the changed fields; fields whose values match
        // are never set on it.
        WatchAccount result = new WatchAccount();
        result.setWatchId(current.getWatchId());

        // A change to null is also copied. For example, old name "A" and current name null gives
        // isEquivalent false, so result.setName(null) runs and isDiff becomes true.
        if (!isEquivalent(old.getName(), current.getName())) {
            isDiff = true;
            result.setName(current.getName());
        }
        if (!isEquivalent(old.getNumber(), current.getNumber())) {
            isDiff = true;
            result.setNumber(current.getNumber());
        }
        if (!isEquivalent(old.getShortNumber(), current.getShortNumber())) {
            isDiff = true;
            result.setShortNumber(current.getShortNumber());
        }
        if (!isEquivalent(old.getBirthday(), current.getBirthday())) {
            isDiff = true;
            result.setBirthday(current.getBirthday());
        }
        if (!isEquivalent(old.getGender(), current.getGender())) {
            isDiff = true;
            result.setGender(current.getGender());
        }
        if (!isEquivalent(old.getGrade(), current.getGrade())) {
            isDiff = true;
            result.setGrade(current.getGrade());
        }
        if (!isEquivalent(old.getClasses(), current.getClasses())) {
            isDiff = true;
            result.setClasses(current.getClasses());
        }

        // Null is returned both when nothing differs and when the input is rejected above, so
        // callers cannot tell these cases apart.
        if (isDiff) {
            return result;
        }

        return null;
    }

    /**
     * 根据ScreenOn判断屏幕是否未点亮
     *
     * @param screenOn 属性值
     * @return boolean True：未点亮
     */
    public static boolean isNotLightOn(Integer screenOn) {
        // Only the value 1 counts as lit. Null, 0 and any other number all return true.
        if (screenOn == null) {
            return true;
        }

        if (screenOn == 1) {
            return false;
        }

        return true;
    }

    /**
     * 获取时间计数等级
     *
     * @param watchAccount 手表信息
     * @return int 等级
     */
    public static int lightTimeToLevel(WatchAccount watchAccount) {
        // A missing account or light time gives level 1, the same level as any duration not listed
        // below.
        if ((watchAccount == null) || (watchAccount.getLightTime() == null)) {
            return 1;
        }

        int result;
        // The Integer is unboxed for the switch. For example, 15000 maps to level 2, while 10000
        // is not listed and hits the default, level 1. levelToLightTime then maps level 1 back to
        // 10000.
        switch (watchAccount.getLightTime()) {
            case 5000:
                result = 0;
                break;
            case 15000:
                result = 2;
                break;
            case 20000:
                result = 3;
                break;
            case 30000:
                result = 4;
                break;
            case 60000:
                result = 5;
                break;
            default:
                result = 1;
                break;
        }

        return result;
    }

    /**
     * 获取当前时区下的年数
     *
     * @return int 年号
     */
    public static int getCurrentYear() {
        Calendar currentCal;

        // The instant comes from SystemDateUtil, not the system clock directly.
        // Calendar.getInstance uses the default time zone, so near New Year the year can differ
        // between zones.
        long currentDate = SystemDateUtil.getCurrentDate().getTime();
        currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(currentDate);

        return currentCal.get(Calendar.YEAR);
    }

    /**
     * 获取时间计数
     *
     * @param lightTimeLevel 时间计数等级
     * @return int 手表显示时间计数
     */
    public static int levelToLightTime(int lightTimeLevel) {
        int result;
        // This is the inverse of lightTimeToLevel. Level 1 and any out-of-range level, such as -1
        // or 6, give 10000.
        switch (lightTimeLevel) {
            case 0: //5秒
                result = 5000;
                break;
            case 2://15秒
                result = 15000;
                break;
            case 3://20秒
                result = 20000;
                break;
            case 4://30秒
                result = 30000;
                break;
            case 5://1分钟
                result = 60000;
                break;
            case 1://10秒
            default:
                result = 10000;
                break;
        }

        return result;
    }
}
