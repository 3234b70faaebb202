/*
 * Launch-time report trigger built like the other modes: an open flag set by openMode gates
 * doReport, which, after the CustomUtil check, asks ReportIntentService to upload under mode code
 * 6. initMode only writes a debug log, so no config value is read.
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
import com.brirevan.log.LogUtil;

public class LaunchMode implements IReportMode {

    private static final String TAG = LaunchMode.class.getCanonicalName();

    /**
     * Defaults to false; it is passed to CustomUtil.judgeParamsNull, and a true result from that
     * check makes doReport return early.
     */
    private boolean mIsOpen;

    public LaunchMode() {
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
        if (Constants.isDebug) {
            LogUtil.d(TAG, "当前上报模式切换为:app启动上报");
        }
    }

    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        if (CustomUtil.judgeParamsNull(context, mIsOpen, "LaunchMode", modeType(), enableSize)) {
            return;
        }

        if (Constants.isDebug) {
            LogUtil.d(TAG, "执行启动上传");
        }

        // The service is built and started from ContextUtils.getContext(), not from the context
        // argument.
        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class);
        // Code 6 must stay in step with modeType().
        intentService.putExtra("reportMode", 6);
        ContextUtils.getContext().startService(intentService);
    }

    @Override
    public int modeType() {
        return 6;
    }

}
