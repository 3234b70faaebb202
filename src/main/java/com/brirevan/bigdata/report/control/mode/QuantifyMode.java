/*
 * Quantity-based report mode: initMode reads the first config entry, parses it to a long with
 * ReportCondition.DEFAULT_REPORT_QUANTITY as fallback, and stores it through
 * ReportCondition.setReportQuantity. The quantity in ReportCondition changes only when initMode
 * runs. doReport, once open and past the CustomUtil check, starts ReportIntentService with the
 * per-upload maximum and a start tag instead of a reportMode code.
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

public class QuantifyMode implements IReportMode {

    private static final String TAG = QuantifyMode.class.getCanonicalName();

    /**
     * Last parsed quantity; only read by saveConfig.
     */
    private long modeValue;
    private boolean mIsOpen;

    public QuantifyMode() {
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
        // Requires getConfig() to return at least one element; index 0 on an empty array throws.
        initMode(getQuantify(config.getConfig()[0]));

        if (Constants.isDebug) {
            LogUtil.d(TAG, "当前上报模式切换为:定量上报");
        }
    }

    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        // save check
        if (CustomUtil.judgeParamsNull(context, mIsOpen, "QuantifyMode", modeType(), enableSize)) {
            return;
        }
        LogUtil.d(TAG, "bigdata执行定量上传");
        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class); // uploader

        // Unlike the other modes, no reportMode extra is sent; the service receives everyUploadMax
        // and the start_upload tag.
        intentService.putExtra("max_upload_count", everyUploadMax);
        intentService.putExtra("upload_tag", "start_upload");

        ContextUtils.getContext().startService(intentService);
    }

    private void initMode(long quantify) {
        modeValue = quantify;
        saveConfig();
    }

    /**
     * Parses through the string form: Long 500 or "500" gives 500, null gives the default, and
     * "abc" or 1.5 fail parsing and return the default.
     */
    private long getQuantify(Object value) {
        long quantify = ReportCondition.DEFAULT_REPORT_QUANTITY;
        if (value != null) {
            try {
                quantify = (Long.parseLong(value + ""));
            } catch (Exception e) {
                return ReportCondition.DEFAULT_REPORT_QUANTITY; //  default
            }
        }
        return quantify;
    }

    private void saveConfig() {
        // Pushes the value into ReportCondition so the stored quantity follows the latest
        // initMode.
        ReportCondition.setReportQuantity(modeValue);
    }

    @Override
    public int modeType() {
        return 3;
    }

}
