/*
 * Declares, for Retrofit, the five POST endpoints of a call's lifecycle: placing the call, the
 * callee's response, hang-up, finish and camera interaction. Each endpoint sends its request bean
 * as the body. Only call declares a typed payload; the others return a raw HttpResponse.
 */
package com.brirevan.videocall.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * By Retrofit rules, the leading slash resolves each path against the host root of the base URL
 * and drops any path the base URL has.
 */
public interface VideoCallsHttpService {

    /**
     * 呼叫
     */
    @POST("/videocall/call")
    Observable<HttpResponse<VideoCallsResponseBean>> call(@Body VideoCallsRequestBean request);

    /**
     * 被叫响应
     */
    @POST("/videocall/callresponse")
    Observable<HttpResponse> callResponse(@Body VideoCallsResponseRequestBean request);

    /**
     * 挂断
     */
    @POST("/videocall/hangup")
    Observable<HttpResponse> hangup(@Body VideoCallsHangUpRequestBean request);

    /**
     * 结束
     */
    @POST("/videocall/finish")
    Observable<HttpResponse> finish(@Body VideoCallsFinishRequestBean request);

    /**
     * 摄像头互动
     */
    @POST("/videocall/interact")
    Observable<HttpResponse> interact(@Body VideoInteractRequestBean request);
}
