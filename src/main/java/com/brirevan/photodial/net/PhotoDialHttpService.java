/*
 * Retrofit interface for two themestore calls, each returning an rx Observable of an HttpResponse
 * envelope. The base address comes from PhotoDialHttpServiceProxy.
 */
package com.brirevan.photodial.net;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.photodial.bean.AddDialToWatchBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 美图表盘 http 接口请求类
 */
public interface PhotoDialHttpService {
    /**
     * watchId and mobileId fill the two path segments, and the body is a list of DbPhotoDial.
     */
    @GET("/themestore/theme/diyList/{watchId}/{mobileId}")
    Observable<HttpResponse<List<DbPhotoDial>>> getPhotodialList(@Path("watchId") String watchId, @Path("mobileId") String mobileId);

    /**
     * The bean is serialized as the request body.
     */
    @POST("/themestore/theme/createDiytheme")
    Observable<HttpResponse<String>> addPhotodial(@Body AddDialToWatchBean addDialToWatchBean);
}
