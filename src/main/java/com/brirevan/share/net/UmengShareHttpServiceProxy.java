/*
 * Wraps the share-info endpoint. Each getShareInfo call gets the Retrofit service from the
 * inherited httpClient and maps the HttpResponse envelope to its UmengShareInfoWithModel payload
 * through HttpRxJavaCallback. The request runs only when the caller subscribes.
 */
package com.brirevan.share.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import rx.Observable;

/**
 * app 分享内容接口代理
 */
public class UmengShareHttpServiceProxy extends HttpServiceProxy {

    public UmengShareHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<UmengShareInfoWithModel> getShareInfo(String innerModel) {
        return httpClient.createService(UmengShareHttpService.class)
                .getShareInfo(innerModel)
                .map(new HttpRxJavaCallback<UmengShareInfoWithModel>());
    }
}
