/*
 * Wraps the constant endpoints so callers get plain AppConstantData observables. Each call builds
 * an AppConstantHttpService against the DomainManager server URL, invokes the endpoint, and maps
 * the HttpResponse wrapper to its payload with HttpRxJavaCallback.
 */
package com.brirevan.system.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

public class AppConstantHttpServiceProxy extends HttpServiceProxy {

    public AppConstantHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取单个key的配置文件
     */
    public Observable<AppConstantData> getAppConstantData(String strKey){
        // The server URL is read and the service is created inside every call, so each request
        // uses whatever DomainManager returns at that moment.
        return httpClient.createService(DomainManager.getServerUrl(), AppConstantHttpService.class)
                .getAppConstantData(strKey)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 获取多个配置文件
     */
    public Observable<List<AppConstantData>> getAppConstantDataList(List<String> strKeys){
        return httpClient.createService(DomainManager.getServerUrl(), AppConstantHttpService.class)
                .getAppConstantDataList(strKeys)
                .map(new HttpRxJavaCallback());
    }
}
