/*
 * Sends a page's statistics through H5Util. Performance text is parsed into H5ItemPerformanceBean
 * first, and text that cannot be parsed is still sent as an "h5BigData" event so it is not lost.
 */
package com.brirevan.h5.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;

/**
 * Statistics of the web pages: time spent on a page and load performance.
 */
public class H5Beh {

    /**
     * Reports the time spent on a page; the page id names it.
     */
    public static void uploadWebViewKeepTime(Context context, long startTime, long endTime, String pageId) {
        // The whole computation and reporting happen inside H5Util; this method only forwards.
        H5Util.uploadWebViewKeepTime(context, startTime, endTime, pageId);
    }

    /**
     * Reports a page's performance data (the JSON the page sent); text that is not such data is
     * reported as an error of the page.
     */
    public static void uploadPerformanceData(Context context, String data) {
        // A null result takes the error branch below, so bad input is reported instead of thrown.
        H5ItemPerformanceBean bean = JSONUtil.fromJSON(data, H5ItemPerformanceBean.class);
        if (bean != null) {
            H5Util.uploadPerformance(context, bean);
        } else {
            HashMap<String, String> extra = new HashMap<>(1);
            // String.valueOf turns null data into the text "null" rather than failing.
            extra.put("error", String.valueOf(data));
            BehaviorUtil.customEvent(context, "h5BigData", extra);
        }
    }
}
