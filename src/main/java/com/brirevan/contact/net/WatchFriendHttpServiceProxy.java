/*
 * Gives callers the calls of WatchFriendHttpService with the HttpResponse envelope stripped. Each
 * method obtains the service from the inherited httpClient, forwards its argument, and maps the
 * result through a fresh HttpRxJavaCallback. Calls share no state here; anything common lives in
 * the HttpServiceProxy superclass.
 */
package com.brirevan.contact.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

public class WatchFriendHttpServiceProxy extends HttpServiceProxy {


    public WatchFriendHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Emits the NetWatchFriendBean decoded from the reply, a separate object from the one that was
     * sent.
     */
    public Observable<NetWatchFriendBean> createWatchFriend(NetWatchFriendBean netWatchFriendBean) {
        return httpClient.createService(WatchFriendHttpService.class)
                .createWatchFriend(netWatchFriendBean)
                .map(new HttpRxJavaCallback<>());
    }


    public Observable<List<NetWatchFriendBean>> getWatchFriendRelation(String watchId) {
        return httpClient.createService(WatchFriendHttpService.class)
                .getWatchFriendRelation(watchId)
                .map(new HttpRxJavaCallback<>());
    }


    public Observable<Object> deleteWatchFriend(String id) {
        return httpClient.createService(WatchFriendHttpService.class)
                .deleteWatchFriend(id)
                .map(new HttpRxJavaCallback<>());
    }


    /**
     * The whole bean, the same type that create uses, is sent as the body. The bean decoded from
     * the reply is what subscribers receive.
     */
    public Observable<NetWatchFriendBean> modifyWatchFriendName(NetWatchFriendBean netWatchFriendBean) {
        return httpClient.createService(WatchFriendHttpService.class)
                .modifyWatchFriendName(netWatchFriendBean)
                .map(new HttpRxJavaCallback<>());
    }


    public Observable<NetWatchFriendInfo> updateWatchFriendInfo(NetWatchFriendInfo netWatchFriendInfo) {
        return httpClient.createService(WatchFriendHttpService.class)
                .updateWatchFriendInfo(netWatchFriendInfo)
                .map(new HttpRxJavaCallback<>());
    }
}
