/*
 * Converts dp with the system display density, without a Context; 8 dp at density 2 gives 16 px.
 */
package com.brirevan.watch.view.widget.sportview;

import android.content.res.Resources;

/**
 * Unit helpers of the charts.
 */
public class Tools {

    /** Pixels of the density-independent size on this screen. */
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
