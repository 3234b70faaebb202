/*
 * Exposes the mobile sign request as an AlipayService by forwarding to an AlipayHttpServiceProxy
 * built from the Context in the constructor. Instances come from ServiceFactory, since the
 * constructor is private.
 */
package com.brirevan.watch.service.alipay;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.http.alipay.AlipayHttpServiceProxy;

import rx.Observable;

public class AlipayServiceImpl extends BusinessService implements AlipayService {

    private AlipayHttpServiceProxy httpServiceProxy;

    private AlipayServiceImpl(Context context) {
        super(context);
        httpServiceProxy = new AlipayHttpServiceProxy(context);
    }

    /**
     * Entry point for callers, returning the instance ServiceFactory keeps for this class.
     */
    public static AlipayService getAlipayService(Context context) {
        return (AlipayService) ServiceFactory.getBusinessService(context, AlipayServiceImpl.class);
    }


    @Override
    public Observable<Object> getMobileSign() {
        return httpServiceProxy.getMobileSign();
    }
}
