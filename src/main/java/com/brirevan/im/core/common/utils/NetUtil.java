/*
 * Every query goes through getActiveNetworkInfo, which swallows errors and returns null, so each
 * public method treats a failure as being offline. getNetworkTag names the current network from
 * the Wi-Fi name or the operator code, and isCmmcNet parses such a tag back, so the two must agree
 * on the "wifi-" and "mobile-" prefixes. The operator lookup also fails quietly, to an empty code.
 */
package com.brirevan.im.core.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Network state as the heartbeat detection sees it: every network gets a tag, and the detected
 * heartbeat interval is kept per tag.
 */
public class NetUtil {

    private static final String TAG = LogTag.tag("NetUtil");

    private static final String TAG_WIFI = "wifi-";
    private static final String TAG_MOBILE = "mobile-";
    private static final String TAG_NONE = "none";

    /** MCC+MNC codes of China Mobile. */
    private static final String[] CMCC_OPERATORS = {"46000", "46002", "46004", "46007", "46008"};

    /**
     * Null when the service is missing, nothing is active, or the call throws.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtil.w(TAG, e);
            return null;
        }
    }

    public static boolean isConnectToNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return "WIFI", "MOBILE" (or the name of another connected type), "NONE" when offline
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // A connected type other than Wi-Fi or mobile, such as Ethernet, reports its own type name
        // here.
        return info.getTypeName();
    }

    /**
     * Tag of the current network: "wifi-" plus the network name, "mobile-" plus the operator code
     * (MCC+MNC), or "none" when offline.
     */
    public static String getNetworkTag(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TAG_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // Quotes are removed from the extra info, so a quoted name home tags as "wifi-home"; a
            // null extra leaves just "wifi-".
            String extra = info.getExtraInfo();
            return TAG_WIFI + (extra == null ? "" : extra.replace("\"", ""));
        }
        // Every connected network that is not Wi-Fi, Ethernet included, gets the mobile prefix and
        // the operator code.
        return TAG_MOBILE + getOperator(context);
    }

    /**
     * True when the tag is a mobile network of China Mobile, where long heartbeats are cut off.
     */
    public static boolean isCmmcNet(Context context, String networkTag) {
        if (TextUtils.isEmpty(networkTag) || !networkTag.startsWith(TAG_MOBILE)) {
            return false;
        }
        // Example: "mobile-46002" leaves "46002", which is in CMCC_OPERATORS, so true; "mobile-"
        // alone leaves "" and gives false.
        String operator = networkTag.substring(TAG_MOBILE.length());
        for (String cmcc : CMCC_OPERATORS) {
            if (cmcc.equals(operator)) {
                return true;
            }
        }
        return false;
    }

    private static String getOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager == null ? null : manager.getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            LogUtil.w(TAG, e);
            return "";
        }
    }
}
