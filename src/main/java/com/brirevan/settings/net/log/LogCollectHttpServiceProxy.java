/*
 * Wraps the two log-collection endpoints for callers that only want the payload. Each method asks
 * the inherited httpClient for a service, sends the request, and maps the HttpResponse through
 * HttpRxJavaCallback so subscribers receive the unwrapped body. Nothing is kept between calls, so
 * the methods can be used in any order.
 */
package com.brirevan.settings.net.log;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.settings.bean.log.LogStrategyParam;
import com.brirevan.settings.bean.log.LogUploadParam;

import java.util.List;

import rx.Observable;

public class LogCollectHttpServiceProxy extends HttpServiceProxy {

    public LogCollectHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 通知服务器上传成功
     */
    public Observable<Object> notifyUploadSuccess(LogUploadParam paramBean) {
        // A fresh service instance is created on every call; the HttpRxJavaCallback passed to
        // map turns HttpResponse<Object> into Observable<Object>.
        return httpClient.createService(LogCollectHttpService.class)
                .notifyUploadSuccess(paramBean)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 日志策略
     */
    public Observable<List<LogStrategy>> getCollectStrategy(LogStrategyParam logStrategyParam) {
        // Same flow as notifyUploadSuccess, but the mapped Observable yields the strategy list;
        // with Retrofit's Rx adapter the request is sent only when it is subscribed.
        return httpClient.createService(LogCollectHttpService.class)
                .getCollectStrategy(logStrategyParam)
                .map(new HttpRxJavaCallback());
    }

}
