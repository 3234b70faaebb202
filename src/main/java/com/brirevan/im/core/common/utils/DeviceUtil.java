/*
 * Reads device facts from Build, Settings, the telephony and Wi-Fi services and the display
 * metrics, each getter standing alone. Reads that need a permission catch every exception and,
 * like a null from the system, return an empty string, so callers get no null from them.
 * getDeviceId is the one with state: on the watch it prefers the IMEI, otherwise the Android id,
 * and only when both are missing does it create a random id and keep it in the im_device
 * preferences so later calls return the same value.
 */
package com.brirevan.im.core.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.log.LogUtil;

/**
 * Device facts sent to the IM server when the device registers. Values the system does not give
 * (no permission, no SIM) are sent as empty strings.
 */
public class DeviceUtil {

    private static final String TAG = LogTag.tag("DeviceUtil");

    private static final String SP_NAME = "im_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getBasebandVersion() {
        String radio = Build.getRadioVersion();
        // Build.getRadioVersion may return null, which becomes "" here.
        return radio == null ? "" : radio;
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    /**
     * The id the server keys this device on: the IMEI on the watch; on a phone the Android id, or,
     * when the system gives none, a random id kept in the preferences so it stays the same.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context, int platform) {
        // An empty IMEI on the watch falls through to the rules used for a phone.
        if (platform == PushHostConfig.PLATFORM_WATCH) {
            String imei = getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        // The first call with no Android id writes a fresh 32-character id; apply() saves it in
        // the background while the preferences object already returns it to later calls.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = IDUtil.getUUID();
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId on TelephonyManager needs the phone-state permission; without it the
            // SecurityException is caught below and the result is "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.w(TAG, "read imei failed:" + e);
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same pattern as getImei: no service, a null answer or any exception all give "".
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            LogUtil.w(TAG, "read imsi failed:" + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtil.w(TAG, "read mac failed:" + e);
            return "";
        }
    }

    public static String getModelNumber() {
        return Build.MODEL;
    }

    /**
     * @return width x height in pixels, e.g. "1080x1920"
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getSysSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidSysName() {
        // A fixed name, not read from the system.
        return "Android";
    }

    public static String getAndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
