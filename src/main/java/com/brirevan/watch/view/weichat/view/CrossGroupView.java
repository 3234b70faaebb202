/*
 * Lays out its children in one row, left to right, with each child overlapping the previous one by
 * a third of its own width. Measuring and layout use the same step, so the measured width matches
 * the positions, and children marked GONE take no space.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 已读手表头像一排，后一个压住前一个的三分之一
 */
public class CrossGroupView extends ViewGroup {

    public CrossGroupView(Context context) {
        super(context);
    }

    public CrossGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The first child counts fully and each later one adds two thirds of its width; three
            // 60 px heads give 60 + 40 + 40 = 140 px.
            width += visible == 0 ? childWidth : childWidth - childWidth / 3;
            // The row is as tall as its tallest child.
            height = Math.max(height, child.getMeasuredHeight());
            visible++;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
            // Positions for 60 px heads are 0, 40 and 80; with the default drawing order, later
            // children are drawn on top of earlier ones.
            left += childWidth - childWidth / 3;
        }
    }
}
