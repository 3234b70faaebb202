/*
 * Maps Android's active-network info to the call's int network code, and maps such a code back to
 * a short lowercase label. getNetworkType checks the connection first, then the transport, then
 * the mobile subtype, so a network that is not connected reports none whatever its type.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirevan.videocall.VideoCallsConstans;

/**
 * The phone's network as the call reports it: 1 WiFi (the call screen warns on anything else),
 * 2/3/4 the mobile generation, 0 none, -1 unknown.
 */
public class VideoNetWorkUtils {

    /**
     * Uses the application context to get the connectivity service, and a missing service is
     * treated like no network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return VideoCallsConstans.VideoCallsNetworkType.networkNone;
        }
        // WiFi is the literal 1, not a VideoCallsConstans value, and getNetStatusName matches that
        // same literal.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any transport other than WiFi or mobile reports unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return VideoCallsConstans.VideoCallsNetworkType.networkUnknown;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return VideoCallsConstans.VideoCallsNetworkType.network2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return VideoCallsConstans.VideoCallsNetworkType.network4G;
            // Every other mobile subtype, including HSPA, UMTS and an unknown subtype, counts as
            // 3G.
            default:
                return VideoCallsConstans.VideoCallsNetworkType.network3G;
        }
    }

    public static String getNetStatusName(int netStatus) {
        // Java rejects duplicate case labels, so these constants must all differ from each other
        // and from 1. Any unlisted code, such as networkUnknown, gives "unknown".
        switch (netStatus) {
            case 1:
                return "wifi";
            case VideoCallsConstans.VideoCallsNetworkType.network2G:
                return "2g";
            case VideoCallsConstans.VideoCallsNetworkType.network3G:
                return "3g";
            case VideoCallsConstans.VideoCallsNetworkType.network4G:
                return "4g";
            case VideoCallsConstans.VideoCallsNetworkType.networkNone:
                return "none";
            default:
                return "unknown";
        }
    }
}
