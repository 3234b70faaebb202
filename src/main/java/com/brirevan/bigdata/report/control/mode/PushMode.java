/*
 * Push-triggered report mode: an open flag toggled by openMode gates doReport, which runs the
 * shared CustomUtil check and then starts ReportIntentService carrying mode code 2, the value
 * modeType returns. The flag is the only state kept, and initMode only logs when Constants.isDebug
 * is set.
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

public class PushMode implements IReportMode {

    private static final String TAG = PushMode.class.getCanonicalName();

    private boolean mIsOpen;

    public PushMode() {
        // default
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
        // Debug-only log; nothing from config is applied.
        if (Constants.isDebug) {
            LogUtil.d(TAG, "当前上报模式切换为:推送上报");
        }
    }

    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        // A true result from the shared check ends the call without starting the service.
        if (CustomUtil.judgeParamsNull(context, mIsOpen, "PushMode", modeType(), enableSize)) {
            return;
        }

        if (Constants.isDebug) {
            LogUtil.d(TAG, "执行推送上传");
        }

        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class);
        // Code 2 here and in modeType() identify this mode; keep them equal.
        intentService.putExtra("reportMode", 2);
        ContextUtils.getContext().startService(intentService);
    }

    @Override
    public int modeType() {
        return 2;
    }

}
