package com.brirevan.watch.net.watch.http.httpdns;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HttpDnsInfoServiceProxy extends HttpServiceProxy {

    public HttpDnsInfoServiceProxy(Context context) {
        super(context);
    }

    /**
     * Unlike the other proxies here, this one also applies subscribeOn(Schedulers.io()) after
     * unwrapping, so the scheduler is set in the proxy and callers do not need to set it.
     */
    public Observable<HttpDnsInfo> getHttpDnsInfo() {
        return httpClient.createService(HttpDnsInfoService.class)
                .getHttpDnsInfo()
                .map(new HttpRxJavaCallback<HttpDnsInfo>())
                .subscribeOn(Schedulers.io());
    }
}
