/*
 * Callback invoked with a WatchWiFiEvent when the watch's Wi-Fi list changes.
 */
package com.brirevan.component.api.watchwifi.listener;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;

/**
 * 手表wifi列表事件监听
 */
public interface WatchWiFiListener {
    void onWatchWiFiListChange(WatchWiFiEvent wiFiEvent);
}
