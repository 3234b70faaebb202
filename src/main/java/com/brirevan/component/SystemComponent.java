/*
 * Publishes three system services through the Router: system time, app constants and app switch.
 * All three are constructed in the component's constructor and registered one after another in
 * configure under their interface types. No dependencies are declared, and the other lifecycle
 * callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.system.IAppConstantService;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppConstantServiceImpl;
import com.brirevan.component.serviceimpl.AppSwitchServiceImpl;
import com.brirevan.component.serviceimpl.SystemTimeServiceImpl;

/**
 * 系统组件，注册系统时间、App常量和App开关服务
 */
public class SystemComponent extends Component {
    /**
     * Despite its broader name, this field holds the ISystemTimeService implementation.
     */
    private ISystemTimeService systemService;
    private IAppConstantService appConstantService;
    private IAppSwitchService appSwitchService;

    /**
     * Building all three objects here means they exist before configure runs, and they are never
     * replaced.
     */
    public SystemComponent() {
        this.systemService = new SystemTimeServiceImpl();
        this.appConstantService = new AppConstantServiceImpl();
        this.appSwitchService = new AppSwitchServiceImpl();
    }

    @Override
    public void configure(Context context) {
        // Each line maps one interface class to its matching instance; calling configure again
        // registers the same three objects.
        Router.registerService(ISystemTimeService.class, systemService);
        Router.registerService(IAppConstantService.class, appConstantService);
        Router.registerService(IAppSwitchService.class, appSwitchService);
    }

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
