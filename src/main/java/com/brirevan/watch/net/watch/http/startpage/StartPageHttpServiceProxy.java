/*
 * Unwraps StartPageHttpService: getStartPageParams creates the service from the inherited
 * httpClient, issues the GET and maps HttpResponse<NetStartPageParamResponse> to the bare response
 * with HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.startpage;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.startpage.NetStartPageParamResponse;

import rx.Observable;

/**
 * 开机页面 HTTP请求代理类
 */
public class StartPageHttpServiceProxy extends HttpServiceProxy {
    public StartPageHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * description 获取开机页面参数
     */
    public Observable<NetStartPageParamResponse> getStartPageParams() {
        // No address is passed to createService here, unlike in the school-guard proxy.
        return httpClient.createService(StartPageHttpService.class)
                .getStartPageParams().map(new HttpRxJavaCallback<>());
    }
}
