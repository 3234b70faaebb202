/*
 * Listens for battery, USB-state and two command broadcasts, and decides when the reporting layer
 * should start, cancel or run a query or report. Battery events start a report only while USB is
 * connected and the level is at least half. Reports are spaced at least ten minutes apart unless
 * the debug switch is on. USB state and the last report time are static, so every instance shares
 * them. The query_data and report_data commands are passed straight to ShareHelper for a package
 * name.
 */
package com.brirevan.bigdata.report.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.ShareHelper;
import com.brirevan.bigdata.report.ReportAgent;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.log.LogUtil;

/**
* description：系统事件接收器（电量、USB 状态及数据查询/上报广播）
*/
public class SystemEventReceiver extends BroadcastReceiver {

    private static final String USB_STATE_ACTION = "android.hardware.usb.action.USB_STATE";

    /**
     * Per-instance flag that makes regist and unregist idempotent, although the lock is taken on
     * the class rather than on the instance.
     */
    private boolean registed;

    /**
     * Last USB state seen; it starts false, so battery events that arrive before any USB broadcast
     * never trigger a report.
     */
    private static boolean usbConnected;

    /**
     * Elapsed-realtime stamp of the last triggered report; zero means no report since boot or
     * since the last USB disconnect.
     */
    private static long reportTime;

    public void regist(Context context) {
        synchronized (SystemEventReceiver.class) {
            if (registed) {
                return;
            }
            // The flag is set inside the lock before registering, so a concurrent second call
            // returns without registering the receiver twice.
            registed = true;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(USB_STATE_ACTION);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this registration delivers the current
        // battery state at once.
        context.registerReceiver(this, intentFilter);

        // 查询/上报命令只收持有本应用广播权限（签名级）的发送方的广播
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("query_data");
        commandFilter.addAction("report_data");
        context.registerReceiver(this, commandFilter, context.getPackageName() + ".receiver.BroadcastPermission", null);

        LogUtil.d("bigdata regist system event receiver");
    }

    public void unregist(Context context) {
        synchronized (SystemEventReceiver.class) {
            if (!registed) {
                return;
            }
            registed = false;
        }
        // One unregisterReceiver call removes both filter registrations made in regist.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.i("bigdata receive action:" + action);

        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            handleBatteryChangedEvent(intent);
        } else if (USB_STATE_ACTION.equals(action)) {
            handleUsbStateEvent(intent);
        } else if ("query_data".equals(action)) {
            // 查询接收方接受数据信息
            triggerQueryData(context, intent.getStringExtra("pkg_name"));
        } else if ("report_data".equals(action)) {
            // 通知接收方上报数据
            triggerReportData(context, intent.getStringExtra("pkg_name"));
        }

    }

    /**
    * 电量变化事件处理
     *
     * @param intent 电量变化广播
    */
    private void handleBatteryChangedEvent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        int level = bundle.getInt(BatteryManager.EXTRA_LEVEL);
        int total = bundle.getInt(BatteryManager.EXTRA_SCALE);

        // 是否触发上报
        float percent = level * 1.0f / total;
        if (percent >= 0.5 && usbConnected && canReport()) {
            String msg = "bigdata usb is connected,current battery percent is:" + percent +
                    ",start report";
            LogUtil.i(msg);
            UploadCollector.recordWhenUploadTrigger(msg,ReportCondition.getReportModeType());
            ReportAgent.notifyReport(ReportCondition.getReportModeType(), 100);
            // Stamping the time after notifying is what makes canReport hold back the next battery
            // event for ten minutes.
            reportTime = SystemClock.elapsedRealtime();
        } else {
            LogUtil.w(
                    "bigdata no trigger upload,battery percent:" + percent +
                            ",usb connected:" + usbConnected + ",can report:" + canReport()
            );
        }
    }

    private boolean canReport() {
        // 10 * 60 * 1000 is 600000 ms, or ten minutes; with reportTime at zero the first report
        // can only happen once ten minutes have passed since boot.
        return DebugSwitch.ON || (SystemClock.elapsedRealtime() - reportTime >= 10 * 60 * 1000);
    }

    /**
    * USB 事件处理方法
     *
     * @param intent 需要处理的广播
    */
    private void handleUsbStateEvent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        boolean connected = bundle.getBoolean("connected");
        // Only a change from connected to disconnected cancels; repeated disconnected events do
        // nothing. Resetting reportTime lets the next connection report without waiting out the
        // interval.
        if (usbConnected && !connected) {
            // USB 从已连接到断开，取消上报
            ReportAgent.cancelReport("bigdata current usb is disconnected,cancel report");
            reportTime = 0;
        }
        usbConnected = connected;
    }

    /**
    * 收到 query_data 广播后，查询指定包名的数据
     *
     * @param context 广播上下文
     * @param pkgName 包名
    */
    private void triggerQueryData(Context context, String pkgName) {
        // A missing or empty pkg_name extra falls back to this app's own package.
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = context.getPackageName();
        }

        LogUtil.i("triggerQueryData pkgName:" + pkgName);

        // 查询上报
        ShareHelper.getInstance().queryData(pkgName);
    }

    /**
    * 收到 report_data 广播后，进行立即上报
     *
     * @param context 广播上下文
     * @param pkgName 组件包名
    */
    private void triggerReportData(Context context, String pkgName) {
        // Same fallback as the query path: with no package name, the app reports its own data.
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = context.getPackageName();
        }

        LogUtil.i("triggerReportData pkgName:" + pkgName);

        //立即上报
        ShareHelper.getInstance().reportData(pkgName);
    }

}
