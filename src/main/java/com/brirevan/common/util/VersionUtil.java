/*
 * Gets the installed version name from the package manager, falling back to
 * BuildConfig.VERSION_NAME, trims it to its numeric prefix for display and HTTP headers, and
 * compares dotted version strings. readVersionName is the single package-manager read behind every
 * getter.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brirevan.common.BuildConfig;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.log.LogUtil;

/**
 * The app's version name and the comparison of dotted version numbers.
 */
public class VersionUtil {

    /**
     * Compares dotted numbers part by part ("3.50" against "3.49" gives 1); a missing part counts
     * 0, a part that is no number compares as text. 1, 0 or -1; an empty version is the lowest.
     */
    public static int compare(String version1, String version2) {
        boolean empty1 = TextUtils.isEmpty(version1);
        boolean empty2 = TextUtils.isEmpty(version2);
        if (empty1 || empty2) {
            // Two empty versions are equal; otherwise the empty one is the lower.
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }
        // Only the whole string is trimmed, so a space inside, as in "1. 2", makes that part fail
        // to parse and compare as text.
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            String p1 = i < parts1.length ? parts1[i] : "0";
            String p2 = i < parts2.length ? parts2[i] : "0";
            int result;
            try {
                // Numeric comparison makes "3.050" equal to "3.50". A part too long for a long
                // also throws and falls back to the text comparison.
                result = Long.compare(Long.parseLong(p1), Long.parseLong(p2));
            } catch (NumberFormatException e) {
                // Text comparison goes by char code, so "2" against "b" gives -1, and "1.2b"
                // against "1.2a" gives 1.
                result = p1.compareTo(p2);
            }
            if (result != 0) {
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * The installed version name as the package manager gives it (it may carry a build tag).
     */
    public static String versionName() {
        return getVersionName(BuildConfig.VERSION_NAME);
    }

    public static String getVersionName(String defaultName) {
        String name = readVersionName(BuildConfigApi.getApplicationContext());
        // An empty or unreadable name, for example from a null context, yields defaultName.
        return TextUtils.isEmpty(name) ? defaultName : name;
    }

    /**
     * The version name cut to its leading numbers, e.g. "5.9.0_debug" gives "5.9.0".
     */
    public static String getFormatVersionName() {
        return format(versionName());
    }

    public static String getFormatVersionName(Context context) {
        String name = readVersionName(context);
        // Falls back to BuildConfig.VERSION_NAME rather than to a default from the caller.
        return format(TextUtils.isEmpty(name) ? BuildConfig.VERSION_NAME : name);
    }

    public static String getVersionForHttpHeader() {
        return getFormatVersionName();
    }

    private static String format(String name) {
        int end = 0;
        // Takes the longest leading run of digits and dots.
        while (end < name.length() && (Character.isDigit(name.charAt(end)) || name.charAt(end) == '.')) {
            end++;
        }
        String result = name.substring(0, end);
        // Trailing dots are dropped, so "5.9." gives "5.9".
        while (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        // A name that starts with neither a digit nor a dot, such as "v5.9", is returned whole.
        return result.isEmpty() ? name : result;
    }

    private static String readVersionName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
