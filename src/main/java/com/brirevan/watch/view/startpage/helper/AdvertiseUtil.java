/*
 * Two static yes/no checks made before an advert launches an app or an intent: whether a package
 * is installed, and whether an intent has any activity to handle it. Both return false on null or
 * empty input instead of throwing.
 */
package com.brirevan.watch.view.startpage.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

/**
 * Checks the start-page advert needs before it opens another app or a browser.
 */
public class AdvertiseUtil {

    private static final String TAG = "AdvertiseUtil";

    /** Whether the app with this package name is installed. */
    public static boolean checkPackInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package details; a missing package throws
            // NameNotFoundException, which is logged and turned into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(TAG, "package not installed: " + packageName);
            return false;
        }
    }

    /** Whether some activity can handle the intent. */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
