/*
 * Gives each RecyclerView item a one-pixel gap below it.
 */
package com.brirevan.watchwifi.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WifiSelectItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Set after super, so only the bottom offset changes, to 1 pixel.
        outRect.bottom = 1;
    }
}
