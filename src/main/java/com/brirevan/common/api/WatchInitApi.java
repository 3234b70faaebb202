/*
 * Static facade for IWatchInitService. Offline handling, HTTP reconnect, and clearing of the
 * encryption switch together with the RSA key are each forwarded to the service that Router finds
 * on every call. A missing service is caught as ComponentNotFoundException, logged as a warning
 * under TAG, and the method then returns with nothing done.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @description 手表模块初始化api类
 */
public class WatchInitApi {

    private static final String TAG = "WatchInitApi";

    /**
     * 掉线处理 - 退出手表
     *
     * @param context 上下文
     * @param type  退出原因
     */
    public static void dealOffLine(Context context, int type) {
        // type is passed through unchanged; its meaning is defined by the service.
        try {
            Router.getService(IWatchInitService.class).
                    dealOffLine(context, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealOffLine fail", e);
        }
    }

    /**
     * http服务断开，需要重连服务器
     */
    public static void dealHttpInit() {
        try {
            // Takes no arguments, so how the reconnect is carried out is left wholly to the
            // service.
            Router.getService(IWatchInitService.class).
                    dealHttpInit();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealOffLine fail", e);
        }
    }

    /**
     * 清除加密开关状态并且清除当前用户RSA秘钥
     */
    public static void clearEncSwitchAndRsaPublicKey(Context context) {
        try {
            // If the service is missing, both the switch state and the stored key stay as they
            // were.
            Router.getService(IWatchInitService.class).clearEncSwitchAndRsaPublicKey(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearEncSwitchAndRsaPublicKey fail", e);
        }
    }
}
