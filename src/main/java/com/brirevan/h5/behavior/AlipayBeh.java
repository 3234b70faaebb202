/*
 * Counts one statistics event for the Alipay page, filed under the module "alipay".
 */
package com.brirevan.h5.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * Statistics of the watch's Alipay page.
 */
public class AlipayBeh {

    private static final String MODULE_DETAIL = "alipay";

    /**
     * This event name is counted once per call, with no extra values attached.
     */
    private static final String CHECK_ALIPAY = "alipayCheckInstalled";

    /**
     * The page asked whether Alipay is installed.
     */
    public static void checkAlipayEvent(Context context) {
        BehaviorUtil.countEvent(context, CHECK_ALIPAY, MODULE_DETAIL);
    }
}
