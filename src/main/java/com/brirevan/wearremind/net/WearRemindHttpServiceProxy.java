/*
 * Exposes the two wear-record endpoints as RxJava Observables. Each call creates the Retrofit
 * WearRemindHttpService from the inherited httpClient and maps the HttpResponse wrapper through
 * HttpRxJavaCallback, so subscribers get only the payload type.
 */
package com.brirevan.wearremind.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.wearremind.bean.WearRecord;

import rx.Observable;

public class WearRemindHttpServiceProxy extends HttpServiceProxy {

    public WearRemindHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取单个手表的佩戴记录
     * @param watchId 手表ID
     */
    public Observable<String> getSafeWearRecord(String watchId) {
        // A new service instance is created on every call. The String payload is passed on
        // unparsed.
        return httpClient.createService(WearRemindHttpService.class)
                .getSafeWearRecord(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取最新佩戴记录
     */
    public Observable<WearRecord> getLastSafeWearRecord(String mobileId) {
        return httpClient.createService(WearRemindHttpService.class)
                .getLastSafeWearRecord(mobileId)
                .map(new HttpRxJavaCallback<>());
    }
}
