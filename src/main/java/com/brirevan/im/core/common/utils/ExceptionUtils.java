/*
 * Routes error reports to LogUtil.e; each overload passes its arguments through unchanged, and the
 * Throwable-only form logs under this class's own tag. Nothing is rethrown.
 */
package com.brirevan.im.core.common.utils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Reports states that should not happen. They are logged as errors and the caller goes on.
 */
public class ExceptionUtils {

    private static final String TAG = LogTag.tag("ExceptionUtils");

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        LogUtil.e(tag, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LogUtil.e(tag, msg, throwable);
    }

    public static void e(Throwable throwable) {
        LogUtil.e(TAG, throwable);
    }
}
