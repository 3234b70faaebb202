/*
 * Hands the server fault query to an HTTP proxy built once per instance, and returns the proxy's
 * Observable unchanged.
 */
package com.brirevan.common.onlinestatus.service.impl;

import android.content.Context;

import com.brirevan.common.onlinestatus.bean.ServerTrouble;
import com.brirevan.common.onlinestatus.http.FaultHttpServiceProxy;
import com.brirevan.common.onlinestatus.service.FaultService;

import rx.Observable;

/**
 * @desc 监控
 */

public class FaultServiceImpl implements FaultService {

    private Context context;

    private FaultHttpServiceProxy faultHttpServiceProxy;

    public FaultServiceImpl(Context context){
        // Keeps the application context so that neither this object nor the proxy holds on to the
        // caller's own context.
        this.context = context.getApplicationContext();
        faultHttpServiceProxy = new FaultHttpServiceProxy(this.context);
    }

    @Override
    public Observable<ServerTrouble> getServerTrouble() {
        return faultHttpServiceProxy.getServerTrouble();
    }
}
