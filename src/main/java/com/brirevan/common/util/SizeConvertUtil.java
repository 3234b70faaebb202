/*
 * Converts between dp, px and sp, handing dp to px to the widget package's helper.
 */
package com.brirevan.common.util;

import android.content.Context;

public class SizeConvertUtil {

    /**
     * The same conversion as the widget part's SizeConvertUtil, which does the work.
     */
    public static int dpTopx(Context context, float dp) {
        return com.brirevan.widget.phone.stickyHeaderList.util.SizeConvertUtil.dpTopx(context, dp);
    }

    public static int pxTosp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest value: 44px at scaledDensity 3 is 14.67
        // and gives 15.
        return (int) (px / scaledDensity + 0.5f);
    }
}
