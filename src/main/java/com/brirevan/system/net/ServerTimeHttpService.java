/*
 * Declares one Retrofit GET that returns the server time as a string inside an HttpResponse.
 */
package com.brirevan.system.net;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface ServerTimeHttpService {

    /**
     * 接口来获取观察者，observable对象将数据分发给Observer
     */
    @GET("/system/time")
    Observable<HttpResponse<String>> getServerTime();
}
