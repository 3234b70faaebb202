/*
 * Answers whether a mode's doReport should return early, checking the context, the open flag and
 * the report reason in that order.
 */
package com.brirevan.bigdata.report.util;

import android.content.Context;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.log.LogUtil;

/**
 * 上报模式共用的检查
 */
public class CustomUtil {

    private static final String TAG = "CustomUtil";

    private CustomUtil() {
    }

    /**
     * 判断本次上报是否应当跳过
     *
     * @param context    上下文
     * @param isOpen     上报模式是否开启
     * @param modeName   模式名称，仅用于日志
     * @param modeType   模式类型
     * @param reportMode 本次上报原因（上报模式编号），与模式类型不一致时不上报
     * @return true 表示跳过本次上报
     */
    public static boolean judgeParamsNull(Context context, boolean isOpen, String modeName, int modeType,
                                          int reportMode) {
        // The first failing check decides, so a null context is reported even for a closed mode.
        if (context == null) {
            LogUtil.w(TAG, modeName + ": context is null");
            return true;
        }
        if (!isOpen) {
            if (Constants.isDebug) {
                LogUtil.d(TAG, modeName + "未开启");
            }
            return true;
        }
        // Example: FixedTimeMode (type 0) called with reportMode 3 is skipped. Unlike the
        // closed-mode message, this mismatch is logged even outside debug builds.
        if (reportMode != modeType) {
            LogUtil.d(TAG, modeName + ": report mode " + reportMode + " does not match mode type " + modeType);
            return true;
        }
        return false;
    }
}
