/*
 * Reads the status bar height from the platform's own dimension resource and falls back to a fixed
 * density-scaled size when that fails.
 */
package com.brirevan.common.titlebarview;

import android.content.Context;

/**
 * Status bar sizes for screens that draw under a transparent status bar.
 */
public class TransparentStatusBarUtil {

    /**
     * Height of the system status bar in px, 25dp when the system does not say.
     */
    public static int getStatusBarPxHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such resource, and a zero height is also
        // rejected, so both cases reach the fallback.
        if (resId > 0) {
            int height = context.getResources().getDimensionPixelSize(resId);
            if (height > 0) {
                return height;
            }
        }
        // Rounds 25dp to the nearest pixel: at density 1.5 this is 37.5 + 0.5 = 38, and at density
        // 3 it is 75.
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
