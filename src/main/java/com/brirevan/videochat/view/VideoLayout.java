/*
 * Lays out child views inside a rectangle of itself given as percentages of its own size.
 * setLayoutPercents only stores the four numbers, so new values take effect on the next measure
 * and layout pass. onMeasure takes all the space the parent allows and bounds each visible child
 * to the rectangle's width and height with AT_MOST. onLayout recomputes the rectangle from the
 * final bounds and centres each visible child in it.
 */
package com.brirevan.videochat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视频布局
 */
public class VideoLayout extends ViewGroup {

    /**
     * Percentages are integers out of 100, and the defaults make the rectangle equal the whole
     * view.
     */
    private int leftPercent = 0;
    private int topPercent = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public VideoLayout(Context context) {
        super(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false tells the framework this container does not scroll, so children show
        // pressed state at once instead of after the tap delay.
        return false;
    }

    public void setLayoutPercents(int leftPercent, int topPercent, int widthPercent, int heightPercent) {
        this.leftPercent = leftPercent;
        this.topPercent = topPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        //测量自己使用最大的空间
        int measureWidth = getDefaultSize(Integer.MAX_VALUE, wMeasureSpec);
        // getDefaultSize returns the spec size under EXACTLY and AT_MOST, and falls back to
        // Integer.MAX_VALUE only under UNSPECIFIED.
        int measureHeight = getDefaultSize(Integer.MAX_VALUE, hMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
        //根据视图长宽比例计算子View最大空间
        int childWidth = measureWidth * widthPercent / 100;
        // Multiplying before dividing keeps small percentages from truncating to zero. Example:
        // height 800 with heightPercent 50 bounds each child to at most 400.
        int childHeight = measureHeight * heightPercent / 100;
        int childWMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
        int childHMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);

        //测量所有子View
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every visible child gets the same bounds, and GONE children are skipped here and in
            // onLayout so they take no space.
            child.measure(childWMeasureSpec, childHMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //可支配的总空间
        final int width = right - left;
        final int height = bottom - top;
        //能够调整的实际空间
        final int actualWidth = width * widthPercent / 100;
        // The rectangle comes from the final bounds, not the measured spec. Offsets start at zero
        // because child.layout takes coordinates relative to this view.
        final int actualHeight = height * heightPercent / 100;
        //子View区域的左边偏移
        final int actualLeft = width * leftPercent / 100;
        //子View区域的顶边偏移
        final int actualTop = height * topPercent / 100;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int factWidth = child.getMeasuredWidth();
            int factHeight = child.getMeasuredHeight();
            // Children are centred inside the percent region. Example: width 1000, leftPercent 10,
            // widthPercent 50, child measured 300 gives l = 100 + (500 - 300) / 2 =
            // 300. A child larger than the region gets a negative offset and overhangs it evenly.
            int l = actualLeft + (actualWidth - factWidth) / 2;
            // Vertical centring works the same way. Example: height 800, topPercent 0,
            // heightPercent 100 and child 600 give t = (800 - 600) / 2 = 100. Integer division
            // drops the odd pixel.
            int t = actualTop + (actualHeight - factHeight) / 2;
            int r = factWidth + l;
            int b = factHeight + t;
            //放置到指定位置
            child.layout(l, t, r, b);
        }
    }

}
