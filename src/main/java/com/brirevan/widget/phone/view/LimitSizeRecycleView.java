/*
 * Caps the measure specs before RecyclerView measures its content, then raises the result to the
 * minimums afterwards. setLimitSize stores the four bounds and requests a new layout so they take
 * effect.
 */
package com.brirevan.widget.phone.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose size follows its content between a minimum and a maximum width and height.
 */
public class LimitSizeRecycleView extends RecyclerView {

    private int maxWidth;
    private int maxHeight;
    private int minWidth;
    private int minHeight;

    public LimitSizeRecycleView(Context context) {
        super(context);
    }

    public LimitSizeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitSizeRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sizes in px; 0 leaves that bound open.
     */
    public void setLimitSize(int maxWidth, int maxHeight, int minWidth, int minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 500, an EXACTLY 800 height spec becomes AT_MOST 500, and an EXACTLY 300
        // spec is kept.
        super.onMeasure(limit(widthSpec, maxWidth), limit(heightSpec, maxHeight));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (minWidth > 0 && width < minWidth) {
            width = minWidth;
        }
        // The minimums are applied after the parent's spec, so they win over it and over a smaller
        // maximum: min 600 with max 500 measures 600.
        if (minHeight > 0 && height < minHeight) {
            height = minHeight;
        }
        setMeasuredDimension(width, height);
    }

    private static int limit(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        // An unspecified spec would let the list grow without bound, so it is turned into AT_MOST
        // max as well.
        if (mode == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return spec;
    }
}
