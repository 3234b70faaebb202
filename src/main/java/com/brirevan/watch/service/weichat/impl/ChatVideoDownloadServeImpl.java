/*
 * Business service that gets a chat video download URL. It hands the VideoDownloadParam to
 * ChatVideoDownloadHttpProxy and returns that proxy's Observable<VideoDownloadRes> unchanged.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadRes;
import com.brirevan.watch.service.weichat.videochat.ChatVideoDownloadHttpProxy;
import com.brirevan.watch.service.weichat.videochat.IChatVideoDownloadServe;

import rx.Observable;

public class ChatVideoDownloadServeImpl extends BusinessService implements IChatVideoDownloadServe {
    private ChatVideoDownloadHttpProxy videoDownloadProxy;

    public ChatVideoDownloadServeImpl(Context context) {
        super(context);
        // The proxy is built with the constructor's context as given.
        videoDownloadProxy = new ChatVideoDownloadHttpProxy(context);
    }

    /**
     * Obtains the instance from ServiceFactory by class and casts it to the interface, so callers
     * depend only on IChatVideoDownloadServe.
     */
    public static IChatVideoDownloadServe getDownloadService(Context context) {
        return (IChatVideoDownloadServe) ServiceFactory.getBusinessService(context, ChatVideoDownloadServeImpl.class);
    }

    @Override
    public Observable<VideoDownloadRes> getDownloadUrl(VideoDownloadParam videoDownloadParam) {
        return videoDownloadProxy.getDownloadUrl(videoDownloadParam);
    }
}
