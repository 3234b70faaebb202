/*
 * Fetches operation popup records for a mobile id as a list of OperationPopupBean, unwrapping the
 * HttpResponse through HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.opreationpopup;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;

import java.util.List;

import rx.Observable;

/**
 * <p>运营弹窗接口</p>
 *
 */
public class OperationPopupHttpServiceProxy extends HttpServiceProxy {
    /**
     * Built once per proxy, unlike the sibling proxies, which create a service on every call; the
     * initializer runs after super(context) returns, so it sees the httpClient the superclass
     * constructor leaves.
     */
    private final OperationPopupHttpService operationPopupService = httpClient.createService(OperationPopupHttpService.class);

    public OperationPopupHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<OperationPopupBean>> getOperationPopupRecord(String mobileId) {
        return operationPopupService
                .getOperationPopupRecord(mobileId)
                .map(new HttpRxJavaCallback<List<OperationPopupBean>>());
    }
}
