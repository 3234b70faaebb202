/*
 * Holds the single process-wide ReportConfig: setReportConfig replaces it, and getReportConfig
 * creates a default instance on first use.
 */
package com.brirevan.bigdata.report.config;

import com.brirevan.log.LogUtil;

/**
 * 配置信息代理者 : 用来管理配置信息。
 */
public class ConfigAgent {
    private static final String TAG = "ConfigAgent";

    /**
     * 配置信息
     */
    private static ReportConfig mConfig;

    /**
     * 设置配置文件，若不设置则为默认值
     *
     * @param config 将要使用的配置文件
     */
    public static void setReportConfig(ReportConfig config) {
        // A null argument only logs a warning and keeps the current config.
        if (config == null) {
            LogUtil.w(TAG, "02010605");
            return;
        }
        mConfig = config;
    }

    /**
     * 获取配置文件
     */
    public static ReportConfig getReportConfig() {
        // With no config set yet, a default is created here and then reused on later calls.
        if (mConfig == null) {
            mConfig = new ReportConfig();
        }
        return mConfig;
    }

    private ConfigAgent() {
    }

}
