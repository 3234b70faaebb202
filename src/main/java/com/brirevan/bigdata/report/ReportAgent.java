/*
 * Static entry point that starts, stops and queries report uploads by handing each action to the
 * ReportController singleton. notifyReport clears the controller's stop flag before reporting.
 * cancelReport records the reason and sets the flag, so later doReport calls are skipped until the
 * next notifyReport.
 */
package com.brirevan.bigdata.report;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.report.upload.UploadCollector;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.log.LogUtil;

/**
 * 上报控制代理类
 *
 */
public class ReportAgent {
    private static final String TAG = ReportAgent.class.getSimpleName();

    /**
     * 发送上报通知，恢复上报状态并开始上报
     * @param reportMode 上报原因
     */
    public static void notifyReport(int reportMode) {
        // The record limit defaults to ReportCondition's configured maximum upload count.
        int maxUpload = ReportCondition.getMaxUploadCount();
        notifyReport(reportMode, maxUpload);
    }

    /**
     * 发送上报通知，恢复上报状态并开始上报
     * @param reportMode 上报原因
     * @param maxUpload 最大上传记录数
     */
    public static void notifyReport(int reportMode, int maxUpload) {
        // Returning here also skips clearing the stop flag, so a cancelled reporter stays
        // cancelled when there is no context.
        if (ContextUtils.isEmpty()) {
            if (Constants.isDebug) {
                LogUtil.d(TAG, "上下文为空");
            }
            return;
        }
        ReportController.getInstance().setStopReport(false);
        doReport(reportMode, maxUpload);
    }

    /**
     * 取消上报
     */
    public static void cancelReport(String reason) {
        LogUtil.w("bigdata cancel report,reason:"+reason);
        // The stop is recorded together with the current mode type before the flag is set.
        UploadCollector.recordWhenUploadStopped(reason, ReportCondition.getReportModeType());
        ReportController.getInstance().setStopReport(true);
    }

    /**
     * 判断当前上报是否是停止状态
     * @return true停止状态，false开启状态
     */
    public static boolean isStopReport() {
        return ReportController.getInstance().isStopReport();
    }

    /**
     * @param reportMode 上报原因
     * @param maxUpload 上传事件源最大数量
     */
    public static void doReport(int reportMode, int maxUpload) {
        if (ContextUtils.isEmpty()) {
            if (Constants.isDebug) {
                LogUtil.d(TAG, "上下文为空");
            }
            return;
        }
        // This path does not clear the stop flag, so after cancelReport it reports nothing until
        // notifyReport is called.
        ReportController.getInstance().doReport(reportMode, maxUpload);
    }

    /**
     * 实时上报接口
     */
    public static void doReportRealTime() {
        if (ContextUtils.isEmpty()) {
            if (Constants.isDebug) {
                LogUtil.d(TAG, "上下文为空");
            }
            return;
        }
        // Real-time reporting is not gated by the stop flag that cancelReport sets.
        ReportController.getInstance().doReportRealTime();
    }

    private ReportAgent() {

    }

}
