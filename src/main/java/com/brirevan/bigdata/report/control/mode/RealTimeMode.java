/*
 * Immediate report mode whose doReport starts ReportIntentService with mode code 4 when open. It
 * adds a one-shot override: setIgnoreCurrentMode(true) makes the next doReport pass true as the
 * open flag even while openMode(false) is in effect. The override is cleared on every doReport
 * call, so it covers exactly one call.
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

public class RealTimeMode implements IReportMode {

    private static final String TAG = RealTimeMode.class.getCanonicalName();

    private boolean mIsOpen;
    /**
     * One-shot bypass flag, set through setIgnoreCurrentMode and reset at the start of each
     * doReport.
     */
    private boolean isIgnoreCurrentMode;

    public RealTimeMode() {
        isIgnoreCurrentMode = false;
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
            LogUtil.d(TAG, "当前上报模式切换为:即时上报");
        }
    }


    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        // Same as isIgnoreCurrentMode || mIsOpen: with mIsOpen false and the override set, isOpen
        // is true for this call.
        boolean isOpen = isIgnoreCurrentMode ? isIgnoreCurrentMode : mIsOpen;
        // Cleared before the check so the override is spent even when the check returns early; a
        // later call without setIgnoreCurrentMode falls back to mIsOpen.
        isIgnoreCurrentMode = false;
        if (CustomUtil.judgeParamsNull(context, isOpen, "RealTimeMode", modeType(), enableSize)) {
            return;
        }

        if (Constants.isDebug) {
            LogUtil.d(TAG, "执行即时上传");
        }

        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class);
        // Matches modeType(); change both together.
        intentService.putExtra("reportMode", 4);
        ContextUtils.getContext().startService(intentService);
    }

    /**
     * 忽略当前上报模式
     */
    public void setIgnoreCurrentMode(boolean ignoreCurrentMode) {
        this.isIgnoreCurrentMode = ignoreCurrentMode;
    }

    @Override
    public int modeType() {
        return 4;
    }
}
