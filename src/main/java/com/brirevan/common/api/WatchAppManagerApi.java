/*
 * Static facade that forwards watch app manager requests to the IWatchAppManagerService looked up
 * through Router on each call. Each method passes its arguments on unchanged. If the lookup throws
 * ComponentNotFoundException, a warning is logged under TAG and the method returns with nothing
 * done, while any other exception reaches the caller.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 手表应用管理模块的对外api
 */
public class WatchAppManagerApi {

    public static final String TAG = "WatchAppManagerApi";

    /**
     * 获取并存储手表ai广场列表(同步）
     * @param context       上下文
     * @param watchId       手表id
     */
    public static void getNetAndStoreAppManagerListSync(Context context, String watchId) {
        // The public method name differs from the service method it calls,
        // getAndStoreNetAppManagerList, and the log text uses the service name.
        try {
            Router.getService(IWatchAppManagerService.class).
                    getAndStoreNetAppManagerList(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getNetAndStoreAppManagerList fail", e);
        }
    }

    /**
     * 启动手表应用管理主页面
     * @param context       上下文
     */
    public static void startWatchAppManagerMainActivity(Context context) {
        try {
            Router.getService(IWatchAppManagerService.class).
                    startWatchAppManagerMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWatchAppManagerMainActivity fail", e);
        }
    }

    /**
     * 处理ai广场数据
     * @param imMessage     IM数据
     * @param context       上下文
     */
    public static void handlerAppManager(ImMessage imMessage, Context context) {
        try {
            // Arguments keep the order the service expects, message first, then context.
            Router.getService(IWatchAppManagerService.class).
                    handlerAppManagerData(imMessage, context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerAppManager fail", e);
        }
    }

    /**
     * 启动创建手表功能禁用的活动
     */
    public static void startFunctionForbidActivity(Context context, Intent intent) {
        try {
            // The Intent is passed on as is; this class neither builds it nor reads it.
            Router.getService(IWatchAppManagerService.class).
                    startFunctionForbidActivity(context, intent);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startFunctionForbidActivity fail", e);
        }
    }
}
