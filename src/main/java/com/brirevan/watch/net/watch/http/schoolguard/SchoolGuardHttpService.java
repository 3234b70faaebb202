/*
 * Declares the Retrofit endpoints for the school-guard feature: zone settings (all, or one by
 * type), the family Wi-Fi, the main on/off switch, alert records and recommended Wi-Fi networks.
 * Each call except updateSetInfo names the watch ID in its path. Every call returns an Observable
 * of the HttpResponse envelope, which SchoolGuardHttpServiceProxy unwraps against a separate base
 * address.
 */
package com.brirevan.watch.net.watch.http.schoolguard;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 校园卫士 Service
 */
public interface SchoolGuardHttpService {

    /**
     * Returns every zone setting for the watch, while getSetInfo below narrows the result to one
     * by the int type in the path.
     */
    @GET("/zone/watch/{watchId}")
    Observable<HttpResponse<List<NetSchoolGuardSet>>> getAllSetInfo(@Path("watchId") String watchId);

    @GET("/zone/new/{watchId}/{type}")
    Observable<HttpResponse<NetSchoolGuardSet>> getSetInfo(@Path("watchId") String watchId, @Path("type") int type);

    /**
     * The whole NetSchoolGuardSet travels as the body; unlike the other calls here, the path
     * carries no watch ID.
     */
    @PUT("/zone/new")
    Observable<HttpResponse<NetSchoolGuardSet>> updateSetInfo(@Body NetSchoolGuardSet schoolGuardSet);

    @GET("/zone/familyWifi/{watchId}")
    Observable<HttpResponse<NetWifiBean>> getFamilyWifi(@Path("watchId") String watchId);

    @PUT("/zone/familyWifi/{watchId}")
    Observable<HttpResponse<NetWifiBean>> updateFamilyWifi(@Path("watchId") String watchId, @Body NetWifiBean wifiBean);

    @GET("/zone/mainswitch/{watchId}")
    Observable<HttpResponse<String>> getSwitch(@Path("watchId") String watchId);

    @PUT("/zone/mainswitch/{watchId}/{state}")
    Observable<HttpResponse<Object>> changeSwitch(@Path("watchId") String watchId, @Path("state") int state, @Body Object data);

    @GET("/schoolguardpush/watchid/{watchId}")
    Observable<HttpResponse<List<NetSchoolGuardWarn>>> getRecord(@Path("watchId") String wid);

    /**
     * Unlike getFamilyWifi, which returns one NetWifiBean, this returns a list of recommended
     * NetWatchWiFi entries.
     */
    @GET("/zone/recommendwifis/{watchId}")
    Observable<HttpResponse<List<NetWatchWiFi>>> getWiFiListRecord(@Path("watchId") String wid);
}
