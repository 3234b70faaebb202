/*
 * Declares the data operations the location screen needs. These include a dp-based value, the
 * current watch account and its model string, local location and state read through a
 * LocationService, and server requests for locate commands, last position and last state. Server
 * results return asynchronously through LocationHttpListener callbacks. Only the first
 * sendLocateCMD returns a Subscription the caller can unsubscribe.
 */
package com.brirevan.location.view.model;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.location.service.LocationService;

import rx.Subscription;

/**
 * description: 只处理与数据相关的逻辑，作为与网络层、数据库层、缓存层的中间件
 */
public interface DBLocationModel {
    int getDpData(Context context, int dp);
    WatchAccount getCurrentWatchAccount(Context context);
    /**
     * Takes the account directly, so callers usually pass the result of getCurrentWatchAccount.
     */
    String getCurrentWatchInnerModel(WatchAccount watchAccount);
    DBLocation queryDBLocation(String watchId);
    DBLocation getLocalLocationByService(LocationService locationService);
    DBLocationState getLocalLastStateByService(LocationService locationService, String watchId);
    /**
     * 发送定位指令，失败时通过http重试一次
     *
     * @param locationService
     * @param watchId
     * @param uid             APP 用户ID
     * @param requestId       发送指令ID
     * @param listener        http请求回调
     * @return Subscription 返回该观察者，用于取消订阅
     */
    Subscription sendLocateCMD(LocationService locationService, String watchId, String uid
            , long requestId
            , LocationHttpListener.SendLocationCMDListener listener);

    /**
     * Variant that takes a locateType; it returns nothing, so the caller cannot cancel its
     * request.
     */
    void sendLocateCMD(LocationService locationService, String watchId, String uid, long requestId
            , int locateType, LocationHttpListener.SendLocationCMDListener listener);
    void getLastPositionFromServer(LocationService locationService, final String watchId, final String uid
            , LocationHttpListener.GetLastPositionFromServerListener listener);
    void getLastStateFromServer(LocationService locationService, final String watchId
            , LocationHttpListener.GetLastStateFromServerListener listener);
}
