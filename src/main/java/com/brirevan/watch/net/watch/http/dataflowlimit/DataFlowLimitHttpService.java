/*
 * Declares the two Retrofit endpoints for a watch's data flow limit: a GET keyed by watchId, and a
 * POST that sends UpdateDataFlowLimitEntity as the body. Both reply with the same entity type
 * inside an HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.dataflowlimit;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DataFlowLimitHttpService {

    @GET("/watch/stream/{watchId}")
    Observable<HttpResponse<UpdateDataFlowLimitEntity>> getDataFlowLimit(@Path("watchId") String watchId);

    @POST("/watch/stream")
    Observable<HttpResponse<UpdateDataFlowLimitEntity>> updateDataFlowLimit(@Body UpdateDataFlowLimitEntity limitEntity);

}
