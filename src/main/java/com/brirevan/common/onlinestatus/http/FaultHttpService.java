/*
 * Retrofit endpoint that fetches server fault information as an RxJava Observable of the wrapped
 * HTTP response.
 */
package com.brirevan.common.onlinestatus.http;

import com.brirevan.common.onlinestatus.bean.ServerTrouble;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface FaultHttpService {

    @GET("/fault")
    Observable<HttpResponse<ServerTrouble>> getServerTrouble();
}
