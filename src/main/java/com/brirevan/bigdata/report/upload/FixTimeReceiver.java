/*
 * Turns the fixed-time trigger broadcast into an upload request through ReportAgent, but only
 * while the report mode is 0; other actions and other modes are ignored.
 */
package com.brirevan.bigdata.report.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.report.ReportAgent;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.log.LogUtil;

/**
* description：定时上报方案触发器
*/
public class FixTimeReceiver extends BroadcastReceiver {
    private static final String TAG = "FixTimeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.brirevan.bigdata.action.fixtimetriger".equals(intent.getAction())) {
            // 仅在上报模式 0 下处理定时消息
            if (ReportCondition.getReportModeType() != 0) {
                LogUtil.w(TAG, "0204ff01");
                return;
            }

            if (Constants.isDebug) {
                LogUtil.i(TAG, "收到定时消息，进行上报");
            }

            // Passes type 0 and the configured round limit, which is the same value
            // ReportIntentService uses when an intent carries no limit of its own.
            ReportAgent.doReport(0, ReportCondition.getMaxUploadCount());
        }
    }
}
