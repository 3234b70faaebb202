/*
 * Static helpers that read the context's resource DisplayMetrics for screen size, density and dp
 * or sp to pixel conversion. Every call fetches the metrics afresh, so results follow the current
 * configuration.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算
 */
public class AndroidUtil {

    private AndroidUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * 屏幕密度 dpi，如 160、320
     */
    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /**
     * dp 换算为像素，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: at density 2.0, 10.3 dp gives 20.6 +
        // 0.5 = 21.1, cast to 21.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /**
     * sp 换算为像素
     */
    public static float spTopx(Context context, float sp) {
        // applyDimension scales sp by the scaled density, so the user's font size setting changes
        // the result; the float is returned unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }
}
