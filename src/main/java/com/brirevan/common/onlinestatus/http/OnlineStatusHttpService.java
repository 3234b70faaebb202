/*
 * Retrofit endpoint that asks the server whether the watch with the given id is online, placing
 * the id in the URL path.
 */
package com.brirevan.common.onlinestatus.http;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface OnlineStatusHttpService {

    /**
     * 获取手表上下线状态
     * @param watchId 手表id
     */
    @GET("/imAccount/isOnline/{watchId}")
    Observable<HttpResponse<OnlineStatus>> requestWatchOnLineState(@Path("watchId") String watchId);
}
