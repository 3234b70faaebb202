/*
 * A single stateless static conversion used by the sticky header views.
 */
package com.brirevan.widget.phone.stickyHeaderList.util;

import android.content.Context;

/**
 * dp to px for the sticky header views.
 */
public class SizeConvertUtil {

    public static int dpTopx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5
        // + 0.5 = 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
