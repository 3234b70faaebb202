/*
 * Builds the Retrofit implementation of PowerConsumptionRankingsHttpService from the inherited
 * httpClient. It exposes the battery-detail call with the HttpResponse wrapper mapped away, so
 * callers observe the bean itself.
 */
package com.brirevan.powerrankings.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;

import rx.Observable;

public class PowerConsumptionRankingsHttpServiceProxy extends HttpServiceProxy {

    public PowerConsumptionRankingsHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<PowerConsumptionRankingsBean> getBatteryDetailFromNet(String watchId) {
        return httpClient.createService(PowerConsumptionRankingsHttpService.class)
                .getBatteryDetail(watchId)
                .map(new HttpRxJavaCallback<>());
    }

}
