/*
 * Spreads the free width of a grid RecyclerView evenly around fixed-width items by giving every
 * item the same left and right offset.
 */
package com.brirevan.watch.view.weichat.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等分：每项宽 itemWidth，剩余的宽度平均分到各列两侧
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int itemWidth;

    public GridLayoutItemDecoration(int spanCount, int itemWidth) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Example: 1000 px of content and five 180 px items leave 100 px, which is 20 px per
        // column, so 10 px on each side; a negative remainder becomes 0.
        int space = Math.max(0, width - itemWidth * spanCount) / spanCount;
        outRect.left = space / 2;
        outRect.right = space / 2;
    }
}
