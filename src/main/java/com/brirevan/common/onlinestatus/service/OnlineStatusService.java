/*
 * Declares the asynchronous lookup of one watch's online status, keyed by the watch id.
 */
package com.brirevan.common.onlinestatus.service;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;

import rx.Observable;

public interface OnlineStatusService {
    Observable<OnlineStatus> getWatchOnLineStateAsync(String type, String watchId);
}
