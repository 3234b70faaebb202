/*
 * Reports whether the device screen is on, using PowerManager.isInteractive on API 20
 * (KITKAT_WATCH) and later and the older isScreenOn below that.
 */
package com.brirevan.im.core.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class ScreenUtil {

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }
}
