/*
 * Wraps the dial HTTP proxy so that both requests subscribe on the io scheduler. Results also
 * arrive on that pool unless the caller adds observeOn.
 */
package com.brirevan.photodial.service.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.bean.AddDialToWatchBean;
import com.brirevan.photodial.net.PhotoDialHttpServiceProxy;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 相片表盘业务：从服务器获取表盘列表、新建表盘
 */
public class PhotoDialServiceImpl extends BusinessService {

    private PhotoDialHttpServiceProxy httpServiceProxy;

    /**
     * Private; getInstance is the way to obtain the service, and the proxy is built with it.
     */
    private PhotoDialServiceImpl(Context context) {
        super(context);
        httpServiceProxy = new PhotoDialHttpServiceProxy(context);
    }

    public static PhotoDialServiceImpl getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, PhotoDialServiceImpl.class);
    }

    public Observable<List<DbPhotoDial>> getPhotodialList(String watchId, String mobileId) {
        // subscribeOn moves the subscription onto the io pool, along with whatever work the proxy
        // does when subscribed to.
        return httpServiceProxy.getPhotodialList(watchId, mobileId).subscribeOn(Schedulers.io());
    }

    public Observable<String> addPhotodial(AddDialToWatchBean addDialToWatchBean) {
        return httpServiceProxy.addPhotodial(addDialToWatchBean).subscribeOn(Schedulers.io());
    }
}
