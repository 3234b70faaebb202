/*
 * Keeps one process-wide instance that hands out a per-plugin device ID, a machine ID and a MAC
 * address, each persisted across two stores. Every getter reads the private SharedPreferences
 * first, then falls back to FilePreference. Only when both are empty does it produce a new value:
 * a UUID, or for the MAC the Wi-Fi address with a UUID fallback. A new value is written to
 * FilePreference, and any value found outside SharedPreferences is then copied into it, so later
 * calls stop at the first read. getInstance must run before any getter, since the constructor is
 * what assigns sp.
 */
package com.brirevan.data.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.brirevan.data.phone.file.filepreference.FilePreference;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

/**
 * Description : 设备数据管理工具类，包括deviceId
 *
 */
public class DeviceDataTool {

    private static final String TAG = "DeviceDataTool";

    private static final String DEVICE_ID = "deviceId";
    private static final String MAC_ADDRESS = "macAddress";
    private static final String MACHINE_ID = "machineId";

    private static DeviceDataTool deviceDataTool;
    /**
     * Static but assigned only in the constructor, so it is opened once, through whichever context
     * reaches getInstance first.
     */
    private static SharedPreferences sp;

    private DeviceDataTool(Context context) {
        // Prefer the application context so the singleton does not hold on to the caller's
        // context; fall back to the given context if it is null.
        Context cxt = context.getApplicationContext();
        if (cxt == null) {
            cxt = context;
        }
        sp = cxt.getSharedPreferences("com.brirevan.data.device", Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static DeviceDataTool getInstance(Context context) {
        if (deviceDataTool == null) {
            synchronized (DeviceDataTool.class) {
                if (deviceDataTool == null) {
                    deviceDataTool = new DeviceDataTool(context);
                }
            }
        }
        return deviceDataTool;
    }

    private SharedPreferences.Editor getEditor() {
        return sp.edit();
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded; callers only log that
     * result.
     */
    private boolean saveInt(String key, int value) {
        return getEditor().putInt(key, value).commit();
    }

    private int getInt(String key) {
        return sp.getInt(key, 0);
    }

    private boolean saveLong(String key, long value) {
        return getEditor().putLong(key, value).commit();
    }

    private long getLong(String key) {
        return sp.getLong(key, 0);
    }

    private long getLong(String key, long value) {
        return sp.getLong(key, value);
    }

    private boolean saveString(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    private String getString(String key) {
        // An empty string doubles as "missing"; the getters below test for it with
        // TextUtils.isEmpty.
        return sp.getString(key, "");
    }

    private boolean saveBoolean(String key, boolean value) {
        return getEditor().putBoolean(key, value).commit();
    }

    /**
     * Returns null for a null or empty pluginCode. Otherwise each plugin gets its own key, e.g.
     * pluginCode "abc" gives "deviceId:abc".
     */
    public synchronized String getDeviceId(String pluginCode) {
        if (TextUtils.isEmpty(pluginCode)) {
            return null;
        }
        String key = DEVICE_ID + ":" + pluginCode;
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            FilePreference filePreference = FilePreference.getInstance();
            value = filePreference.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                value = UUIDUtil.getUUID();
                LogUtil.d(TAG, "deviceId不存在，重新生成：" + value);
                LogUtil.i(TAG, "保存deviceId到fp中：" + filePreference.edit().put(key, value).commit());
            }
            // Runs whether the value came from FilePreference or was just generated, so
            // SharedPreferences answers the next call.
            LogUtil.i(TAG, "保存deviceId到sp中：" + saveString(key, value));
        }
        return value;
    }

    /**
     * Same three-step lookup as getDeviceId, but under a single key shared by every caller.
     */
    public synchronized String getMachineId() {
        String key = MACHINE_ID;
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            FilePreference filePreference = FilePreference.getInstance();
            value = filePreference.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                value = UUIDUtil.getUUID();
                LogUtil.d(TAG, "machineId不存在，重新生成：" + value);
                LogUtil.i(TAG, "保存machineId到fp中：" + filePreference.edit().put(key, value).commit());
            }
            LogUtil.i(TAG, "保存machineId到sp中：" + saveString(key, value));
        }
        return value;
    }

    /**
     * The context is used only to reach the Wi-Fi service when neither store holds a value.
     */
    public synchronized String getMacAddress(Context context) {
        String value = getString(MAC_ADDRESS);
        if (TextUtils.isEmpty(value)) {
            FilePreference filePreference = FilePreference.getInstance();
            value = filePreference.getString(MAC_ADDRESS, "");
            if (TextUtils.isEmpty(value)) {
                // A missing service or connection info throws here; the catch leaves value empty
                // so the UUID fallback below applies.
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    value = wifiInfo.getMacAddress();
                } catch (Exception e) {
                    LogUtil.e(TAG, "获取MAC地址失败", e);
                }
                if (TextUtils.isEmpty(value)) {
                    value = UUIDUtil.getUUID();
                }
                LogUtil.d(TAG, "macAddress不存在，重新生成：" + value);
                LogUtil.i(TAG, "保存deviceId到fp中：" + filePreference.edit().put(MAC_ADDRESS, value).commit());
            }
            LogUtil.i(TAG, "保存deviceId到sp中：" + saveString(MAC_ADDRESS, value));
        }
        return value;
    }

}
