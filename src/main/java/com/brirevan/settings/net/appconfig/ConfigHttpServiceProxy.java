/*
 * Wraps ConfigHttpService. getDomainList builds the Retrofit service against
 * DomainManager.getServerUrl() on every call, then maps the HttpResponse wrapper to its domain
 * list through HttpRxJavaCallback.
 */
package com.brirevan.settings.net.appconfig;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.settings.bean.appconfig.ServerDomain;

import java.util.List;

import rx.Observable;

/**
 * 配置类http服务代理
 *
 */
public class ConfigHttpServiceProxy extends HttpServiceProxy {

    public ConfigHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取域名列表
     *
     * @return 域名列表
     */
    public Observable<List<ServerDomain>> getDomainList() {
        // The request is sent only when the returned Observable is subscribed.
        return httpClient.createService(DomainManager.getServerUrl(), ConfigHttpService.class)
                .getDomainList()
                .map(new HttpRxJavaCallback<List<ServerDomain>>());
    }
}
