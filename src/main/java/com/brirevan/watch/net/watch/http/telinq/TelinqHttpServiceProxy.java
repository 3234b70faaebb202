/*
 * Turns the phone-bill endpoints into Observables of their payloads. Each method builds a fresh
 * TelinqHttpService from the inherited httpClient, makes a single call and maps the HttpResponse
 * wrapper through HttpRxJavaCallback, so callers never see the wrapper. Nothing is kept between
 * calls.
 */
package com.brirevan.watch.net.watch.http.telinq;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.telinq.TelinqRequestParam;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;

import java.util.List;

import rx.Observable;

/**
 * 提供话费查询接口的请求操作
 */
public class TelinqHttpServiceProxy extends HttpServiceProxy {


    public TelinqHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 话费查询（类型0）
     */
    public Observable<Object> queryTelinqType0(String watchId) {
        // Identical to queryTelinqType1 apart from the type segment, which is 0 here and 1 there.
        return httpClient.createService(TelinqHttpService.class)
                .sendRequest(watchId, 0)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 话费查询（类型1）
     */
    public Observable<Object> queryTelinqType1(String watchId) {
        return httpClient.createService(TelinqHttpService.class)
                .sendRequest(watchId, 1)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 自定义话费指令
     *
     * @param watchId    手表id
     * @param smsContent 自定义的话费指令
     */
    public Observable<Object> sendCustomRequest(String watchId, String smsContent) {
        TelinqHttpService service = httpClient.createService(TelinqHttpService.class);
        // The watch id and the free-form SMS text go in a POST body rather than in the URL path.
        TelinqRequestParam param = new TelinqRequestParam();
        param.setWatchId(watchId);
        param.setSmsContent(smsContent);
        return service.sendCustomRequest(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 获取话费查询历史记录
     *
     * @param count   每次请求的记录条数
     */
    public Observable<List<TelinquiryEntity>> select(String watchId, int count) {
        // count goes into the path unchecked, so any range rules for it are left to the server.
        return httpClient.createService(TelinqHttpService.class)
                .select(watchId, count)
                .map(new HttpRxJavaCallback());
    }
}
