/*
 * Converts between dp and pixels using the display metrics of the given Context.
 */
package com.brirevan.data.fresco.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转像素（四舍五入）
     */
    public static int dipToPixels(Context context, float dip) {
        // Adding 0.5 before the cast rounds: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
