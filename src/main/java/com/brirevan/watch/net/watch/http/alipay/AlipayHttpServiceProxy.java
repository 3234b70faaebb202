package com.brirevan.watch.net.watch.http.alipay;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

/**
 * Unlike the account proxy, this one binds the service to DomainManager.getGameAddr() through
 * createService(String, Class) instead of the default address.
 */
public class AlipayHttpServiceProxy extends HttpServiceProxy {

    public AlipayHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> getMobileSign() {
        return httpClient
                .createService(DomainManager.getGameAddr(), AlipayHttpService.class)
                .getMobileSign()
                .map(new HttpRxJavaCallback());
    }

}
