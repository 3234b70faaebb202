/*
 * Stores the reporting period from its config in ReportCondition and, when asked to report, starts
 * ReportIntentService with report mode 1. initMode only writes the shared setting, so the period
 * outlasts this instance. The open flag does not, and it starts false.
 */
package com.brirevan.bigdata.report.control.mode;

import android.content.Context;
import android.content.Intent;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.report.analysis.interfaces.ISort;
import com.brirevan.bigdata.report.control.interfaces.IReportMode;
import com.brirevan.bigdata.report.control.interfaces.IReportModeConfig;
import com.brirevan.bigdata.report.upload.ReportIntentService;
import com.brirevan.bigdata.report.util.CustomUtil;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.log.LogUtil;

/**
 * 定期上报（模式 1）：周期（秒）取自 config[0]，保存到 ReportCondition；UserBehaviorProvider 在插入数据时
 * 判断距上次上报是否已超过一个周期
 */
public class PeriodicityMode implements IReportMode {

    private static final String TAG = PeriodicityMode.class.getCanonicalName();

    private boolean mIsOpen;

    public PeriodicityMode() {
        mIsOpen = false;
    }

    @Override
    public void openMode(boolean isOpen) {
        mIsOpen = isOpen;
    }

    @Override
    public boolean isModeOpen() {
        return mIsOpen;
    }

    @Override
    public void initMode(Context context, IReportModeConfig config) {
        Object[] values = config.getConfig();
        long periodicity = ReportCondition.DEFAULT_REPORT_PERIODICITY;
        // Converting through a string accepts Long, Integer or numeric-text values alike. For
        // example, 7200L becomes a 7200-second period.
        if (values.length > 0 && values[0] != null) {
            try {
                periodicity = Long.parseLong(values[0] + "");
            } catch (NumberFormatException e) {
                // An unparsable value is logged, and the default 3600-second period is stored
                // instead.
                LogUtil.w(TAG, "invalid periodicity: " + values[0]);
            }
        }
        // Written even when the default was used, which overwrites any earlier period.
        ReportCondition.setReportPeriodicity(periodicity);
        if (Constants.isDebug) {
            LogUtil.d(TAG, "当前上报模式切换为:定期上报，周期" + periodicity + "秒");
        }
    }

    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        // Skips unless this mode is open and enableSize is 1.
        if (CustomUtil.judgeParamsNull(context, mIsOpen, "PeriodicityMode", modeType(), enableSize)) {
            return;
        }

        if (Constants.isDebug) {
            LogUtil.d(TAG, "执行定期上传");
        }

        // Starts the service with ContextUtils' context, passing reportMode 1 and the upload limit
        // as extras. The context argument is only null-checked.
        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class);
        intentService.putExtra("reportMode", 1);
        intentService.putExtra(ReportIntentService.MAX_UPLOAD_COUNT, everyUploadMax);
        ContextUtils.getContext().startService(intentService);
    }

    @Override
    public int modeType() {
        return 1;
    }
}
