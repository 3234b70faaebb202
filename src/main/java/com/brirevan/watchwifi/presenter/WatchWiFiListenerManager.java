/*
 * Holds two static registries of callbacks, one for saved-list changes and one for around-list
 * changes, each keyed by a tag the caller chooses. Adding with a tag that is already present
 * replaces that listener, and the notify methods pass the same WatchWiFiEvent to each listener
 * registered at the time. The registries are independent: clearing or notifying one leaves the
 * other alone.
 */
package com.brirevan.watchwifi.presenter;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class WatchWiFiListenerManager {

    private static final String TAG = "WatchWiFiListenerManager";

    /**
     * Created lazily by the first add; the remove and clear methods do nothing if called before
     * any add.
     */
    private static ConcurrentHashMap<String, WatchWiFiListener> watchWiFiListeners;

    /**
     * ConcurrentHashMap rejects null keys and values, so a null tag or listener throws
     * NullPointerException here.
     */
    public static void addWatchWiFiListener(String tag,WatchWiFiListener listener) {
        if (watchWiFiListeners == null) {
            watchWiFiListeners = new ConcurrentHashMap<>(2);
        }
        watchWiFiListeners.put(tag,listener);
    }

    public static void removeWatchWiFiListener(String tag) {
        if (watchWiFiListeners != null) {
            watchWiFiListeners.remove(tag);
        }
    }

    public static void clearWatchWiFiListeners() {
        if (watchWiFiListeners != null) {
            watchWiFiListeners.clear();
        }
    }

    public static void notifyWatchWiFiListeners( WatchWiFiEvent watchWifiEvent) {
        if (watchWiFiListeners == null) {
            // Reached only if no listener was ever added; once created, the map stays, so later
            // calls on an empty map just loop zero times.
            LogUtil.e(TAG, "imListeners is null");
            return;
        }

        // Iterating the ConcurrentHashMap key set does not throw if a listener adds or removes
        // tags during notification; such changes may or may not be seen in this pass.
        for (String tag : watchWiFiListeners.keySet()) {
            final WatchWiFiListener listener = watchWiFiListeners.get(tag);
            // get can return null when a tag is removed after the key set yielded it; that
            // listener is then skipped.
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            listener.onWatchWiFiListChange(watchWifiEvent);
        }
    }


    private static ConcurrentHashMap<String, WatchAroundWiFiListener> watchAroundWiFiListeners;

    public static void addWatchAroundWiFiListener(String tag,WatchAroundWiFiListener listener) {
        if (watchAroundWiFiListeners == null) {
            watchAroundWiFiListeners = new ConcurrentHashMap<>(2);
        }
        watchAroundWiFiListeners.put(tag,listener);
    }

    public static void removeWatchAroundWiFiListener(String tag) {
        if (watchAroundWiFiListeners != null) {
            watchAroundWiFiListeners.remove(tag);
        }
    }

    public static void clearWatchAroundWiFiListeners() {
        if (watchAroundWiFiListeners != null) {
            watchAroundWiFiListeners.clear();
        }
    }

    public static void notifyWatchAroundWiFiListeners( WatchWiFiEvent watchWifiEvent) {
        if (watchAroundWiFiListeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        for (String key : watchAroundWiFiListeners.keySet()) {
            final WatchAroundWiFiListener listener = watchAroundWiFiListeners.get(key);
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + key);
                continue;
            }
            listener.onWatchAroundWiFiListChange(watchWifiEvent);
        }
    }
}
