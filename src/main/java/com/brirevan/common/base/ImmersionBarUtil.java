/*
 * BaseFragment uses this test to pick dark icons on the bar or a fixed dark colour instead.
 */
package com.brirevan.common.base;

import android.os.Build;

/**
 * Whether the status bar can be drawn white with dark icons (the light-status-bar flag came with
 * Android 6.0).
 */
public class ImmersionBarUtil {

    public static boolean isSupportWhiteStatusBarDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
