/*
 * Implements the forgotten-number service by passing every call straight to an HTTP proxy built
 * once per instance. The proxy's Observables come back unchanged, so callers own subscription and
 * threading. Callers normally get an instance through getIForgetService, which asks ServiceFactory
 * for it by class rather than calling the constructor.
 */
package com.brirevan.watch.service.iforget.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.net.watch.http.iforget.IForgetHttpServiceProxy;
import com.brirevan.watch.service.iforget.IForgetService;

import rx.Observable;

public class IForgetServiceImpl extends BusinessService implements IForgetService {

    private IForgetHttpServiceProxy iForgetHttpProxy;

    public IForgetServiceImpl(Context context) {
        super(context);
        // Uses the inherited context field rather than the argument, which relies on
        // super(context) having already run.
        this.iForgetHttpProxy = new IForgetHttpServiceProxy(this.context);
    }

    /**
     * The cast relies on the factory returning an instance of the class it was asked for.
     */
    public static IForgetService getIForgetService(Context context) {
        return (IForgetService) ServiceFactory.getBusinessService(context, IForgetServiceImpl.class);
    }

    @Override
    public Observable<String> getIForgetNumberSwitch() {
        return iForgetHttpProxy.getIForgetNumberSwitch();
    }

    @Override
    public Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam param) {
        return iForgetHttpProxy.checkForgetNumberValidate(param);
    }

    @Override
    public Observable<String> checkApplyNumberValidate(ApplyParam param) {
        return iForgetHttpProxy.checkApplyNumberValidate(param);
    }

}
