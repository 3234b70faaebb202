/*
 * Draws a drawable divider after every item of a linear RecyclerView, in either orientation.
 * getItemOffsets reserves the divider's intrinsic size below each item (vertical) or to its right
 * (horizontal), and onDraw paints the drawable into that gap. Each end can be inset by a padding
 * given in dp. When the drawable can't be loaded, no space is reserved and nothing is drawn.
 */
package com.brirevan.location.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线，可设置两端的留白（dp）
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final float density;
    /**
     * Held in pixels and 0 until setDividerPadding is called.
     */
    private int dividerPadding;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     * @param drawableId  分割线图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param paddingDp 分割线两端留白，dp
     */
    public void setDividerPadding(int paddingDp) {
        // Converts dp to px, rounded to the nearest whole pixel: 15 dp at density 1.5 gives 22.5 +
        // 0.5 = 23 px.
        this.dividerPadding = (int) (paddingDp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the gap; a missing drawable makes it 0.
        int size = divider == null ? 0 : (orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The child's margin is added so the divider starts just past the margin, inside
                // the gap reserved by getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                // The padding shortens only the divider's length along the cross axis, at both
                // ends; its thickness stays the intrinsic size.
                divider.setBounds(parent.getPaddingLeft() + dividerPadding, top,
                        parent.getWidth() - parent.getPaddingRight() - dividerPadding,
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + dividerPadding,
                        left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom() - dividerPadding);
            }
            divider.draw(canvas);
        }
    }
}
