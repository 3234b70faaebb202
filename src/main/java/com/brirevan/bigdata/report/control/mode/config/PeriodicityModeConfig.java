/*
 * Carries the reporting period that PeriodicityMode.initMode parses and saves.
 */
package com.brirevan.bigdata.report.control.mode.config;

import com.brirevan.bigdata.report.control.interfaces.IReportModeConfig;
import com.brirevan.bigdata.report.util.ReportCondition;

/**
 * 定期上报参数：config[0] 为上报周期，单位秒
 */
public class PeriodicityModeConfig implements IReportModeConfig {

    private long modeValue = ReportCondition.DEFAULT_REPORT_PERIODICITY;

    public void setModeValue(long modeValue) {
        this.modeValue = modeValue;
    }

    @Override
    public Object[] getConfig() {
        // Boxed as Long. PeriodicityMode parses it through its string form, so the value is never
        // cast.
        return new Object[]{modeValue};
    }
}
