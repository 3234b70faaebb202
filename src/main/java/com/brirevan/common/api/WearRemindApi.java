/*
 * Static facade for the wear remind feature. Opening its main and open screens, building the main
 * screen intent, and handling wear record IM messages are each forwarded to the IWearRemindService
 * that Router resolves on each call. A failed lookup is caught as ComponentNotFoundException and
 * logged as a warning; void methods then return with nothing done.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.wearremind.IWearRemindService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @description 穿戴提醒模块的api（对外）
 */
public class WearRemindApi {

    public static final String TAG = "WearRemindApi";

    /**
     * 启动穿戴提醒主页面
     * @param context   上下文
     */
    public static void startWearMainActivity(Context context) {
        try {
            Router.getService(IWearRemindService.class).startWearMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWatchWiFiMainActivity fail", e);
        }
    }

    /**
     * 启动穿戴提醒开通页面
     * @param context   上下文
     */
    public static void startWearOpenActivity(Context context) {
        try {
            Router.getService(IWearRemindService.class).startWearOpenActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWatchWiFiMainActivity fail", e);
        }
    }

    /**
     * 获取穿戴提醒主页面意图
     *
     * @param context 上下文
     * @return 意图
     */
    public static Intent getWearMainActivityIntent(Context context) {
        // Left null when the service is missing, so the caller must check it before use.
        Intent intent = null;
        try {
            intent = Router.getService(IWearRemindService.class).
                    getWearMainActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWearMainActivityIntent fail", e);
        }

        return intent;
    }

    /**
     * 处理穿戴提醒记录
     *
     * @param context   上下文
     * @param imMessage IM数据
     */
    public static void handleWearRecord(Context context, ImMessage imMessage) {
        try {
            // Context comes first here, unlike the message-first order used by the IM handlers in
            // WatchAppManagerApi and WatchWiFiApi.
            Router.getService(IWearRemindService.class).handleWearRecord(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handleWearRecord fail", e);
        }
    }
}
