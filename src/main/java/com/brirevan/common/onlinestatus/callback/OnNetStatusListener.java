/*
 * Two separate callbacks, one for the app-wide state and one per watch, which receives its watch
 * id alongside that watch's status.
 */
package com.brirevan.common.onlinestatus.callback;

import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;

/**
 * Told when the app's connection state or a watch's state has changed.
 */
public interface OnNetStatusListener {

    void onAppStatus(AppStatus appStatus);

    void onWatchStatus(String watchId, WatchStatus watchStatus);
}
