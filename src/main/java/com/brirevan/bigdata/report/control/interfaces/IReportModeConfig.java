package com.brirevan.bigdata.report.control.interfaces;

/**
 * 上报模式的配置参数
 */
public interface IReportModeConfig {

    /**
     * @return 模式参数，按模式约定的顺序排列；无参数的模式返回空数组
     */
    Object[] getConfig();
}
