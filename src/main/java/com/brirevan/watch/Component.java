/*
 * Registers the feature component API interfaces with the routing framework at startup and then
 * initializes the router. registerComponents is the only entry point: it makes twenty
 * registerComponent calls in a row, each passing one interface class. Only after all of them does
 * Router.init run, with the application context and the time taken on entry.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.component.api.changephone.IChangePhoneComponent;
import com.brirevan.component.api.contact.IContactComponent;
import com.brirevan.component.api.h5.IH5Component;
import com.brirevan.component.api.icloud.ICloudComponent;
import com.brirevan.component.api.imphone.IImPhoneComponent;
import com.brirevan.component.api.location.ILocationComponent;
import com.brirevan.component.api.moduleswitch.IModuleSwitchComponent;
import com.brirevan.component.api.msgrecord.IMsgRecordComponent;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityComponent;
import com.brirevan.component.api.photodial.IPhotoDialComponent;
import com.brirevan.component.api.powerrankings.IPowerRankingsComponent;
import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenComponent;
import com.brirevan.component.api.settings.IAppSettingComponent;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.system.ISystemComponent;
import com.brirevan.component.api.videocall.IVideoCallComponent;
import com.brirevan.component.api.watch.IAccountComponent;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerComponent;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.api.wearremind.IWearRemindComponent;
import com.brirevan.component.core.Router;

/**
 * description 组件注册控制类
 */
public class Component {

    /**
     * 注册所有组件
     * @param context
     */
    public static void registerComponents(Context context) {
        // This is taken before any registration, so the startTime handed to Router.init also
        // covers the time spent registering.
        long startTime = System.currentTimeMillis();
        // 注册各个组件的 API 到路由框架
        Router.registerComponent(IAccountComponent.class);
        Router.registerComponent(ICloudComponent.class);
        Router.registerComponent(IShareComponent.class);
        Router.registerComponent(IAppSettingComponent.class);
        Router.registerComponent(IH5Component.class);
        Router.registerComponent(ISystemComponent.class);
        Router.registerComponent(ILocationComponent.class);
        Router.registerComponent(IImPhoneComponent.class);
        Router.registerComponent(IWatchWiFiComponent.class);
        Router.registerComponent(IWatchAppManagerComponent.class);
        Router.registerComponent(IPowerRankingsComponent.class);
        Router.registerComponent(IMsgRecordComponent.class);
        Router.registerComponent(IOutdoorActivityComponent.class);
        Router.registerComponent(IVideoCallComponent.class);
        Router.registerComponent(IContactComponent.class);
        Router.registerComponent(IWearRemindComponent.class);
        Router.registerComponent(IPhotoDialComponent.class);
        Router.registerComponent(IModuleSwitchComponent.class);
        Router.registerComponent(IChangePhoneComponent.class);
        // This is the last registration before init. A component registered after Router.init
        // would not be among those init handles, so any new interface belongs above this point.
        Router.registerComponent(IRealtimeForbiddenComponent.class);
        // 处理之前注册的各个组件的调用
        Router.init(context.getApplicationContext(), startTime);
    }

}
