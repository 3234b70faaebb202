/*
 * Exit-time report trigger: once openMode(true) has been called, each doReport call that passes
 * the CustomUtil parameter check starts ReportIntentService with report mode code 5, the same
 * value modeType returns. initMode reads nothing from its config and only writes a debug log.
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

public class ExitMode implements IReportMode {

    private static final String TAG = ExitMode.class.getCanonicalName();

    /**
     * Starts false, so doReport does nothing until openMode(true) is called.
     */
    private boolean mIsOpen;

    public ExitMode() {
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
            LogUtil.d(TAG, "当前上报模式切换为:app退出上报");
        }
    }

    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        // The open flag, mode name, mode type and enableSize go to the shared check; a true result
        // ends the call before any service is started.
        if (CustomUtil.judgeParamsNull(context, mIsOpen, "ExitMode", modeType(), enableSize)) {
            return;
        }

        if (Constants.isDebug) {
            LogUtil.d(TAG, "执行退出上传");
        }

        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class);
        // Kept equal to modeType(); change both together.
        intentService.putExtra("reportMode", 5);
        ContextUtils.getContext().startService(intentService);
    }

    @Override
    public int modeType() {
        return 5;
    }

}
