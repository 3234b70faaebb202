package com.brirevan.realtimeforbidden.net;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 实时禁用 http service
 */
public interface RealTimeForbiddenHttpService {

    /**
     * 获取手表当前的实时禁用
     */
    @GET("/realtimeForbidden/{watchId}")
    Observable<HttpResponse<RealTimeForbidden>> getRealTimeForbidden(@Path("watchId") String watchId);

    /**
     * 开启实时禁用
     */
    @POST("/realtimeForbidden")
    Observable<HttpResponse<RealTimeForbidden>> addRealTimeForbidden(@Body RealTimeForbidden realTimeForbidden);

    /**
     * 关闭实时禁用
     */
    @PUT("/realtimeForbidden/close/{watchId}")
    Observable<HttpResponse<RealTimeForbidden>> closeRealTimeForbidden(@Path("watchId") String watchId);
}
