/*
 * Builds FaultHttpService from the inherited httpClient and maps each wrapped response through
 * HttpRxJavaCallback, so callers receive a ServerTrouble stream instead of the HTTP envelope.
 */
package com.brirevan.common.onlinestatus.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.onlinestatus.bean.ServerTrouble;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class FaultHttpServiceProxy extends HttpServiceProxy{

    public FaultHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取服务器故障信息
     */
    public Observable<ServerTrouble> getServerTrouble() {
        return httpClient.createService(FaultHttpService.class)
                .getServerTrouble().map(new HttpRxJavaCallback());
    }
}
