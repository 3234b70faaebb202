/*
 * Gives callers a Context-based way to reach VideoCallsHttpService. Each method builds the service
 * against DomainManager's current server URL through the inherited httpClient, then forwards the
 * request. Because the URL is read on every call, a change of domain applies from the next request
 * on.
 */
package com.brirevan.videocall.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;

import rx.Observable;

public class VideoCallsHttpServiceProxy extends HttpServiceProxy {

    public VideoCallsHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * HttpRxJavaCallback maps the HttpResponse wrapper down to its VideoCallsResponseBean, as the
     * change in the Observable's type shows.
     */
    public Observable<VideoCallsResponseBean> call(VideoCallsRequestBean request) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .call(request).map(new HttpRxJavaCallback<VideoCallsResponseBean>());
    }

    /**
     * No mapping is applied here or in the three methods below, so subscribers get the whole
     * HttpResponse and must check its contents themselves.
     */
    public Observable<HttpResponse> callResponse(VideoCallsResponseRequestBean request) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .callResponse(request);
    }

    public Observable<HttpResponse> hangup(VideoCallsHangUpRequestBean request) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .hangup(request);
    }

    public Observable<HttpResponse> finish(VideoCallsFinishRequestBean request) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .finish(request);
    }

    public Observable<HttpResponse> interact(VideoInteractRequestBean request) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .interact(request);
    }
}
