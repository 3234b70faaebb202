/*
 * Logs the outcome of the SDK key check broadcast. onReceive logs the action string, then adds a
 * message for each of three known actions: a key check failure with its error code, a key check
 * success, or a network error. A null action is logged and ignored, and any other action gets only
 * the first log line.
 */
package com.brirevan.watch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;

/**
 * 百度地图SDK APIkey验证 监听器
 */
public class BDSDKInitReceiver extends BroadcastReceiver {
    public static String TAG = "BDSDKInitReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "SDKReceiver action: " + action);
        if (action == null) {
            LogUtil.d(TAG, "SDKReceiver: action is null");
            return;
        }
        switch (action) {
            case "permission check error":
                // The error code comes from the "error_code" extra and is logged as 0 when the
                // extra is absent.
                LogUtil.d(TAG, "SDKReceiver key 验证出错! 错误码 :" + intent.getIntExtra("error_code", 0)
                        + " ; 请在 AndroidManifest.xml 文件中检查 key 设置");
                break;
            case "permission check ok":
                LogUtil.d(TAG, "SDKReceiver key 验证成功! 功能可以正常使用");
                break;
            case "network error":
                LogUtil.d(TAG, "SDKReceiver 网络出错");
                break;
            default:
                break;
        }
    }
}
