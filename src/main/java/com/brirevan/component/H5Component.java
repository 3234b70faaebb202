/*
 * Makes the H5 service available through the Router and declares a dependency on the account
 * component. The service is built once in the constructor, and apart from configure every
 * lifecycle callback is empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.watch.IAccountComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.H5ServiceImpl;

/**
 * H5组件对外提供的服务
 */
public class H5Component extends Component {
    private IH5Service h5Service;

    public H5Component() {
        h5Service = new H5ServiceImpl();
    }

    @Override
    public void dependency() {
        // The account component is the sole recorded dependency.
        dependsOn(IAccountComponent.class);
    }

    @Override
    public void configure(Context context) {
        // The same instance is registered again on each configure call.
        Router.registerService(IH5Service.class, h5Service);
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
