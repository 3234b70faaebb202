/*
 * A thin service layer for wear reminders. Each method forwards to WearRemindHttpServiceProxy and
 * moves the subscription onto RxJava's io scheduler. Instances come from
 * ServiceFactory.getBusinessService, because the constructor is private.
 */
package com.brirevan.wearremind.service.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.wearremind.bean.WearRecord;
import com.brirevan.wearremind.net.WearRemindHttpServiceProxy;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 佩戴提醒业务：向手表发起佩戴状态查询，查询最新佩戴记录。
 */
public class WearRemindServiceImpl extends BusinessService {

    /**
     * Field initializers run after super(context) returns, so this.context has already been set by
     * the BusinessService constructor here.
     */
    private WearRemindHttpServiceProxy httpProxy = new WearRemindHttpServiceProxy(this.context);

    public static WearRemindServiceImpl getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, WearRemindServiceImpl.class);
    }

    private WearRemindServiceImpl(Context context) {
        super(context);
    }

    /**
     * 请求手表上报佩戴状态，结果由推送返回
     *
     * @param watchId 手表ID
     */
    public Observable<String> getSafeWearRecordAsync(String watchId) {
        // No observeOn is applied, so subscribers receive results on an io thread unless the
        // caller adds one.
        return httpProxy.getSafeWearRecord(watchId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取最新佩戴记录
     *
     * @param mobileId 手机账号ID
     */
    public Observable<WearRecord> getLastSafeWearRecordAsync(String mobileId) {
        return httpProxy.getLastSafeWearRecord(mobileId)
                .subscribeOn(Schedulers.io());
    }
}
