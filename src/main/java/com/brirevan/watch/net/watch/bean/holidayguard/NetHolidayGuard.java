/*
 * Reply for one watch's holiday guard. It pairs all guard periods with the day's guard records,
 * both typed as view-layer beans. The getters return the lists as stored, so either may be null,
 * and editing a returned list changes this object.
 */
package com.brirevan.watch.net.watch.bean.holidayguard;

import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;

import java.util.List;

/**
 * 手表的假期守护：全部守护时间段和当天的守护记录
 */
public class NetHolidayGuard {

    /**
     * 守护时间段
     */
    private List<HolidayGuardSet> holidayGuards;

    /**
     * 当天的守护记录
     */
    private List<HolidayGuardWarn> holidayGuardWarns;

    public List<HolidayGuardSet> getHolidayGuards() {
        return holidayGuards;
    }

    public List<HolidayGuardWarn> getHolidayGuardWarns() {
        return holidayGuardWarns;
    }
}
