/*
 * Wraps ICloudTokenHttpService for callers. Each method builds the service from the inherited
 * httpClient, makes the call and maps the HttpResponse to its payload through HttpRxJavaCallback,
 * so subscribers get the bare value.
 */
package com.brirevan.icloud.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

public class ICloudTokenHttpServiceProxy extends HttpServiceProxy {

    public ICloudTokenHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> getUploadToken(int spaceType, String key) {
        return httpClient.createService(ICloudTokenHttpService.class)
                .getUploadToken(spaceType, key)
                .map(new HttpRxJavaCallback<Object>());
    }

    public Observable<Object> getUploadToken(int spaceType) {
        return httpClient.createService(ICloudTokenHttpService.class)
                .getUploadToken(spaceType)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * The list holds what the server gives back for the keys in param; limit is passed through
     * unchanged as the http-limit header.
     */
    public Observable<List<String>> getDownloadToken(boolean limit, DownloadTokenParam param) {
        return httpClient.createService(ICloudTokenHttpService.class)
                .getDownloadToken(limit, param)
                .map(new HttpRxJavaCallback<List<String>>());
    }
}
