/*
 * Reads the active network from ConnectivityManager once per call through getNetworkInfo and
 * derives the connected, type and generation answers from it. A null context or a missing service
 * reads as offline, and the Wi-Fi checks are handed to NetworkUtils and NetStatusUtil.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirevan.data.common.util.NetworkUtils;

/**
 * The phone's network state from ConnectivityManager.
 */
public class NetworkUtil {

    /**
     * Gives null for a null context, a missing service or no active network, and each caller below
     * treats null as not connected.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        // A null context gives false without reaching NetworkUtils.
        return context != null && NetworkUtils.isWifiConnected(context);
    }

    /**
     * The active network is mobile data and connected.
     */
    public static boolean isCurrentMobileConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // The active network can exist while it is still connecting, so isConnected is checked
        // too. On Wi-Fi this is false even when mobile data is also up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Mobile data is available, whether or not it is the active network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Asks for the mobile network by type rather than for the active one, which is why the
        // deprecated call is used.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        return NetStatusUtil.isWifiNet(context);
    }

    /**
     * ConnectivityManager type of the connected network (TYPE_WIFI is 1), -1 when offline.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Mobile gives ConnectivityManager.TYPE_MOBILE, which is 0. A network that exists but is
        // still connecting also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * "wifi", "2g", "3g", "4g", "mobile" or "none".
     */
    public static String getNetworkState(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype is the radio technology. LTE is the only one mapped to "4g", and any
            // subtype not listed, newer technologies included, falls to "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "mobile";
            }
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, are
        // also reported as "mobile".
        return "mobile";
    }
}
