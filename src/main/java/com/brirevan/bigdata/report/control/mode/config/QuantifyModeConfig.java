/*
 * Carries the quantity parameter for the quantity mode, starting at ReportCondition's default of
 * 100.
 */
package com.brirevan.bigdata.report.control.mode.config;

import com.brirevan.bigdata.report.control.interfaces.IReportModeConfig;
import com.brirevan.bigdata.report.util.ReportCondition;

/**
 * 定量上报参数：config[0] 为上报的事件源数量
 */
public class QuantifyModeConfig implements IReportModeConfig {

    private long quantity = ReportCondition.DEFAULT_REPORT_QUANTITY;

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    @Override
    public Object[] getConfig() {
        // Boxed as Long in a one-element array.
        return new Object[]{quantity};
    }
}
