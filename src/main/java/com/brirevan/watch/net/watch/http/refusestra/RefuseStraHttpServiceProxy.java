/*
 * Unwraps RefuseStraHttpService responses for stranger data. Each method creates the service from
 * the inherited httpClient, calls one endpoint and maps HttpResponse<T> to T with
 * HttpRxJavaCallback, giving callers either the stranger count or one page of stranger records.
 */
package com.brirevan.watch.net.watch.http.refusestra;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;

import java.util.List;

import rx.Observable;

/**
 * 拒绝陌生人 HTTP请求代理类
 */
public class RefuseStraHttpServiceProxy extends HttpServiceProxy {
    public RefuseStraHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * description 查询手表陌生号码总数
     */
    public Observable<Object> getStrangerCount(String wid) {
        // The count is typed Object because the endpoint declares HttpResponse<Object>, so callers
        // must convert it themselves.
        return httpClient.createService(RefuseStraHttpService.class).getStrangerCount(wid).map(new HttpRxJavaCallback<Object>());
    }

    /**
     * description 分页查询手表陌生号码记录
     */
    public Observable<List<NetStranger>> getStrangerList(String wid, int pageNo, int pageSize) {
        // pageNo and pageSize are passed through unchecked; zero or negative values reach the path
        // as written.
        return httpClient.createService(RefuseStraHttpService.class).getStrangerList(wid, pageNo, pageSize).map(new HttpRxJavaCallback<List<NetStranger>>());
    }
}
