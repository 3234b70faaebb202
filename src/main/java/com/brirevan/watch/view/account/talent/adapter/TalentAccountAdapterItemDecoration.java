/*
 * Sets the space below each row of a RecyclerView. The row at adapter position 0 gets
 * firstItemBottom pixels and every other row gets otherItemBottom. Left, top and right stay at the
 * zero the base getItemOffsets sets.
 */
package com.brirevan.watch.view.account.talent.adapter;

import android.graphics.Rect;
import android.support.annotation.Dimension;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 天才账号列表分割线
 */

public class TalentAccountAdapterItemDecoration extends RecyclerView.ItemDecoration{

    private final int firstItemBottom;
    private final int otherItemBottom;

    public TalentAccountAdapterItemDecoration(@Dimension int firstSpace, @Dimension int space) {
        this.firstItemBottom = firstSpace;
        this.otherItemBottom = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position yet gets -1 here, so it takes the otherItemBottom
        // spacing.
        final int position = parent.getChildAdapterPosition(view);
        if (position == 0)
        {
            outRect.bottom = firstItemBottom;
        }else {
            outRect.bottom = otherItemBottom;
        }
    }

}
