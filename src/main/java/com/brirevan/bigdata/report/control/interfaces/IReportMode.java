/*
 * Contract for a report mode: openMode switches it on, initMode hands it parameters when it
 * becomes active, and doReport uploads. FixedTimeMode and PeriodicityMode skip doReport unless the
 * mode is open and the reason equals modeType.
 */
package com.brirevan.bigdata.report.control.interfaces;

import android.content.Context;

import com.brirevan.bigdata.report.analysis.interfaces.ISort;

/**
 * 上报模式
 */
public interface IReportMode {

    /**
     * 打开或关闭本模式；关闭时 doReport 不上报
     */
    void openMode(boolean isOpen);

    boolean isModeOpen();

    /**
     * 切换到本模式时调用，保存模式参数
     */
    void initMode(Context context, IReportModeConfig config);

    /**
     * @param sort           上报数据的排序方式
     * @param enableSize     本次上报原因（上报模式编号）
     * @param everyUploadMax 最多连续上传的轮数
     */
    void doReport(Context context, ISort sort, int enableSize, int everyUploadMax);

    /**
     * 模式编号：0 定时，1 定期，2 推送，3 定量，4 即时，5 退出，6 启动
     */
    int modeType();
}
