/*
 * Publishes the watch app management service. A single WatchAppManagerServiceImpl is built when
 * the component is constructed, and configure registers it with Router under
 * IWatchAppManagerService.class. That registration is the component's only behaviour, since every
 * other hook is empty and holds nothing to clear.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.watchappmanager.IWatchAppManagerService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WatchAppManagerServiceImpl;

/**
 * 应用管理模块组件
 */
public class WatchAppManagerComponent extends Component {

    private IWatchAppManagerService watchAppManagerService = new WatchAppManagerServiceImpl();

    @Override
    public void execute() {

    }

    @Override
    public void configure(Context context) {
        Router.registerService(IWatchAppManagerService.class, watchAppManagerService);
    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void accountInit(Object object) {

    }

    @Override
    public void accountLogout(Object object) {

    }
}
