/*
 * Sends a watch's time-related settings to the server, keyed by watch id. The settings are the
 * clock format, the loss switch, the timetable holiday mode, the dialing block and whether calls
 * are answered in class mode. Each setting is a boxed Integer, so an unset value stays null
 * instead of 0. That matters here because 0 is a real choice for timeFormat and for the 0/1
 * switches.
 */
package com.brirevan.watch.net.watch.bean.baby;

import com.brirevan.watch.util.JSONUtil;

/**
 * 手表端向服务端传递时间相关设置参数
 */
public class TimeAspectParam {
    /** 手表id */
    private String watchId;
    /** 时间制  0：24小时  1：12小时 */
    private Integer timeFormat;
    /** 丢失开关  2：关闭  1：打开开关 */
    private Integer lossSwitch;
    /** 课程表假日模式 0：自动提醒； 1上课不提醒; 2:全天不提醒 */
    private Integer classModeHolidaySwitch;
    /** 禁止拨号 1:开关打开  0：开关关闭 */
    private Integer dialingSwitch;
    /** 上课模式接听来电 1:开关打开  0：开关关闭 */
    private Integer classModeCallSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(Integer timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Per its field note this switch uses 1 for on and 2 for off, unlike the dialing and
     * class-mode call switches, where 0 means off. Code handling these switches together cannot
     * read 0 as off for this one.
     */
    public Integer getLossSwitch() {
        return lossSwitch;
    }

    public void setLossSwitch(Integer lossSwitch) {
        this.lossSwitch = lossSwitch;
    }

    /**
     * This value has three states: 0 means remind automatically, 1 means no reminders during
     * class, and 2 means no reminders all day.
     */
    public Integer getClassModeHolidaySwitch() {
        return classModeHolidaySwitch;
    }

    public void setClassModeHolidaySwitch(Integer classModeHolidaySwitch) {
        this.classModeHolidaySwitch = classModeHolidaySwitch;
    }

    public Integer getDialingSwitch() {
        return dialingSwitch;
    }

    public void setDialingSwitch(Integer dialingSwitch) {
        this.dialingSwitch = dialingSwitch;
    }

    public Integer getClassModeCallSwitch() {
        return classModeCallSwitch;
    }

    public void setClassModeCallSwitch(Integer classModeCallSwitch) {
        this.classModeCallSwitch = classModeCallSwitch;
    }

    @Override
    public String toString() {
        // Delegates to JSONUtil.toJSON, so the printed form is whatever that utility produces for
        // this object.
        return JSONUtil.toJSON(this);
    }
}
