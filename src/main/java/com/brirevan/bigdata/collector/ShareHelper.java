/*
 * Sends query and report commands to the big-data provider by resolving the type of a command Uri,
 * and logs the requesting package first. Both public methods go through sendCommand, which drops
 * the command with a warning when ContextUtils has no context yet.
 */
package com.brirevan.bigdata.collector;

import android.content.Context;

import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.common.utils.UriUtils;
import com.brirevan.log.LogUtil;

/**
 * 通过大数据内容提供者下发查询、上报命令（query_data、report_data 广播的处理）
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    private ShareHelper() {
    }

    /**
     * 打印数据库中的埋点数据
     *
     * @param pkgName 发起查询的组件包名
     */
    public void queryData(String pkgName) {
        sendCommand("query_data", pkgName);
    }

    /**
     * 按当前上报模式立即上报
     *
     * @param pkgName 发起上报的组件包名
     */
    public void reportData(String pkgName) {
        sendCommand("report_data", pkgName);
    }

    private void sendCommand(String command, String pkgName) {
        Context context = ContextUtils.getContext();
        if (context == null) {
            LogUtil.w(TAG, "context is null, " + command + " from " + pkgName + " dropped");
            return;
        }
        LogUtil.i(TAG, command + " from " + pkgName);
        // The type lookup serves only as a trigger; the returned type is ignored.
        context.getContentResolver().getType(UriUtils.getCommandUri(command));
    }
}
