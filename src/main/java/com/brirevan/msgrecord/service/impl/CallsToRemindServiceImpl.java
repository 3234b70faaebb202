/*
 * Supplies the latest charge tips by passing the call straight to CallsToRemindHttpServiceProxy,
 * with no caching or thread switching. Callers obtain the instance through getInstance.
 */
package com.brirevan.msgrecord.service.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.msgrecord.bean.CallsToRemindTip;
import com.brirevan.msgrecord.http.CallsToRemindHttpServiceProxy;
import com.brirevan.msgrecord.service.CallsToRemindService;

import java.util.List;

import rx.Observable;

/**
 * 提醒接打电话
 */

public class CallsToRemindServiceImpl extends BusinessService implements CallsToRemindService {

    private CallsToRemindHttpServiceProxy httpProxy;

    /**
     * Private, so instances come from ServiceFactory through getInstance. The proxy is built from
     * the same Context.
     */
    private CallsToRemindServiceImpl(Context context) {
        super(context);
        httpProxy = new CallsToRemindHttpServiceProxy(context);
    }

    @Override
    public Observable<List<CallsToRemindTip>> getLatestChargeTip() {
        return httpProxy.getLatestChargeTip();
    }

    /**
     * The cast holds because the class requested implements CallsToRemindService.
     */
    public static CallsToRemindService getInstance(Context context){
        return (CallsToRemindService) ServiceFactory.getBusinessService(context,CallsToRemindServiceImpl.class);
    }
}
