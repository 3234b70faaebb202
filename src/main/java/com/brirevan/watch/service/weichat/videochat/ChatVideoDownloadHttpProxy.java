package com.brirevan.watch.service.weichat.videochat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadRes;

import rx.Observable;

public class ChatVideoDownloadHttpProxy extends HttpServiceProxy {

    /**
     * Context is handed straight to HttpServiceProxy, which supplies httpClient.
     */
    public ChatVideoDownloadHttpProxy(Context context) {
        super(context);
    }

    /**
     * 获取<-视频下载链接接口
     *
     * @param chatVideoParam 视频下载参数
     */
    public Observable<VideoDownloadRes> getDownloadUrl(VideoDownloadParam chatVideoParam) {
        // Builds the Retrofit service for the download-link call, then passes the response through
        // map with an HttpRxJavaCallback before the caller subscribes.
        return httpClient.createService(IChatVideoDownloadHttp.class)
                .getDownloadUrl(chatVideoParam)
                .map(new HttpRxJavaCallback());
    }
}
