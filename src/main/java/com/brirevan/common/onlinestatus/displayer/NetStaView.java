/*
 * Shows a banner only for network state: the flag update displays the network-error banner when
 * the network is down and otherwise hides itself, ignoring the watch online and low-power flags.
 */
package com.brirevan.common.onlinestatus.displayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p>
 * Description 网络状态视图
 *
 */

public class NetStaView extends OnlineStaView {


    public NetStaView(Context context) {
        super(context);
    }

    public NetStaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetStaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showOnlineStatus(String watchId, boolean isNetNormal, boolean isWatchOnLine, boolean isWatchLowPower) {
        // Stored so that tapping the error banner still opens the network check screen through the
        // inherited handleClick.
        this.isNetNormal = isNetNormal;
        if (!isNetNormal) {
            showNetErrorStatus();
        } else {
            dismissOnlineStatus();
        }
    }
}
