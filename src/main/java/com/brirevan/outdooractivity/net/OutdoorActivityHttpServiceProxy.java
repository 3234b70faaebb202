/*
 * Builds the Retrofit service from the inherited httpClient and turns its wrapped responses into a
 * plain OutdoorBean stream.
 */
package com.brirevan.outdooractivity.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.bean.OutdoorParam;

import rx.Observable;

public class OutdoorActivityHttpServiceProxy extends HttpServiceProxy {

    public OutdoorActivityHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<OutdoorBean> getDetail(OutdoorParam outdoorParam) {
        // HttpRxJavaCallback maps each HttpResponse to its OutdoorBean payload before subscribers
        // see it.
        return httpClient.createService(OutdoorActivityHttpService.class)
                .getDetail(outdoorParam).map(new HttpRxJavaCallback<OutdoorBean>());
    }
}
