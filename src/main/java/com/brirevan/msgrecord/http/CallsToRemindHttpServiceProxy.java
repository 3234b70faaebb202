/*
 * Exposes the latest charge-tip request as an Observable of the tip list. It builds the Retrofit
 * service from the inherited httpClient and maps the HttpResponse wrapper down to its payload.
 */
package com.brirevan.msgrecord.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.msgrecord.bean.CallsToRemindTip;

import java.util.List;

import rx.Observable;

/**
 * 提醒接打电话
 */

public class CallsToRemindHttpServiceProxy extends HttpServiceProxy {

    public CallsToRemindHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<CallsToRemindTip>> getLatestChargeTip() {
        return httpClient.createService(CallsToRemindHttpService.class)
                .getLatestChargeTip()
                .map(new HttpRxJavaCallback<>());
    }
}
