/*
 * Business service that fetches short-video recording parameters. It takes no input and returns
 * the Observable<ShortVideoRecordParamListRes> from ChatVideoRecordParamHttpProxy unchanged.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.weichat.ShortVideoRecordParamListRes;
import com.brirevan.watch.service.weichat.videochat.ChatVideoRecordParamHttpProxy;
import com.brirevan.watch.service.weichat.videochat.IChatVideoRecordParamServe;

import rx.Observable;

public class ChatVideoGetRecordParamServeImpl extends BusinessService implements IChatVideoRecordParamServe {
    private ChatVideoRecordParamHttpProxy recordParamProxy;

    public ChatVideoGetRecordParamServeImpl(Context context) {
        super(context);
        // The proxy is built once, with the constructor's context as given.
        recordParamProxy = new ChatVideoRecordParamHttpProxy(context);
    }

    /**
     * Obtains the instance from ServiceFactory by class and casts it, so callers depend only on
     * IChatVideoRecordParamServe.
     */
    public static IChatVideoRecordParamServe getRecordParamService(Context context){
        return (IChatVideoRecordParamServe) ServiceFactory.getBusinessService(context,
                ChatVideoGetRecordParamServeImpl.class);
    }

    @Override
    public Observable<ShortVideoRecordParamListRes> getVideoRecordParam() {
        return recordParamProxy.getVideoRecordParam();
    }
}
