/*
 * Answers queries about a watch's saved Wi-Fi list and manages listeners for changes to it. Every
 * query builds a new watchwifi WatchWiFiServiceImpl from the context; the max-count, any-used and
 * any-success queries return Observables, while hasSuccessWiFiLocal answers at once. Listeners are
 * kept by class name in WatchWiFiListenerManager, apart from the around-Wi-Fi listeners.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watchwifi.IWatchWiFiListService;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;

import rx.Observable;

public class WatchWiFiListServiceImpl implements IWatchWiFiListService {

    @Override
    public Observable<Integer> getMaxWiFiCountAsync(Context context) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).getMaxWiFiCountAsync();
    }

    @Override
    public Observable<Boolean> hasUseWiFi(Context context, String watchId) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).hasUseWiFi(watchId);
    }

    @Override
    public Observable<Boolean> hasSuccessWiFi(Context context, String watchId) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).hasSuccessWiFi(watchId);
    }

    @Override
    public boolean hasSuccessWiFiLocal(Context context, String watchId) {
        // Returns a plain boolean rather than an Observable, so the check runs on the calling
        // thread.
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).hasSuccessWiFiLocal(watchId);
    }

    @Override
    public void addWatchWiFiListener(String className, WatchWiFiListener watchWiFiListener) {
        // Listeners added here are notified by WatchWiFiServiceImpl after a saved-list deletion or
        // status update succeeds.
        WatchWiFiListenerManager.addWatchWiFiListener(className, watchWiFiListener);
    }

    @Override
    public void removeWatchWiFiListener(String className) {
        WatchWiFiListenerManager.removeWatchWiFiListener(className);
    }

    @Override
    public void clearWatchWiFiListener() {
        WatchWiFiListenerManager.clearWatchWiFiListeners();
    }
}
