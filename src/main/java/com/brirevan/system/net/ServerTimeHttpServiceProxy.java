/*
 * Fetches the server time by building ServerTimeHttpService from the inherited httpClient without
 * an explicit URL, issuing the GET, and mapping the HttpResponse to its String payload with
 * HttpRxJavaCallback.
 */
package com.brirevan.system.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class ServerTimeHttpServiceProxy extends HttpServiceProxy {

    public ServerTimeHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 接口来获取观察者，observable对象将数据分发给Observer
     */
    public Observable<String> getServerTime(){
        return httpClient.createService(ServerTimeHttpService.class)
                .getServerTime()
                .map(new HttpRxJavaCallback());
    }
}
