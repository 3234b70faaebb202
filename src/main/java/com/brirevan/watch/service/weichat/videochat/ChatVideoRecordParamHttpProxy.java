/*
 * Fetches the chat short-video recording parameter list as an Rx Observable. The Retrofit service
 * built from IChatVideoGetRecordParamHttp sends the GET, and map with HttpRxJavaCallback turns its
 * HttpResponse wrapper into the ShortVideoRecordParamListRes the caller receives.
 */
package com.brirevan.watch.service.weichat.videochat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.weichat.ShortVideoRecordParamListRes;

import rx.Observable;

/**
 * Desc
 * 微聊视频录制参数获取接口
 */
public class ChatVideoRecordParamHttpProxy extends HttpServiceProxy {

    public ChatVideoRecordParamHttpProxy(Context context) {
        super(context);
    }

    /**
     * 短视频录制参数列表接口
     */
    public Observable<ShortVideoRecordParamListRes> getVideoRecordParam() {
        return httpClient.createService(IChatVideoGetRecordParamHttp.class)
                .getVideoRecordParam()
                .map(new HttpRxJavaCallback());
    }
}
