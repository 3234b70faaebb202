/*
 * Bridges the app-config service interface to DebugProvider for the config screen and to the
 * ConfigServiceImpl singleton for everything else. The singleton is fetched with the given Context
 * on each call to read the current config, check and apply it, and set up and enable the sync SDK.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.settings.debug.DebugProvider;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;

/**
 * 类描述：debug页面的service代理类
 */
public class AppConfigServiceImpl implements IAppConfigService{

    @Override
    public void startAppConfigActivity(Context context) {
        DebugProvider.openAppConfig(context);
    }

    @Override
    public AppConfigInfo getCurrentConfig(Context context) {
        return ConfigServiceImpl.getInstance(context).getCurrentConfig();
    }

    @Override
    public void checkAndApplyAppConfig(Context context) {
        ConfigServiceImpl.getInstance(context).checkAndApplyAppConfig();
    }

    @Override
    public void initSyncSDK(Context context) {
        ConfigServiceImpl.getInstance(context).initSyncSDK();
    }

    @Override
    public void enableSyncSDK(Context context) {
        ConfigServiceImpl.getInstance(context).enableSyncSDK();
    }
}
