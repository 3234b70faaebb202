/*
 * Exposes the data flow limit endpoints as Observables of the unwrapped UpdateDataFlowLimitEntity.
 * Each method obtains the service from the inherited httpClient, maps the HttpResponse through
 * HttpRxJavaCallback and subscribes on Schedulers.io().
 */
package com.brirevan.watch.net.watch.http.dataflowlimit;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Unlike the other proxies here, createService takes no DomainManager address.
 */
public class DataFlowLimitServiceProxy extends HttpServiceProxy {

    public DataFlowLimitServiceProxy(Context context) {
        super(context);
    }

    /**
     * subscribeOn is chained after map, so it applies to the already unwrapped stream.
     */
    public Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId){
        // subscribeOn governs the subscription of the whole upstream chain wherever it is placed,
        // so the Retrofit call itself is also subscribed on the io scheduler, not only the map.
        return httpClient.createService(DataFlowLimitHttpService.class).getDataFlowLimit(watchId)
                .map(new HttpRxJavaCallback<UpdateDataFlowLimitEntity>())
                .subscribeOn(Schedulers.io());
    }

    public Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity limitEntity){
        return httpClient.createService(DataFlowLimitHttpService.class).updateDataFlowLimit(limitEntity)
                .map(new HttpRxJavaCallback<UpdateDataFlowLimitEntity>())
                .subscribeOn(Schedulers.io());
    }
}
