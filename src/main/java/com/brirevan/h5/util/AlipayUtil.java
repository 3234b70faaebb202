/*
 * Stateless helpers for Alipay that ask the PackageManager about the installed app or the
 * downloaded archive, and open Alipay from a link.
 */
package com.brirevan.h5.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brirevan.h5.bean.StartAlipayBean;
import com.brirevan.log.LogUtil;

import java.io.File;

/**
 * Alipay on the phone: installed or not, its version, the downloaded package, opening it.
 */
public class AlipayUtil {

    private static final String TAG = "AlipayUtil";

    public static boolean isAppInstalled(Context context, String packageName) {
        return getInstalledPackage(context, packageName) != null;
    }

    public static String getInstalledVersionName(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName);
        // A missing package gives an empty string, not null.
        return info == null ? "" : info.versionName;
    }

    /**
     * The downloaded package in the download folder, when it is that app's package.
     */
    public static PackageInfo getLocalApkPackageInfo(Context context, String packageName) {
        // The path is the downloadDir text followed directly by "alipay.apk".
        File apk = new File(DownloadUtil.downloadDir + "alipay.apk");
        if (!apk.exists()) {
            return null;
        }
        // getPackageArchiveInfo returns null for a file it cannot parse, which is treated as "no
        // package" below.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        // An archive of any other package is rejected; packageName must not be null here.
        if (info == null || !packageName.equals(info.packageName)) {
            return null;
        }
        return info;
    }

    /**
     * Opens Alipay at the link the page gave.
     */
    public static void startAlipay(Activity activity, StartAlipayBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getStartUrl()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot open " + bean.getStartUrl(), e);
        }
    }

    private static PackageInfo getInstalledPackage(Context context, String packageName) {
        try {
            // Flag 0 asks only for the basic package info.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
