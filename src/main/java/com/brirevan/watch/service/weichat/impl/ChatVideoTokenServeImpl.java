/*
 * Business service that requests a chat video upload token. It passes the VideoTokenParam to
 * ChatVideoTokenHttpProxy and returns that proxy's Observable<VideoTokenVo> unchanged.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenVo;
import com.brirevan.watch.service.weichat.videochat.ChatVideoTokenHttpProxy;
import com.brirevan.watch.service.weichat.videochat.IChatVideoTokenServe;

import rx.Observable;

public class ChatVideoTokenServeImpl extends BusinessService implements IChatVideoTokenServe {
    private ChatVideoTokenHttpProxy videoTokenProxy;

    public ChatVideoTokenServeImpl(Context context) {
        super(context);
        // The proxy is built once, with the constructor's context as given.
        videoTokenProxy = new ChatVideoTokenHttpProxy(context);
    }

    /**
     * Obtains the instance from ServiceFactory by class and casts it, so callers depend only on
     * IChatVideoTokenServe.
     */
    public static IChatVideoTokenServe getTokenService(Context context){
        return (IChatVideoTokenServe) ServiceFactory.getBusinessService(context, ChatVideoTokenServeImpl.class);
    }

    @Override
    public Observable<VideoTokenVo> getUploadToken(VideoTokenParam videoTokenParam) {
        return videoTokenProxy.getUploadToken(videoTokenParam);
    }
}
