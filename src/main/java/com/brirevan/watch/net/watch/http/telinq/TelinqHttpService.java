/*
 * Retrofit interface for phone-bill queries on a watch: two calls ask the server to run a query,
 * and the third reads back stored results; each one gives an Observable of the server's
 * HttpResponse wrapper.
 */
package com.brirevan.watch.net.watch.http.telinq;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.telinq.TelinqRequestParam;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 话费查询接口
 */

public interface TelinqHttpService {

    /**
     * The proxy only ever sends type 0 or 1 here.
     */
    @GET("/mobileoperator/query/{watchId}/{type}")
    Observable<HttpResponse<Object>> sendRequest(@Path("watchId") String watchId, @Path("type") int type);

    @POST("/mobileoperator/queryinstruction")
    Observable<HttpResponse<Object>> sendCustomRequest(@Body TelinqRequestParam param);

    @GET("/mobileoperator/latest/{watchId}/{count}")
    Observable<HttpResponse<List<TelinquiryEntity>>> select(@Path("watchId") String watchId, @Path("count") int count);
}
