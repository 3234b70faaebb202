/*
 * Answers connectivity questions from Android system services: whether an active network is
 * connected, which Wi-Fi SSID or mobile subtype it uses, whether a SIM is present or mobile data
 * is on, and whether a host answers ping. The methods hold no state and look up the service on
 * each call. Several of them return false or a fallback tag when a service is unavailable.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetStatusUtil {

    public static boolean isConnectToNet(Context context) {
        // A null Context gives true, so callers proceed as if online; a missing
        // ConnectivityManager gives false.
        if (context == null) {
            LogUtil.w("context is null.");
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            LogUtil.w("ConnectivityManager == null");
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Connected only when an active network exists and reports isConnected.
        return !(networkInfo == null || !networkInfo.isConnected());
    }

    public static String getNetworkTag(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            LogUtil.w("ConnectivityManager == null");
            return "unknow network tag";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String networkTag = null;
        // Only an available active network is tagged: Wi-Fi by its SSID, read through the
        // application Context's WifiManager, and mobile by its numeric subtype as a string. Any
        // other network keeps the fallback tag.
        if (networkInfo != null && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        networkTag = wifiInfo.getSSID();
                    }
                }
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                networkTag = String.valueOf(networkInfo.getSubtype());
            }
        }
        if (networkTag == null) {
            networkTag = "unknow network tag";
        }
        LogUtil.i("Network tag:" + networkTag);
        return networkTag;
    }

    public static boolean isWifiNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (null != info) {
                for (int i = 0; i < info.length; i++) {
                    // Scans every network the manager reports, not only the active one, and
                    // requires the type name to be exactly "WIFI".
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isNoSIM(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // An absent SIM and a SIM that is not yet ready both count as no SIM; all other states
        // return false.
        if (simState == TelephonyManager.SIM_STATE_ABSENT ||
                simState == TelephonyManager.SIM_STATE_NOT_READY)
            return true;
        return false;
    }

    public static boolean getMobileDataOpen(Context context) {
        TelephonyManager mTelephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean mobileDataEnabled = false; // Assume disabled
        Method getDataEnabled = null;
        try {
            // getDataEnabled is looked up by reflection on the runtime TelephonyManager class. If
            // it is missing or the call fails, the exception is logged and the default false is
            // returned.
            getDataEnabled = mTelephonyManager.getClass().getMethod("getDataEnabled");
            mobileDataEnabled = (Boolean) getDataEnabled.invoke(mTelephonyManager);
        } catch (NoSuchMethodException e ) {
            LogUtil.e(e);
        } catch (InvocationTargetException e) {
            LogUtil.e(e);
        }  catch (IllegalAccessException e){
            LogUtil.e(e);
        }
        return mobileDataEnabled;
    }

    public static boolean pingTest(String ip, int timesOut) {
        String result = null;
        try {
            // timesOut is passed as the -c value, so it sets how many echo requests ping sends.
            // waitFor then blocks the calling thread until ping exits.
            Process process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-c", String.valueOf(timesOut), ip});
            // ping 次数;
            // ping -c 3 -w 100 中  ，-c 是指ping的次数 3是指ping 3次 ，-w 100  以秒为单位指定超时间隔，是指超时时间为100秒
            int status = process.waitFor();
            LogUtil.i("status = " + status);
            // Only exit status 0 counts as reachable; result only feeds the log in finally, which
            // runs before the early return too.
            if (status == 0) {
                result = "successful";
                return true;
            } else {
                result = "failed cannot reach the IP address";
            }
        } catch (IOException e) {
            result = "failed IOException";
        } catch (InterruptedException e) {
            result = "failed InterruptedException";
        } finally {
            LogUtil.i("result = " + result);
        }
        return false;
    }


}
