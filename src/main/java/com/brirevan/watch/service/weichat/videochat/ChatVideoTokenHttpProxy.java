package com.brirevan.watch.service.weichat.videochat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenVo;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 获取微聊视频聊天token的接口
 * token用于上传视频
 */
public class ChatVideoTokenHttpProxy extends HttpServiceProxy {

    /**
     * Context goes to HttpServiceProxy, which owns httpClient.
     */
    public ChatVideoTokenHttpProxy(Context context) {
        super(context);
    }

    /**
     * 获取上传token接口
     *
     * @param chatVideoParam 本地视频文件参数
     */
    public Observable<VideoTokenVo> getUploadToken(VideoTokenParam chatVideoParam) {
        // Unlike the download and record-parameter proxies, this chain also applies subscribeOn with
        // Schedulers.io() after the callback step.
        return httpClient.createService(IChatVideoTokenHttp.class)
                .getUploadToken(chatVideoParam)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
