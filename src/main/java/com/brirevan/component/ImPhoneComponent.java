/*
 * Publishes the IM phone service and its receiver service through the Router. Both are created by
 * field initialisers when the component object is constructed, so they exist before configure
 * runs. No dependencies are declared, and the lifecycle callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ImPhoneReceiverServiceImpl;
import com.brirevan.component.serviceimpl.ImPhoneServiceImpl;

/**
 * 对外提供im 音频服务的组件
 *
 */
public class ImPhoneComponent extends Component {
    /**
     * Field initialisers run before any constructor body, so both services are ready as soon as
     * the object exists.
     */
    private IImPhoneService          mIImPhoneService = new ImPhoneServiceImpl();
    private IImPhoneReceiverService mIImPhoneReceiverService = new ImPhoneReceiverServiceImpl();

    @Override
    public void configure(Context context) {
        // The two interfaces are registered under separate keys, each resolving to its own
        // implementation.
        Router.registerService(IImPhoneService.class,mIImPhoneService);
        Router.registerService(IImPhoneReceiverService.class,mIImPhoneReceiverService);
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
