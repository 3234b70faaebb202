/*
 * Exposes the watch online-status request through the inherited httpClient. HttpRxJavaCallback
 * turns each wrapped HTTP response into the OnlineStatus payload that subscribers receive.
 */
package com.brirevan.common.onlinestatus.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class OnlineStatusHttpServiceProxy extends HttpServiceProxy{

    public OnlineStatusHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取手表上下线状态
     */
    public Observable<OnlineStatus> requestWatchOnLineState(String watchId) {
        // The watchId is passed unchanged into the URL path segment.
        return httpClient.createService(OnlineStatusHttpService.class)
                .requestWatchOnLineState(watchId).map(new HttpRxJavaCallback());
    }
}
