/*
 * Stores the network layer's lasting values in one private SharedPreferences file, reached through
 * a lazily created singleton on the application context. Per-account entries use a prefix plus the
 * authId, for example "grey_code_" + 12 gives "grey_code_12". Integer values such as grey codes
 * and the encryption switch are written as strings by putInteger, where null removes the key,
 * while the DNS values are real ints. Grey lookups chain together: getGreyFlag prefers the manual
 * value over the account's code, and isAuthInGrey compares that flag with the server's default
 * code. Writes use apply(), so readers in the process see them at once.
 */
package com.brirevan.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 网络组件的持久数据：本机标识（machineId、mac、每个账号的 deviceId），每个账号的灰度号与服务器灰度号，
 * 手动设置的灰度值，加密开关与 RSA 公钥，HttpDNS 配置
 */
public class HttpDataTool {

    private static final String SP_NAME = "http_data_tool";

    private static final String KEY_MACHINE_ID = "machine_id";
    private static final String KEY_GREY_CODE = "grey_code_";
    private static final String KEY_DEFAULT_GREY_CODE = "default_grey_code_";
    private static final String KEY_GREY_VALUE = "grey_value";
    private static final String KEY_EDIT_TIMES = "edit_times_";
    private static final String KEY_ENC_SWITCH = "enc_switch";
    private static final String KEY_RSA_PUBLIC_KEY = "rsa_public_key";
    private static final String KEY_DNS_SWITCH = "dns_switch";
    private static final String KEY_DNS_IP = "dns_ip";
    private static final String KEY_DNS_TTL = "dns_ttl";
    private static final String KEY_DNS_CACHE_TIME = "dns_cache_time";

    /** 取不到网卡地址时使用的地址（Android 6.0 起应用读不到真实 mac） */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile HttpDataTool instance;

    private final SharedPreferences sp;

    private String macAddress;

