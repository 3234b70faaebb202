/*
 * Registers a cloud service and a cloud token service with the Router, and declares a dependency
 * on the account component. Both objects are built in the constructor, so the registered instances
 * stay the same for the life of the component. The lifecycle callbacks other than configure are
 * empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.ICloudTokenService;
import com.brirevan.component.api.watch.IAccountComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.CloudServiceImpl;
import com.brirevan.component.serviceimpl.CloudTokenServiceImpl;

/**
 * icloud服务组件
 */
public class CloudComponent extends Component {
    /**
     * 云服务
     */
    private ICloudService      cloudService;
    /**
     * 对外提供的获取token的service
     */
    private ICloudTokenService cloudTokenService;

    public CloudComponent() {
        cloudService = new CloudServiceImpl();
        cloudTokenService = new CloudTokenServiceImpl();
    }

    @Override
    public void dependency() {
        // The account component is the only dependency recorded here.
        dependsOn(IAccountComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Each interface maps to its own object, so the token service can be looked up by
        // ICloudTokenService.class without going through the cloud service.
        Router.registerService(ICloudService.class, cloudService);
        Router.registerService(ICloudTokenService.class, cloudTokenService);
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
