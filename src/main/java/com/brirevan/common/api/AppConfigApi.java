/*
 * Wraps IAppConfigService, resolved through Router on each call, for the config screen, reading
 * the current config, and setting up a sync SDK. A missing component is only logged as a warning:
 * the void methods then do nothing and getAppConfigInfo returns null. No state is kept here, so
 * any required order between initSyncSDK, enableSyncSDK and checkAndApplyAppConfig is up to the
 * service and its callers.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * App配置文件 Api
 */
public class AppConfigApi {
    private static final String TAG = "AppConfigApi";

    /**
     * 启动App配置页面
     * @param context 上下文
     */
    public static void startAppConfigActivity(Context context) {
        try {
            Router.getService(IAppConfigService.class).startAppConfigActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppConfigActivity fail", e);
        }
    }

    /**
     * 获取当前App配置信息
     * @param context 上下文
     * @return App配置信息类
     */
    public static AppConfigInfo getAppConfigInfo(Context context) {
        // Starts as null so that a missing component yields null; the service's own return value
        // replaces it otherwise, so callers must null-check the result either way.
        AppConfigInfo appConfigInfo = null;
        try {
            appConfigInfo = Router.getService(IAppConfigService.class).getCurrentConfig(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppConfigInfo fail", e);
        }
        return appConfigInfo;
    }

    /**
     * 检查并应用最新App配置文件
     * @param context 上下文
     */
    public static void checkAndApplyAppConfig(Context context) {
        try {
            Router.getService(IAppConfigService.class).checkAndApplyAppConfig(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkAndApplyAppConfig fail", e);
        }
    }

    /**
     * 启用同步SDK
     * @param context 上下文
     */
    public static void enableSyncSDK(Context context) {
        try {
            Router.getService(IAppConfigService.class).enableSyncSDK(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "enableSyncSDK fail", e);
        }
    }

    /**
     * 初始化同步SDK
     * @param context 上下文
     */
    public static void initSyncSDK(Context context) {
        try {
            Router.getService(IAppConfigService.class).initSyncSDK(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initSyncSDK fail", e);
        }
    }
}
