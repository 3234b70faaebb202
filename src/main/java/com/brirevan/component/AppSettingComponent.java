/*
 * Registers six settings-related services with the Router and declares a dependency on the account
 * component. configure creates each implementation only if its field is still null, so a later
 * call reuses the same objects and registers them again. Three implementations receive the Context
 * passed to the first configure call, and three take no arguments. The account, clear and process
 * lifecycle callbacks are empty, so the component's only job is to publish these services.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.IAppSafeCheckService;
import com.brirevan.component.api.settings.IAppSettingService;
import com.brirevan.component.api.settings.IAppUpdateService;
import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.api.settings.ILogUploadService;
import com.brirevan.component.api.watch.IAccountComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppConfigServiceImpl;
import com.brirevan.component.serviceimpl.AppSafeCheckImpl;
import com.brirevan.component.serviceimpl.AppSettingServiceImpl;
import com.brirevan.component.serviceimpl.AppUpdateServiceImpl;
import com.brirevan.component.serviceimpl.DebugServiceImpl;
import com.brirevan.component.serviceimpl.LogUploadServiceImpl;

/**
 * 手表App设置组件
 */
public class AppSettingComponent extends Component {
    /**
     * 手表APP设置服务
     */
    private IAppSettingService        settingService;

    /**
     * 手表APP升级服务
     */
    private IAppUpdateService updateService;

    /**
     * 日志上传服务
     */
    private ILogUploadService logUpLoadService;

    /**
     * APP设置上传服务
     */
    private IAppConfigService appConfigService;

    /**
     * 调试日志服务
     */
    private IDebugService    debugService;

    /**
     * 系统安全检查服务
     */
    private IAppSafeCheckService appSafeCheckService;

    @Override
    public void dependency() {
        // IAccountComponent is the only dependency this component records through dependsOn.
        dependsOn(IAccountComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Each null check makes creation happen only once, so any Context held by these services
        // comes from the first configure call, not from later calls.
        if (settingService == null) {
            settingService = new AppSettingServiceImpl(context);
        }

        if (updateService == null) {
            updateService = new AppUpdateServiceImpl(context);
        }

        if (logUpLoadService == null) {
            logUpLoadService = new LogUploadServiceImpl(context);
        }

        if (appConfigService == null) {
            // This constructor and the next two take no Context, unlike the three above.
            appConfigService = new AppConfigServiceImpl();
        }

        if (debugService == null) {
            debugService = new DebugServiceImpl();
        }

        if (appSafeCheckService == null) {
            appSafeCheckService = new AppSafeCheckImpl();
        }
        // Registration runs on every configure call, even when the instances already existed, and
        // maps each interface class to its implementation.
        Router.registerService(IAppSettingService.class, settingService);
        Router.registerService(IAppUpdateService.class, updateService);
        Router.registerService(ILogUploadService.class, logUpLoadService);
        Router.registerService(IAppConfigService.class, appConfigService);
        Router.registerService(IDebugService.class, debugService);
        Router.registerService(IAppSafeCheckService.class, appSafeCheckService);
    }

    /**
     * This callback and every one after it do nothing here.
     */
    @Override
    public void accountInit(Object data) {

    }

    @Override
    public void accountLogout(Object data) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
