/*
 * Declares the Retrofit call for a video upload token: VideoTokenParam is posted as the request
 * body to the transfer path and the reply arrives wrapped in HttpResponse.
 */
package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenVo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IChatVideoTokenHttp {

    /**
     * 获取HTTP上传Token服务路径
     */
    @POST("/token/video/transfer")
    Observable<HttpResponse<VideoTokenVo>> getUploadToken(@Body VideoTokenParam chatVideoParam);
}
