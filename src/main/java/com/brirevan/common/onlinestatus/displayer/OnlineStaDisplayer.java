/*
 * Contract for connection-status views: two update calls, one with status objects and a state
 * bundle, one with network, online and low-power flags, plus click handling and hiding.
 */
package com.brirevan.common.onlinestatus.displayer;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;

public interface OnlineStaDisplayer {

    void showOnlineStatus(WatchStatus mWatchStatus, final AppStatus appState, Bundle stateBundle);

    void showOnlineStatus(String watchId, boolean isNetNormal, boolean isWatchOnLine, boolean isWatchLowPower);

    void handleClick(View view);

    void dismiss();

    void showOtherStatus();
}
