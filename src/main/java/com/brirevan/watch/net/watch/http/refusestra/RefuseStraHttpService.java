/*
 * Declares two Retrofit GET endpoints for a watch's stranger records: a total count and a paged
 * log, each wrapped in the HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.refusestra;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 拒绝陌生人 Service
 */
public interface RefuseStraHttpService {

    @GET("/stranger/strangerCount/{watchId}")
    Observable<HttpResponse<Object>> getStrangerCount(@Path("watchId") String watchId);

    /**
     * Paging uses path segments; page 2 with size 20 for watch w1 becomes
     * /stranger/strangerLog/w1/2/20.
     */
    @GET("/stranger/strangerLog/{watchId}/{pageNo}/{pageSize}")
    Observable<HttpResponse<List<NetStranger>>> getStrangerList(@Path("watchId") String watchId, @Path("pageNo") int page, @Path("pageSize") int pageSize);
}
