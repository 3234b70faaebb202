/*
 * Gives access to the Wi-Fi networks seen around a watch. Remote and local fetches each build a
 * new watchwifi WatchWiFiServiceImpl from the context and return its Observable unchanged.
 * Listeners are kept in WatchWiFiListenerManager under a class name, and WatchWiFiServiceImpl
 * notifies them after it stores an around-list push message.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watchwifi.IWatchAroundWiFiService;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;

import java.util.List;

import rx.Observable;

public class WatchAroundWiFiServiceImpl implements IWatchAroundWiFiService {

    @Override
    public Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(Context context, String watchId) {
        // The remote query returns the same list type as the local one, so callers can subscribe
        // to either in the same way.
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).getWatchWiFiAroundAsync(watchId);
    }

    @Override
    public Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(Context context, String watchId) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).getLocalWatchAroundWiFiAsync(watchId);
    }

    @Override
    public void addWatchAroundWiFiListener(String className, WatchAroundWiFiListener watchAroundWiFiListener) {
        // The class name is the key that removeWatchAroundWiFiListener later uses to take this
        // listener out.
        WatchWiFiListenerManager.addWatchAroundWiFiListener(className, watchAroundWiFiListener);
    }

    @Override
    public void removeWatchAroundWiFiListener(String className) {
        WatchWiFiListenerManager.removeWatchAroundWiFiListener(className);
    }

    @Override
    public void clearWatchAroundWiFiListener() {
        // Clears only the around-Wi-Fi listeners; saved-list listeners are cleared through
        // WatchWiFiListServiceImpl.
        WatchWiFiListenerManager.clearWatchAroundWiFiListeners();
    }
}
