package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.weichat.ShortVideoRecordParamListRes;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取微聊视频录制参数http接口
 */
public interface IChatVideoGetRecordParamHttp {
    /**
     * 获取短视频录制参数表接口
     */
    @GET("/chat/video/param")
    Observable<HttpResponse<ShortVideoRecordParamListRes>> getVideoRecordParam();
}
