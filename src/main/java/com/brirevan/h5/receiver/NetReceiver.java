/*
 * BroadcastReceiver that, on each broadcast it receives, works out the current connection class
 * again and passes it to one registered listener. The Intent contents are ignored. The state comes
 * only from ConnectivityManager's active network, read through getNetState, which maps it onto the
 * NetState codes 1 to 6. Registering the receiver is left to its owner, and with no listener set a
 * broadcast is only logged.
 */
package com.brirevan.h5.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;

/**
 * description: 监听手机连接网络的状态
 */
public class NetReceiver extends BroadcastReceiver {

    private static final String TAG = "NetReceiver";

    /**
     * A single listener slot: each set call replaces the previous listener, and null is allowed.
     */
    private OnNetStatusChangeListener onNetStatusChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //用于接收网络变化的广播
        int netState = getNetState(context);
        LogUtil.i(TAG, "onReceive netState:" + netState);
        // Without the null check, a broadcast that arrives before setOnNetStatusChangeListener
        // would throw.
        if (null != onNetStatusChangeListener) {
            onNetStatusChangeListener.onStateChange(netState);
        }
    }

    /**
     * Codes passed to onStateChange. NET_OTHER is reached only for a mobile subtype that none of
     * the cases match.
     */
    public interface NetState {
        /**
         * 没有网络
         */
        int NET_NONE = 1;

        /**
         * 2G网络
         */
        int NET_2G = 2;

        /**
         * 3G网络
         */
        int NET_3G = 3;

        /**
         * 4G网络
         */
        int NET_4G = 4;

        /**
         * wifi网络
         */
        int NET_WIFI = 5;

        /**
         * 其他网络
         */
        int NET_OTHER = 6;

    }

    /**
     * Starts from NET_NONE and overwrites it only for an active, connected or connecting network
     * of mobile or wifi type. For example, wifi returns 5, and mobile with subtype LTE returns 4.
     */
    public int getNetState(Context context) {
        int netState = NetState.NET_NONE;

        //获取ConnectivityManager对象
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service is treated as no network rather than an error.
        if (mConnectivityManager == null) {
            LogUtil.w("mConnectivityManager == null");
            return netState;
        }

        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts, so the result can name a class before
        // traffic flows.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            LogUtil.w(TAG + " checkeConnected networkInfo:" + networkInfo);
            // 获取网络监测的类型 ，判断手机状态
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // The subtype is only consulted for mobile networks. For example, HSPA maps to
                    // NET_3G (3) and EDGE to NET_2G (2).
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netState = NetState.NET_2G;
                            // "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netState = NetState.NET_3G;
                            //   "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netState = NetState.NET_4G;
                            // "4G";
                            break;
                        // Any unlisted subtype, including NETWORK_TYPE_UNKNOWN, gives NET_OTHER.
                        default:
                            netState = NetState.NET_OTHER;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
                    break;
                // A connected network of another type, such as ethernet, leaves the result at
                // NET_NONE, not NET_OTHER.
                default:
                    break;
            }
        }
        return netState;
    }

    /**
     * Can be called at any time. The new listener receives the next broadcast.
     */
    public void setOnNetStatusChangeListener(OnNetStatusChangeListener onNetStatusChangeListener) {
        this.onNetStatusChangeListener = onNetStatusChangeListener;
    }

    public interface OnNetStatusChangeListener {
        /**
         * 监听网络的改变状态
         *
         * @param netStatus 改变的网络状态
         */
        void onStateChange(int netStatus);

    }

}
