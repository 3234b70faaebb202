/*
 * Declares the Retrofit endpoints for daily exercise data, exercise targets, step award rules and
 * thumb-ups. Each endpoint returns an Rx Observable of an HttpResponse envelope, and the proxy in
 * this package picks the host for each one and unwraps the envelope.
 */
package com.brirevan.watch.net.watch.http.dailyexercise;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface DailyExerciseHttpService {

    @GET("/sportweather/sport/i6/{watchId}")
    Observable<HttpResponse<NetExerciseDatas>> getDailyExercise(@Path("watchId") String watchId);

    /**
     * Shares the base path of the GET above but has no watchId segment, so only the serialized
     * target body is sent.
     */
    @PUT("/sportweather/sport/i6/")
    Observable<HttpResponse<String>> updateExerciseTarget(@Body DailyExerciseTarget exerciseTarget);

    @GET("/operation/moveStep/initStepRule")
    Observable<HttpResponse<List<SportAwardIntegralEntity>>> getExerciseStepAwardIntegral();

    @POST("/sportweather/thumbup/sportThumbUp")
    Observable<HttpResponse<String>> sportThumbUp(@Body SportThumbUp sportThumbUp);

    @GET("/sportweather/thumbup/getSportThumbupInfo/{watchId}")
    Observable<HttpResponse<SportThumbUpInfo>> getSportThumbupInfo(@Path("watchId") String watchId);

    /**
     * Works like getDailyExercise with an extra int path segment after the watchId, which Retrofit
     * writes into the URL as its decimal text.
     */
    @GET("/sportweather/sport/i6/{watchId}/{type}")
    Observable<HttpResponse<NetExerciseDatas>> getDailyExerciseAuto(@Path("watchId") String watchId, @Path("type") int type);
}
