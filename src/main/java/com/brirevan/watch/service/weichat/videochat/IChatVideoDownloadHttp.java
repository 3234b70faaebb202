/*
 * Declares the Retrofit call that asks for a video download link: VideoDownloadParam is sent as
 * the POST body and the reply arrives wrapped in HttpResponse.
 */
package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadRes;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IChatVideoDownloadHttp {

    /**
     * 获取HTTP下载Token服务路径
     */
    @POST("/token/download/v2")
    Observable<HttpResponse<VideoDownloadRes>> getDownloadUrl(@Body VideoDownloadParam chatVideoParam);
}
