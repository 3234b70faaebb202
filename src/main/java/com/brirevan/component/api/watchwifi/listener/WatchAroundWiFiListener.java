/*
 * Callback invoked with a WatchWiFiEvent when the list of nearby watch Wi-Fi networks changes.
 */
package com.brirevan.component.api.watchwifi.listener;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;

/**
 * @desc 周围手表wifi列表事件监听
 */
public interface WatchAroundWiFiListener {
    void onWatchAroundWiFiListChange(WatchWiFiEvent wiFiEvent);
}
