package com.brirevan.watch.net.watch.http.account;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.HashMap;

import rx.Observable;

/**
 * Proxy over WatchAccountHttpService. Every method builds the service through httpClient.createService
 * with no explicit address, so all of them use the client's default base address. Each then passes
 * the response through HttpRxJavaCallback, which turns Observable<HttpResponse<T>> into
 * Observable<T>.
 */
public class WatchAccountHttpServiceProxy extends HttpServiceProxy {

    public WatchAccountHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 根据手表id获取手表帐号信息
     * @param watchId 手表id
     */
    public Observable<NetWatchAccount> getByWatchId(String watchId) {
        // Nothing is sent until the returned Observable is subscribed, as with any Retrofit RxJava
        // call.
        return httpClient.createService(WatchAccountHttpService.class)
                .getByWatchId(watchId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 获取bindNumber对应的手表帐号信息
     */
    public Observable<NetWatchAccount> getByBindNumber(String bindNumber) {
        WatchAccountHttpService service = httpClient.createService(WatchAccountHttpService.class);
        // The server expects a JSON object with a single "bindNumber" key, for example
        // {"bindNumber":"123"}. The map is sized for that one entry.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("bindNumber", bindNumber);
        return service.getByBindNumber(hashMap)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 更新手表帐号信息
     * @param netWatchAccount 手表帐号信息
     */
    public Observable<NetWatchAccount> update(NetWatchAccount netWatchAccount) {
        return httpClient.createService(WatchAccountHttpService.class)
                .update(netWatchAccount)
                .map(new HttpRxJavaCallback());
    }


    /**
     * Returns the unwrapped body as Object, because the service declares no typed result for this
     * call.
     */
    public Observable<Object> setClassdisabled(NetWatchAccount account) {
        return httpClient.createService(WatchAccountHttpService.class)
                .setClassdisabled(account)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 判断手表是否存在
     * @param watchNumber 手表号码
     */
    public Observable<String> checkWatchExist(String watchNumber) {
        return  httpClient.createService(WatchAccountHttpService.class)
                .checkWatchExist(watchNumber)
                .map(new HttpRxJavaCallback());
    }
}
