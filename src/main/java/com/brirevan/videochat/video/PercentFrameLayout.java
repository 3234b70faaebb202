/*
 * ViewGroup that places every visible child in a sub-rectangle given as percentages of its own
 * size. setPercentages stores offset and size percentages; onMeasure lets children grow up to that
 * share, and onLayout centres each one inside the rectangle. setPercentages does not request a new
 * layout itself, so new values take effect on the next measure and layout pass.
 */
package com.brirevan.videochat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {
    private int offsetPercentX = 0;
    private int offsetPercentY = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercentages(int offsetPercentX, int offsetPercentY, int widthPercent, int heightPercent) {
        this.offsetPercentX = offsetPercentX;
        this.offsetPercentY = offsetPercentY;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED spec, getDefaultSize returns Integer.MAX_VALUE. With AT_MOST or
        // EXACTLY it returns the spec size, so the layout takes all the space it is offered.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Children get an AT_MOST limit, so they may measure smaller than the region and are then
        // centred in onLayout.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width * this.widthPercent / 100, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height * this.heightPercent / 100, MeasureSpec.AT_MOST);

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Example: width 1000 with widthPercent 30 and offsetPercentX 70 gives childMaxWidth 300
        // and leftOffset 700. A child measured at 200 wide is then placed from 750 to 950.
        int childMaxWidth = this.widthPercent * width / 100;
        int childMaxHeight = this.heightPercent * height / 100;
        // Offsets are positions within this view, as child.layout expects.
        int leftOffset = width * this.offsetPercentX / 100;
        int topOffset = height * this.offsetPercentY / 100;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // A child wider than the region gives a negative half-difference, so it spills
                // past the region evenly on both sides.
                int childLeft = leftOffset + (childMaxWidth - childWidth) / 2;
                int childTop = topOffset + (childMaxHeight - childHeight) / 2;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
