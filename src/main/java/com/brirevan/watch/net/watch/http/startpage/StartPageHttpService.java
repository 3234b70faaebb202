/*
 * Declares one parameterless Retrofit GET that fetches the start-page parameters inside the
 * HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.startpage;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.startpage.NetStartPageParamResponse;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 开机页面 Service
 */
public interface StartPageHttpService {

    @GET("/smartwatch/constant/getStartPageParams")
    Observable<HttpResponse<NetStartPageParamResponse>> getStartPageParams();
}
