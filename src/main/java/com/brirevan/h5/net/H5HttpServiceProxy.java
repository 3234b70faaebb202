/*
 * Wraps the Retrofit H5 calls for the rest of the app. It builds the service from the inherited
 * httpClient and maps each HttpResponse envelope through HttpRxJavaCallback, so callers receive
 * the inner data rather than the envelope. As with Retrofit's RxJava adapter, no request is sent
 * until the returned Observable is subscribed.
 */
package com.brirevan.h5.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.h5.bean.H5ShopMallBean;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * description:h5请求代理类
 */

public class H5HttpServiceProxy extends HttpServiceProxy {

    public H5HttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取所有的h5的灰度url
     */
    public Observable<List<DbH5Site>> getH5GrayUrl(){
        // A new service instance is created on every call, using the client's default base
        // address.
        return httpClient
                .createService(H5HttpService.class)
                .getH5GrayUrl()
                .map(new HttpRxJavaCallback());
    }

    /**
     * 获取灰度升级的url
     *
     * @param version h5的灰度升级版本
     */
    public Observable<List<DbH5Site>> getIncrH5Url(String version) {
        // Same as the full list, except the version string is placed in the URL path.
        return httpClient
                .createService(H5HttpService.class)
                .getIncrH5Url(version)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 获取商城的url
     * @param h5ShopMallBean 获取商城的对象
     */
    public Observable<DbH5Site> getShopMallH5Url(H5ShopMallBean h5ShopMallBean){
        // The only call that names its own base address, taken from
        // DomainManager.getH5ShopMallAddr(), so the shop-mall request goes to a different host
        // than the other two.
        return httpClient
                .createService(DomainManager.getH5ShopMallAddr(), H5HttpService.class)
                .getShopMallH5Url(h5ShopMallBean)
                .map(new HttpRxJavaCallback());
    }
}
