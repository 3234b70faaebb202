/*
 * Publishes the outdoor-activity service through the Router. The implementation is created in the
 * constructor and registered unchanged by configure. No dependencies are declared, and the
 * remaining lifecycle callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.outdooractivity.IOutdoorActivityService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.OutdoorActivityServiceImpl;

/**
 * 户外活动个人服务的实现
 */
public class OutdoorActivityComponent extends Component {
    /**
     * Set once in the constructor and never reassigned in this class.
     */
    private IOutdoorActivityService outdoorActivityService;

    public OutdoorActivityComponent() {
        this.outdoorActivityService = new OutdoorActivityServiceImpl();
    }

    @Override
    public void configure(Context context) {
        // Registering again on a later configure call passes the same object.
        Router.registerService(IOutdoorActivityService.class, outdoorActivityService);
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
