/*
 * Width in pixels from the context's display metrics; it follows the current orientation.
 */
package com.brirevan.widget.phone.utils;

import android.content.Context;

/**
 * Screen size of the display the context belongs to.
 */
public class ScreenUtil {

    public static int getPxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
