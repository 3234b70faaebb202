/*
 * Declares the Retrofit endpoints for holiday guard records: a read keyed by watchId, plus create,
 * update and delete. Create and update share the same path and HolidayGuardSet body and differ
 * only in using POST or PUT.
 */
package com.brirevan.watch.net.watch.http.holidayguard;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.holidayguard.NetHolidayGuard;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 本包内类请避免修改类名以及部分原声注解，否则会导致接口地址失效，返回解析失败
 */
public interface HolidayGuardHttpService {

    @GET("/holidayguard/watchid/{watchId}")
    Observable<HttpResponse<NetHolidayGuard>> getHolidayGuards(@Path("watchId") String watchId);

    @POST("/holidayguard/")
    Observable<HttpResponse<String>> createHolidayGuard(@Body HolidayGuardSet holidayGuardSet);

    @PUT("/holidayguard/")
    Observable<HttpResponse<String>> updateHolidayGuard(@Body HolidayGuardSet holidayGuardSet);

    /**
     * Deletion is keyed by the guard's own id, not the watchId, so the caller needs that id from
     * an earlier read.
     */
    @DELETE("/holidayguard/{holidayGuardId}")
    Observable<HttpResponse<String>> deleteHolidayGuard(@Path("holidayGuardId") String holidayGuardId);

}
