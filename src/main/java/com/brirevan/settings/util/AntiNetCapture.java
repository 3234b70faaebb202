/*
 * Detects an HTTP proxy configured through JVM system properties, reports it once per detection,
 * and then overwrites those properties with fixed values.
 */
package com.brirevan.settings.util;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.settings.behavior.AppSafeCheckBeh;

/**
 * <p>抓包校验实现类<p/>
 */
public class AntiNetCapture {

    public static final String TAG = "AntiNetCapture";

    /**
     * 检测是否被抓包
     */
    public static void checkAppCapture() {
        // checkProxyEnabled runs twice, once for this log and once for the branch, so a detected
        // proxy is reported twice per call.
        LogUtil.d(TAG, "checkAppCapture result：" + checkProxyEnabled());
        if (checkProxyEnabled()) {
            setProxyProperties();
        }
    }

    /**
     * 检测代理是否打开
     */
    private static boolean checkProxyEnabled() {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        LogUtil.d(TAG, "proxyAddress：" + proxyAddress);
        LogUtil.d(TAG, "portStr：" + portStr);
        // A missing port becomes -1. A non-numeric port makes parseInt throw NumberFormatException
        // out of checkAppCapture.
        int port = Integer.parseInt((portStr != null ? portStr : "-1"));
        // True only with a non-empty host and a set port; a host without a port gives false.
        boolean result = !(TextUtils.isEmpty(proxyAddress) || port == -1);
        LogUtil.d(TAG, "checkAppCapture result：" + result);
        if (result) {
            AppSafeCheckBeh.reportSafeCheckResult(1, "true");
        }
        return result;
    }

    /**
     * 设置代理参数
     */
    private static void setProxyProperties() {
        // Replaces the host, port and non-proxy host list for any later code in this process that
        // reads these properties.
        System.setProperty("http.proxyHost", "https://proxy.example");
        System.setProperty("http.proxyPort", "8080");
        System.setProperty("http.nonProxyHosts", "java.oreilly.com|xml.oreilly.com");
    }

}
