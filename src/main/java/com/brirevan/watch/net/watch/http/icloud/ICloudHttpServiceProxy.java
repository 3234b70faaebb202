/*
 * Exposes each cloud token endpoint as an Observable of its bare payload. Every method builds the
 * service from the inherited httpClient on each call, forwards its arguments unchanged, and maps
 * the HttpResponse wrapper through HttpRxJavaCallback. No scheduler is set here, so the caller
 * chooses the threads.
 */
package com.brirevan.watch.net.watch.http.icloud;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.weichat.NetThumbnailBean;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;
import com.brirevan.watch.view.weichat.bean.ThumbnailFormat;

import java.util.List;

import rx.Observable;

public class ICloudHttpServiceProxy extends HttpServiceProxy {
    public ICloudHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The key is placed in the URL path, so Retrofit percent-encodes it, and Retrofit rejects a
     * null key instead of dropping the segment.
     */
    public Observable<Object> getUploadToken(int spaceType, String key) {
        return httpClient.createService(ICloudHttpService.class)
                .getUploadToken(spaceType, key)
                .map(new HttpRxJavaCallback<Object>());
    }

    public Observable<Object> getUploadToken(int spaceType) {
        return httpClient.createService(ICloudHttpService.class)
                .getUploadToken(spaceType)
                .map(new HttpRxJavaCallback<Object>());
    }

    public Observable<NetThumbnailBean> getThumbnailToken(ThumbnailFormat thumbnailFormat) {
        return httpClient.createService(ICloudHttpService.class)
                .getThumbnailToken(thumbnailFormat)
                .map(new HttpRxJavaCallback<NetThumbnailBean>());
    }

    public Observable<List<String>> getDownloadToken(boolean token, DownloadTokenBean key) {
        return httpClient.createService(ICloudHttpService.class)
                .getDownloadToken(token, key)
                .map(new HttpRxJavaCallback<List<String>>());
    }
}
