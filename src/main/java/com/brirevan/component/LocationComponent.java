/*
 * Registers the location service with the Router and declares dependencies on the account and IM
 * phone components. The service is made by a field initialiser, so configure always registers the
 * same instance. All other lifecycle callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.imphone.IImPhoneComponent;
import com.brirevan.component.api.location.ILocationService;
import com.brirevan.component.api.watch.IAccountComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.LocationServiceImpl;

/**
 * 定位的实现
 */
public class LocationComponent extends Component {
    private ILocationService mLocationService = new LocationServiceImpl();

    @Override
    public void dependency() {
        // Neither dependency is used directly in this class; both are only declared.
        dependsOn(IAccountComponent.class);
        dependsOn(IImPhoneComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Configure does nothing except this registration.
        Router.registerService(ILocationService.class, mLocationService);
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
