/*
 * Both methods read the density from the context's display metrics on each call and keep no state.
 */
package com.brirevan.widget.utils.util;

import android.content.Context;

/**
 * dp / px conversions with the density of the given context, rounded to the nearest pixel.
 */
public class DimenUtil {

    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2Dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3 is 33.3; adding 0.5 and truncating gives 33 dp.
        return (int) (px / density + 0.5f);
    }
}
