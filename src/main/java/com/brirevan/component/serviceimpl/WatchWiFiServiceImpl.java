/*
 * Handles watch Wi-Fi push messages and opens the Wi-Fi screen. handlerWatchWiFiImData picks a
 * path by message type. A list-change message is parsed into a WatchWiFiEvent that either deletes
 * the listed entries or, when it has no list, becomes a WatchWiFiBean that is saved. An
 * around-list message is parsed and its Wi-Fi list stored for the watch. Each path tags the event
 * with an action code, does the database work through a new watchwifi WatchWiFiServiceImpl, and
 * notifies the matching WatchWiFiListenerManager group on the main thread only in onNext, so a
 * failed write is logged and reaches no listener.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchwifi.WatchWiFiActivity;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class WatchWiFiServiceImpl implements IWatchWiFiService {

    private static final String TAG = "WatchWiFiServiceImpl";

    /**
     * Push type of a saved-list change, matched against ImMessage.getType in the handler's switch.
     */
    public static final int WATCH_WIFI_LIST_CHANGE = 290;

    /**
     * Push type of a list of nearby Wi-Fi networks, matched in the same switch.
     */
    public static final int WATCH_WIFI_AROUND_LISTS = 395;

    @Override
    public void startWatchWiFiMainActivity(Context context) {
        Intent intent = new Intent(context, WatchWiFiActivity.class);
        // Allows the screen to start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void handlerWatchWiFiImData(ImMessage imMessage, Context context) {
        // A null message is logged and dropped; a null parsed event is handled separately in each
        // branch.
        if (imMessage == null) {
            LogUtil.w(TAG, "imMessage is null");
            return;
        }

        switch (imMessage.getType()) {
            case WATCH_WIFI_LIST_CHANGE:
                // If parsing yields null, checkWatchWiFiEvent logs it and stops, so nothing is
                // written.
                WatchWiFiEvent watchWiFiEvent = JSONUtil.fromJSON(imMessage.getContent(),
                        WatchWiFiEvent.class);
                checkWatchWiFiEvent(context, watchWiFiEvent);
                break;
            case WATCH_WIFI_AROUND_LISTS:
                WatchWiFiEvent aroundWiFiEvent = JSONUtil.fromJSON(imMessage.getContent(),
                        WatchWiFiEvent.class);
                if(aroundWiFiEvent != null){
                    // action code of the around-WiFi list
                    aroundWiFiEvent.setAction(WatchWiFiEvent.NWE_WATCH_WIFI_AROUND_LISTS);
                    // The action is set before storing because the same event object is captured
                    // and later sent to listeners.
                    storeWatchAroundWiFi(context, aroundWiFiEvent);
                } else {
                    LogUtil.e(TAG, "event=null");
                }
                break;
            default:
                // Any other type is only logged, and no listener is notified.
                LogUtil.w(TAG, "other type:" + imMessage.getType());
                break;
        }
    }

    private void checkWatchWiFiEvent(Context context, WatchWiFiEvent watchWiFiEvent) {
        // Guards against content that could not be parsed into an event.
        if (watchWiFiEvent == null) {
            LogUtil.e("checkNewWatchWiFiEvent event =null");
            return;
        }

        // A non-null list, even an empty one, means deletion: for example, a list of two ids gets
        // NEW_WATCH_WIFI_DELETE and both are removed, while a null list falls through to a single
        // status update built from the event's own fields.
        if (watchWiFiEvent.getWifiList() != null) {
            // action code of a WiFi list deletion
            watchWiFiEvent.setAction(WatchWiFiEvent.NEW_WATCH_WIFI_DELETE);
            deleteWatchWiFiList(context, watchWiFiEvent);
        } else {
            // Only these seven fields are copied into the bean; any other event data is not saved.
            WatchWiFiBean watchWiFiBean = new WatchWiFiBean();
            watchWiFiBean.setWifiId(watchWiFiEvent.getWifiId());
            watchWiFiBean.setMac(watchWiFiEvent.getMac());
            watchWiFiBean.setWatchId(watchWiFiEvent.getWatchId());
            watchWiFiBean.setMobileId(watchWiFiEvent.getMobileId());
            watchWiFiBean.setWifiName(watchWiFiEvent.getWifiName());
            watchWiFiBean.setPassword(watchWiFiEvent.getPassword());
            watchWiFiBean.setStatus(watchWiFiEvent.getStatus());
            // action code of a WiFi status update
            watchWiFiEvent.setAction(WatchWiFiEvent.NEW_WATCH_WIFI_LIST_CHANGE);
            // The bean is attached so that updateWatchWiFiStatus reads it through getWatchWiFiBean
            // and listeners receive both the action and the bean.
            watchWiFiEvent.setWatchWiFiBean(watchWiFiBean);
            updateWatchWiFiStatus(context, watchWiFiEvent);
        }
    }

    private void storeWatchAroundWiFi(Context context, final WatchWiFiEvent event){
        // The event is final so the anonymous subscriber can pass the same object to the
        // listeners; the list is stored under the event's watch id.
        new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).storeWiFiAroundToDb(event.getWifiMessageList(), event.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<WatchAroundWiFiBean>>(){
                    @Override
                    public void onNext(List<WatchAroundWiFiBean> watchAroundWiFiBeen) {
                        // BaseSubscriber's handling runs first, then the around-Wi-Fi listeners
                        // are notified once for each emission.
                        super.onNext(watchAroundWiFiBeen);
                        WatchWiFiListenerManager.notifyWatchAroundWiFiListeners(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no listener is notified, so screens keep their old around
                        // list.
                        super.onError(e);
                        LogUtil.e(TAG, "storeWatchAroundWiFi error:" + e);
                    }
                });
    }

    private void deleteWatchWiFiList(Context context, final WatchWiFiEvent event) {
        // Only the event's Wi-Fi list is passed for deletion, not its watch id.
        new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).deleteLocalWatchWiFiAsync(event.getWifiList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Notifies the saved-list listeners, not the around-Wi-Fi ones.
                        WatchWiFiListenerManager.notifyWatchWiFiListeners(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, "deleteWatchWiFiList error:" + e);
                    }
                });
    }

    private void updateWatchWiFiStatus(Context context, final WatchWiFiEvent event) {
        // Saves the single bean built in checkWatchWiFiEvent, creating it or updating an existing
        // one.
        new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).createOrUpdateWatchWiFiAsync(event.getWatchWiFiBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // Listeners are notified whatever the Boolean value is, so a false result
                        // still reaches them.
                        WatchWiFiListenerManager.notifyWatchWiFiListeners(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed write is only logged, and the listeners are not told.
                        LogUtil.e(TAG, "updateWatchWiFiStatus error:" + e);
                    }
                });
    }

    @Override
    public Intent getWatchWiFiMainActivityIntent(Context context) {
        // Unlike startWatchWiFiMainActivity this adds no flags, so the caller chooses how to start
        // it.
        return new Intent(context, WatchWiFiActivity.class);
    }
}
