/*
 * Declares the dynamic app configuration API: opening its screen, reading the current
 * AppConfigInfo, checking for and applying configuration updates, and two separate sync SDK calls
 * for init and enable, each given a Context.
 */
package com.brirevan.component.api.settings;

import android.content.Context;

import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;

/**
 * 打开动态配置页面
 */
public interface IAppConfigService {

    /**
     * 打开app1.0动态配置页面
     * @param context
     */
    void startAppConfigActivity(Context context);

    /**
     * 获取当前配置
     * @param context
     * @return
     */
    AppConfigInfo getCurrentConfig(Context context);

    /**
     * 检查配置更新
     * @param context
     */
    void checkAndApplyAppConfig(Context context);

    void enableSyncSDK(Context context);


    void initSyncSDK(Context context);
}
