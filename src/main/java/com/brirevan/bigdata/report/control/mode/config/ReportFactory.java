/*
 * Maps a report mode number to a new mode object and to a new default config object. Each call
 * builds a fresh object, so mode state such as the open flag is never shared between calls.
 */
package com.brirevan.bigdata.report.control.mode.config;

import com.brirevan.bigdata.report.control.interfaces.IReportMode;
import com.brirevan.bigdata.report.control.interfaces.IReportModeConfig;
import com.brirevan.bigdata.report.control.mode.ExitMode;
import com.brirevan.bigdata.report.control.mode.FixedTimeMode;
import com.brirevan.bigdata.report.control.mode.LaunchMode;
import com.brirevan.bigdata.report.control.mode.PeriodicityMode;
import com.brirevan.bigdata.report.control.mode.PushMode;
import com.brirevan.bigdata.report.control.mode.QuantifyMode;
import com.brirevan.bigdata.report.control.mode.RealTimeMode;

/**
 * 按模式编号创建上报模式及其默认参数
 */
public class ReportFactory {

    private ReportFactory() {
    }

    /**
     * 0 定时，1 定期，2 推送，3 定量，4 即时，5 退出，6 启动；其他编号按定量模式处理
     */
    public static IReportMode createMode(int modeType) {
        // Example: 3, or any unlisted number such as 9, yields a QuantifyMode.
        switch (modeType) {
            case 0:
                return new FixedTimeMode();
            case 1:
                return new PeriodicityMode();
            case 2:
                return new PushMode();
            case 4:
                return new RealTimeMode();
            case 5:
                return new ExitMode();
            case 6:
                return new LaunchMode();
            case 3:
            default:
                return new QuantifyMode();
        }
    }

    public static IReportModeConfig createConfig(int modeType) {
        switch (modeType) {
            case 0:
                return new FixedTimeModeConfig();
            case 1:
                return new PeriodicityModeConfig();
            case 3:
                return new QuantifyModeConfig();
            // Modes 2, 4, 5 and 6, and any unlisted number, get a config with an empty array. This
            // includes numbers that createMode turns into QuantifyMode.
            default:
                // A new anonymous config per call, whose getConfig allocates a fresh empty array
                // each time.
                return new IReportModeConfig() {
                    @Override
                    public Object[] getConfig() {
                        return new Object[0];
                    }
                };
        }
    }
}
