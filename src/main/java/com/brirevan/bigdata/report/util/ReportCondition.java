/*
 * Static accessors over SharedPrefUtils that persist report settings under fixed keys. Each getter
 * falls back to its default until a value has been saved. The settings live outside any mode
 * object, so they outlast mode instances, which PeriodicityMode relies on.
 */
package com.brirevan.bigdata.report.util;

import com.brirevan.bigdata.common.utils.SharedPrefUtils;

/**
 * 上报条件：上报模式、单次上报的最大轮数、定量/定期上报的参数与上次上报时间，保存在 SharedPreferences 中
 * <p>
 * 上报模式：0 定时上报，1 定期上报，2 推送上报，3 定量上报（心跳触发），4 即时上报，5 退出上报，6 启动上报
 */
public class ReportCondition {

    /**
     * Changing a key string orphans any value saved under the old key, which then reads as the
     * default.
     */
    private static final String KEY_REPORT_MODE_TYPE = "report_mode_type";
    private static final String KEY_REPORT_QUANTITY = "report_quantity";
    private static final String KEY_REPORT_PERIODICITY = "report_periodicity";
    private static final String KEY_LAST_REPORT_PERIOD_TIME = "last_report_period_time";
    private static final String KEY_MAX_UPLOAD_COUNT = "max_upload_count";

    /**
     * 默认定量上报：心跳成功后每小时最多上报一次
     */
    public static final int DEFAULT_REPORT_MODE_TYPE = 3;
    /**
     * 一次上报最多连续上传的轮数
     */
    public static final int DEFAULT_MAX_UPLOAD_COUNT = 10;
    public static final long DEFAULT_REPORT_QUANTITY = 100;
    /**
     * 定期上报的默认周期，单位秒
     */
    public static final long DEFAULT_REPORT_PERIODICITY = 60 * 60;

    private ReportCondition() {
    }

    public static int getReportModeType() {
        // Returns 3 until setReportModeType has been called.
        return SharedPrefUtils.getInstance().getKeyIntValue(KEY_REPORT_MODE_TYPE, DEFAULT_REPORT_MODE_TYPE);
    }

    public static void setReportModeType(int modeType) {
        SharedPrefUtils.getInstance().saveKeyIntValue(KEY_REPORT_MODE_TYPE, modeType);
    }

    public static int getMaxUploadCount() {
        // Returns 10 unless a value is stored under max_upload_count.
        return SharedPrefUtils.getInstance().getKeyIntValue(KEY_MAX_UPLOAD_COUNT, DEFAULT_MAX_UPLOAD_COUNT);
    }

    public static void setReportQuantity(long quantity) {
        SharedPrefUtils.getInstance().saveKeyLongValue(KEY_REPORT_QUANTITY, quantity);
    }

    /**
     * 定期上报的周期，单位秒
     */
    public static long getReportPeriodicity() {
        return SharedPrefUtils.getInstance().getKeyLongValue(KEY_REPORT_PERIODICITY, DEFAULT_REPORT_PERIODICITY);
    }

    public static void setReportPeriodicity(long seconds) {
        SharedPrefUtils.getInstance().saveKeyLongValue(KEY_REPORT_PERIODICITY, seconds);
    }

    public static long getLastReportPeriodTime() {
        // Reads 0 until setLastReportPeriodTime has run, meaning no periodic report has been
        // recorded yet.
        return SharedPrefUtils.getInstance().getKeyLongValue(KEY_LAST_REPORT_PERIOD_TIME, 0L);
    }

    public static void setLastReportPeriodTime(long time) {
        SharedPrefUtils.getInstance().saveKeyLongValue(KEY_LAST_REPORT_PERIOD_TIME, time);
    }
}
