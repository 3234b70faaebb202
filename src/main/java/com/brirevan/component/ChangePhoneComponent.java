/*
 * Publishes one change-phone service through the Router. The implementation is built in the
 * constructor, so every configure call registers that same instance. No dependencies are declared,
 * and the other lifecycle callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.changephone.IChangePhoneService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ChangePhoneComponentServiceImpl;

/**
 * 换手机服务的实现
 */
public class ChangePhoneComponent extends Component {
    /**
     * Assigned once in the constructor and never replaced in this class.
     */
    private IChangePhoneService changePhoneService;

    public ChangePhoneComponent() {
        this.changePhoneService = new ChangePhoneComponentServiceImpl();
    }

    @Override
    public void configure(Context context) {
        Router.registerService(IChangePhoneService.class, changePhoneService);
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
