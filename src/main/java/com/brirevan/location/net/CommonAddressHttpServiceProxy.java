/*
 * Exposes the common-address endpoints of CommonAddressHttpService to callers as unwrapped RxJava
 * Observables. Each method asks the inherited httpClient for the Retrofit service bound to
 * DomainManager.getLocationAddr(), calls the matching endpoint with its arguments unchanged, and
 * maps the response through HttpRxJavaCallback. The address is read again on every call, so each
 * request uses whatever location domain DomainManager returns at that moment. With Retrofit's
 * RxJava adapter, the request is sent only when a caller subscribes to the returned Observable.
 */
package com.brirevan.location.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.PassWordCheckParm;

import rx.Observable;

/**
 * 常用地址接口代理类
 *
 */
public class CommonAddressHttpServiceProxy extends HttpServiceProxy {

    /**
     * Only passes the context to the superclass; httpClient is not declared in this class, so it
     * is inherited through HttpServiceProxy.
     */
    public CommonAddressHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取常用地址
     */
    public Observable<NetCommonAddress> getCommonAddress(String watchId) {
        // map with HttpRxJavaCallback turns the HttpResponse wrapper into its payload type,
        // which is why the proxy returns Observable<NetCommonAddress> rather than the wrapped
        // response.
        return httpClient.createService(DomainManager.getLocationAddr(), CommonAddressHttpService.class).
                getCommonAddress(watchId).map(new HttpRxJavaCallback());
    }

    /**
     * 发送常用地址
     */
    public Observable<CommonAddressBean> sendCommonAddress(CommonAddressBean commonAddressBean) {
        // The result is the CommonAddressBean parsed from the response, not the argument that was
        // sent.
        return httpClient.createService(DomainManager.getLocationAddr(), CommonAddressHttpService.class).
                sendCommonAddress(commonAddressBean).map(new HttpRxJavaCallback());
    }

    /**
     * 修改常用地址
     */
    public Observable<String> updateCommonAddress(CommonAddressBean commonAddressBean) {
        // Sends the whole bean with PUT to the same path that sendCommonAddress uses with POST, so
        // only the HTTP method separates update from create.
        return httpClient.createService(DomainManager.getLocationAddr(), CommonAddressHttpService.class).
                updateCommonAddress(commonAddressBean).map(new HttpRxJavaCallback());
    }

    /**
     * 删除常用地址
     */
    public Observable<String> deleteCommonAddress(String watchId, Long addressId) {
        // Both ids go into the URL path, so neither may be null, because Retrofit rejects a null
        // @Path value.
        return httpClient.createService(DomainManager.getLocationAddr(), CommonAddressHttpService.class).
                deleteCommonAddress(watchId,addressId).map(new HttpRxJavaCallback());
    }

    /**
     * 验证密码
     */
    public Observable<String> verifyPassword(PassWordCheckParm checkParam) {
        // Posts the PassWordCheckParm as the checkCode request body and yields the String payload.
        return httpClient.createService(DomainManager.getLocationAddr(), CommonAddressHttpService.class).
                verifyPassword(checkParam).map(new HttpRxJavaCallback());
    }
}