    /**
     * Uses the application context so the singleton keeps no activity alive.
     */
    private HttpDataTool(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static HttpDataTool getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpDataTool.class) {
                if (instance == null) {
                    instance = new HttpDataTool(context);
                }
            }
        }
        return instance;
    }

    /**
     * 本机标识：首次使用时生成并保存，之后不变
     */
    public synchronized String getMachineId() {
        String machineId = sp.getString(KEY_MACHINE_ID, null);
        if (TextUtils.isEmpty(machineId)) {
            // A random UUID without dashes, which gives 32 hex characters.
            machineId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_MACHINE_ID, machineId).apply();
        }
        return machineId;
    }

    /**
     * 本机某个账号的设备号：由本机标识与账号 id 算出，同一安装下同一账号总是相同
     */
    public String getDeviceId(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        // The result depends on both inputs: for account "42" it is the MD5 of machineId + "42",
        // so the same account on another install, which has another machineId, gets a different
        // value.
        return md5(getMachineId() + accountId);
    }

    public String getMacAddress(Context context) {
        // The address is read once per instance and cached; DEFAULT_MAC is cached too, so a failed
        // read is not retried.
        if (macAddress == null) {
            macAddress = readMacAddress();
        }
        return macAddress;
    }

    private static String readMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the interface named wlan0 is considered; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    // A wlan0 without a hardware address ends the search and returns the default
                    // rather than trying further interfaces.
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes two lower-case hex digits, with negative bytes shown as
                    // their unsigned value, for example 10 gives "0a" and -1 gives "ff".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // no readable interface: fall back to the default address
        }
        return DEFAULT_MAC;
    }

    /**
     * 更新账号的灰度号
     */
    public void updateGreyCode(Integer authId, Integer greyCode) {
        // A null greyCode removes the entry instead of storing a value.
        putInteger(KEY_GREY_CODE + authId, greyCode);
    }

    /**
     * 更新账号所在服务器的默认灰度号
     */
    public void updateDefaultGreyCode(Integer authId, Integer defaultGreyCode) {
        putInteger(KEY_DEFAULT_GREY_CODE + authId, defaultGreyCode);
    }

    /**
     * 账号的灰度号，没有时为 null
     */
    public String getGreyCode(Integer authId) {
        if (authId == null) {
            return null;
        }
        // The value was written as a string by putInteger, so it must be read with getString;
        // getInt on that key would throw ClassCastException.
        return sp.getString(KEY_GREY_CODE + authId, null);
    }

    /**
     * 账号所在服务器的默认灰度号，没有时为 null
     */
    public String getServerGreyCode(Integer authId) {
        if (authId == null) {
            return null;
        }
        return sp.getString(KEY_DEFAULT_GREY_CODE + authId, null);
    }

    /**
     * 手动设置的灰度值（配置页输入），为空时清除
     */
    public void setGreyValue(String greyValue) {
        // An empty string also clears the value, so getGreyValue returns either null or a
        // non-empty value.
        if (TextUtils.isEmpty(greyValue)) {
            sp.edit().remove(KEY_GREY_VALUE).apply();
        } else {
            sp.edit().putString(KEY_GREY_VALUE, greyValue).apply();
        }
    }

    public String getGreyValue() {
        return sp.getString(KEY_GREY_VALUE, null);
    }

    /**
     * 请求头 Grey 的值：手动设置的灰度值优先，否则为账号的灰度号
     */
    public String getGreyFlag(Integer authId) {
        String greyValue = getGreyValue();
        if (!TextUtils.isEmpty(greyValue)) {
            return greyValue;
        }
        return getGreyCode(authId);
    }

    /**
     * 账号的灰度标识与服务器默认灰度号不同时，该账号处于灰度环境
     */
    public boolean isAuthInGrey(Integer authId) {
        // Example: manual value "7" against server default "3" is in grey; flag "3" against
        // default "3" is not; no flag at all gives false; a flag with no stored server code never
        // equals null, so it gives true.
        String greyFlag = getGreyFlag(authId);
        if (TextUtils.isEmpty(greyFlag)) {
            return false;
        }
        return !greyFlag.equals(getServerGreyCode(authId));
    }

    /**
     * 服务器通过响应头 Edit-Times 下发的账号可编辑次数
     */
    public void setEditTimes(Integer authId, String editTimes) {
        if (authId == null) {
            return;
        }
        // SharedPreferences treats putString with a null value as a remove, so a null editTimes
        // clears the entry.
        sp.edit().putString(KEY_EDIT_TIMES + authId, editTimes).apply();
    }

    public String getEditTimes(Integer authId) {
        if (authId == null) {
            return null;
        }
        return sp.getString(KEY_EDIT_TIMES + authId, null);
    }

    public void setEncSwitch(Integer encSwitch) {
        putInteger(KEY_ENC_SWITCH, encSwitch);
    }

    /**
     * 加密开关，未设置时为 null
     */
    public Integer getEncSwitch() {
        String value = sp.getString(KEY_ENC_SWITCH, null);
        // Parses the string that putInteger wrote; a null stored value means the switch was never
        // set.
        return value == null ? null : Integer.valueOf(value);
    }

    public void clearEncSwitch() {
        sp.edit().remove(KEY_ENC_SWITCH).apply();
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        // Only null clears the key; an empty string is stored, and isEncryptEnabled treats it as
        // no key.
        if (rsaPublicKey == null) {
            clearRsaPublicKey();
        } else {
            sp.edit().putString(KEY_RSA_PUBLIC_KEY, rsaPublicKey).apply();
        }
    }

    public String getRsaPublicKey() {
        return sp.getString(KEY_RSA_PUBLIC_KEY, null);
    }

    public void clearRsaPublicKey() {
        sp.edit().remove(KEY_RSA_PUBLIC_KEY).apply();
    }

    public void setDnsSwitch(int dnsSwitch) {
        sp.edit().putInt(KEY_DNS_SWITCH, dnsSwitch).apply();
    }

    public int getDnsSwitch() {
        // 0 when never set; HttpManager treats only 1 as on.
        return sp.getInt(KEY_DNS_SWITCH, 0);
    }

    public void setIp(String ip) {
        sp.edit().putString(KEY_DNS_IP, ip).apply();
    }

    public String getIp() {
        return sp.getString(KEY_DNS_IP, null);
    }

    public void setTtl(int ttl) {
        sp.edit().putInt(KEY_DNS_TTL, ttl).apply();
    }

    public int getTtl() {
        return sp.getInt(KEY_DNS_TTL, 0);
    }

    public void setCacheTime(int cacheTime) {
        sp.edit().putInt(KEY_DNS_CACHE_TIME, cacheTime).apply();
    }

    public int getCacheTime() {
        return sp.getInt(KEY_DNS_CACHE_TIME, 0);
    }

    /**
     * Integers are stored as strings; null removes the key so getters return null instead of a
     * stale value.
     */
    private void putInteger(String key, Integer value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed so the hash does not depend on the platform's default charset.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Failure is wrapped as unchecked so callers need not handle checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
