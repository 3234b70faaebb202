/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility.nos.util;

import android.content.Context;

import com.netease.nrtc.utility.net.NetworkUtil;

/**
 * Network type for transfer buffer sizes: 0 none, 1 (2G), 2 (3G), 3 (4G), 4 (Wi-Fi).
 */
public final class NetUtil {

    private NetUtil() {
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        switch (NetworkUtil.getNetworkClass(context)) {
            case NetworkUtil.NETWORK_CLASS_2G:
                return 1;
            case NetworkUtil.NETWORK_CLASS_3G:
                return 2;
            case NetworkUtil.NETWORK_CLASS_4G:
                return 3;
            case NetworkUtil.NETWORK_CLASS_WIFI:
                return 4;
            default:
                return 0;
        }
    }
}
