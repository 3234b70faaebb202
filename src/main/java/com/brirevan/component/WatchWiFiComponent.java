/*
 * Registers the watch WiFi services with Router. Three implementation objects, created along with
 * the component, are registered in configure under IWatchWiFiService, IWatchWiFiListService and
 * IWatchAroundWiFiService respectively. No other hook does anything, so the component has no state
 * to reset in clearAll or on account changes.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.watchwifi.IWatchAroundWiFiService;
import com.brirevan.component.api.watchwifi.IWatchWiFiListService;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WatchAroundWiFiServiceImpl;
import com.brirevan.component.serviceimpl.WatchWiFiListServiceImpl;
import com.brirevan.component.serviceimpl.WatchWiFiServiceImpl;

/**
 * 手表连接WiFi模块组件
 */
public class WatchWiFiComponent extends Component {

    private IWatchWiFiService watchWiFiService = new WatchWiFiServiceImpl();

    private IWatchWiFiListService watchWiFiListService = new WatchWiFiListServiceImpl();

    private IWatchAroundWiFiService watchAroundWiFiService = new WatchAroundWiFiServiceImpl();

    @Override
    public void configure(Context context) {
        // Each interface is bound to its own object. The three calls pass independent arguments,
        // and the context argument is unused.
        Router.registerService(IWatchWiFiService.class, watchWiFiService);
        Router.registerService(IWatchWiFiListService.class, watchWiFiListService);
        Router.registerService(IWatchAroundWiFiService.class, watchAroundWiFiService);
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

    @Override
    public void execute() {

    }
}
