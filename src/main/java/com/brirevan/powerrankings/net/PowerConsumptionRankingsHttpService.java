/*
 * Retrofit declaration of one GET endpoint that puts the watch id into the URL path and emits the
 * reply wrapped in HttpResponse.
 */
package com.brirevan.powerrankings.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface PowerConsumptionRankingsHttpService {
    
    @GET("/electricityStatistics/getBatteryDetail/{watchId}")
    Observable<HttpResponse<PowerConsumptionRankingsBean>> getBatteryDetail(@Path("watchId") String watchId);
}
