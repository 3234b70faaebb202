/*
 * Forwards outdoor activity requests to IOutdoorActivityService, which is looked up through Router
 * on each call. If the lookup throws ComponentNotFoundException, the method logs a warning and
 * returns with nothing done.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class OutdoorActivityApi {
    private static final String TAG = "OutdoorActivityApi";

    /**
     * 启动"户外活动"页面
     */
    public static void startOutdoorMainActivity(Context context) {
        try {
            // Only ComponentNotFoundException is caught, so an exception thrown inside the service
            // itself still reaches the caller.
            Router.getService(IOutdoorActivityService.class).startOutdoorMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startOutdoorMainActivity fail", e);
        }
    }

    /**
     * 处理米话
     */
    public static void handlerImMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(IOutdoorActivityService.class).handlerImMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerImMessage fail", e);
        }
    }

}
