/*
 * Builds the Retrofit service on each call and maps each HttpResponse wrapper down to its
 * RealTimeForbidden body through HttpRxJavaCallback, so callers get plain beans. The returned
 * Observables are cold: nothing goes to the server until one is subscribed.
 */
package com.brirevan.realtimeforbidden.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

/**
 * Wraps the retrofit service and passes every response through HttpRxJavaCallback.
 */
public class RealTimeForbiddenHttpServiceProxy extends HttpServiceProxy {

    public RealTimeForbiddenHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<RealTimeForbidden> getRealTimeForbidden(String watchId) {
        // httpClient is inherited from HttpServiceProxy. The other two methods follow the same
        // three steps against a different endpoint.
        return httpClient.createService(RealTimeForbiddenHttpService.class)
                .getRealTimeForbidden(watchId)
                .map(new HttpRxJavaCallback<RealTimeForbidden>());
    }

    public Observable<RealTimeForbidden> addRealTimeForbidden(RealTimeForbidden realTimeForbidden) {
        return httpClient.createService(RealTimeForbiddenHttpService.class)
                .addRealTimeForbidden(realTimeForbidden)
                .map(new HttpRxJavaCallback<RealTimeForbidden>());
    }

    public Observable<RealTimeForbidden> closeRealTimeForbidden(String watchId) {
        return httpClient.createService(RealTimeForbiddenHttpService.class)
                .closeRealTimeForbidden(watchId)
                .map(new HttpRxJavaCallback<RealTimeForbidden>());
    }
}
