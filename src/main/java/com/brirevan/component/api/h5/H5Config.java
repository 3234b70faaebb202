/*
 * Holds app-wide H5 settings in static fields: a hand-entered domain, a server-domain flag, a URL
 * version string and a web cache path that is built on first use. Every caller shares the same
 * values.
 */
package com.brirevan.component.api.h5;

import android.content.Context;
import android.text.TextUtils;

public class H5Config {
    private static String handInputDomain = "";
    private static String cachePath;
    private static boolean isServerDomain = true;
    private static String urlVersion = "";

    public static void setIsServerDomain(boolean isServerDomain) {
        H5Config.isServerDomain = isServerDomain;
    }

    public static boolean isServerDomain() {
        return isServerDomain;
    }

    public static String getHandInputDomain() {
        return handInputDomain;
    }

    public static void setHandInputDomain(String handInputDomain) {
        H5Config.handInputDomain = handInputDomain;
    }

    public static String getUrlVersion() {
        return urlVersion;
    }

    public static void setUrlVersion(String urlVersion) {
        H5Config.urlVersion = urlVersion;
    }

    public static String getH5CachePath(Context context) {
        // The path is built once from the app's files directory plus "/webcache"; later calls
        // return the stored value and ignore their context.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getFilesDir().getAbsolutePath() + "/webcache";
        }
        return cachePath;
    }

    public static void clearAllset() {
        // This resets only the flag and the domain to their starting values; urlVersion and
        // cachePath keep whatever they held.
        isServerDomain = true;
        setHandInputDomain("");
    }
}
