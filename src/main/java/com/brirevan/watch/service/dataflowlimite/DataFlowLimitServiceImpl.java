/*
 * Thin adapter for the watch data-flow limit calls: each method hands its argument straight to a
 * DataFlowLimitServiceProxy built from the same context and returns the proxy's Observable
 * unchanged, adding no caching, mapping or threading of its own.
 */
package com.brirevan.watch.service.dataflowlimite;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;
import com.brirevan.watch.net.watch.http.dataflowlimit.DataFlowLimitServiceProxy;

import rx.Observable;

public class DataFlowLimitServiceImpl extends BusinessService implements DataFlowLimitService{
    private DataFlowLimitServiceProxy proxy;


    public DataFlowLimitServiceImpl(Context context) {
        super(context);

        proxy = new DataFlowLimitServiceProxy(context);
    }

    /**
     * Callers get the shared instance from ServiceFactory, keyed by this class, instead of calling
     * the constructor; whatever the factory returns is cast to the interface.
     */
    public static DataFlowLimitService getService(Context context) {
        return (DataFlowLimitService) ServiceFactory.getBusinessService(context, DataFlowLimitServiceImpl.class);
    }

    @Override
    public Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId) {
        return proxy.getDataFlowLimit(watchId);
    }

    @Override
    public Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity bean) {
        return proxy.updateDataFlowLimit(bean);
    }


}
