/*
 * Wraps ReceiveMsgHttpService so callers receive bare payloads instead of HttpResponse envelopes.
 * Each method builds the Retrofit service from the inherited httpClient, issues the matching call
 * and maps the result through a new HttpRxJavaCallback, turning HttpResponse<T> into T. No state
 * is kept between calls, and with Retrofit's RxJava adapter the request runs only when the
 * returned Observable is subscribed.
 */
package com.brirevan.watch.net.watch.http.receivemsg;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;

import java.util.List;

import rx.Observable;

/**
 * 接收手表消息 HTTP请求代理
 */
public class ReceiveMsgHttpServiceProxy extends HttpServiceProxy {
    /**
     * The Context goes only to the HttpServiceProxy constructor; httpClient, used by every method
     * below, is not declared here but inherited from that superclass.
     */
    public ReceiveMsgHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<ReceiveMsgSwitch> updateReceiveMsg(MobileAttribute mobileAttribute) {
        // createService gets only the interface, with no address argument, unlike the school-guard
        // proxy, which passes its own address.
        return httpClient.createService(ReceiveMsgHttpService.class).updateReceiveMsg(mobileAttribute).map(new HttpRxJavaCallback<>());
    }

    public Observable<ReceiveMsgSwitch> getReceiveMsgState(String mobileId, String watchId) {
        return httpClient.createService(ReceiveMsgHttpService.class).getReceiveMsgState(mobileId, watchId).map(new HttpRxJavaCallback<>());
    }

    public Observable<List<WatchMsgContent>> getLatestCountMessage(String watchId, int count) {
        return httpClient.createService(ReceiveMsgHttpService.class).getLatestCountMessage(watchId, count).map(new HttpRxJavaCallback<>());
    }

    public Observable<List<WatchMsgContent>> getWatchNamedSnMessage(String watchId, String snIndexs) {
        return httpClient.createService(ReceiveMsgHttpService.class).getWatchNamedSnMessage(watchId, snIndexs).map(new HttpRxJavaCallback<>());
    }

    /**
     * The envelope's payload is typed Object, so callers get an untyped value back and must cast
     * it if they use it.
     */
    public Observable<Object> clearReceiveWatchMsg(CleanCollectNotesParam param) {
        return httpClient.createService(ReceiveMsgHttpService.class).clearReceiveWatchMsg(param).map(new HttpRxJavaCallback<>());
    }
}
