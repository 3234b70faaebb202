/*
 * Gives business service proxies the shared context and the HttpManager instance that is obtained
 * from that context when the proxy is constructed.
 */
package com.brirevan.http.business;

import android.content.Context;

import com.brirevan.http.HttpManager;

/**
 * 各业务 *HttpServiceProxy 的基类：通过 httpClient 创建 retrofit 服务
 */
public class HttpServiceProxy {

    protected Context context;

    protected HttpManager httpClient;

    public HttpServiceProxy(Context context) {
        this.context = context;
        this.httpClient = HttpManager.getInstance(context);
    }
}
