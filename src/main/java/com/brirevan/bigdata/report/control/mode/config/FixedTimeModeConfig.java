/*
 * Holds the time of day that FixedTimeMode.initMode reads. The setters accept any int and do no
 * range check.
 */
package com.brirevan.bigdata.report.control.mode.config;

import com.brirevan.bigdata.report.control.interfaces.IReportModeConfig;

/**
 * 定时上报参数：config 为 {时, 分, 秒}，默认每天 0 点
 */
public class FixedTimeModeConfig implements IReportModeConfig {

    private int hour;
    private int minute;
    private int second;

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public Object[] getConfig() {
        // Boxed as Integer, which matches the casts in FixedTimeMode.
        return new Object[]{hour, minute, second};
    }
}
