/*
 * Starts a behavior-data upload on a new background thread whenever a broadcast with this
 * receiver's report action arrives, so onReceive returns without waiting; other actions are
 * ignored.
 */
package com.brirevan.watch.receiver.bigdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.log.LogUtil;

public class BigDataReportReceiver extends BroadcastReceiver {
    public static final String BIG_DATA_REPORT_ACTION = "com.brirevan.watch.receiver.bigdata.report";
    private static final String TAG = "BigDataReportReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "执行上报大数据广播");
        // Calling equals on the constant also turns a null action into a plain mismatch.
        if (!BIG_DATA_REPORT_ACTION.equals(intent.getAction())) {
            return;
        }
        // A separate thread is started for every matching broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BehaviorCollector.getInstance().realTime2Upload();
            }
        }).start();
    }
}
