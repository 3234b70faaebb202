/*
 * Holds defaults shared by the drawn progress bars. One anti-aliased paint is preset to 10 sp text
 * in the text colour. Both bar parts are 2 dp tall and the text offset is 6 dp, all converted to
 * pixels at construction with the device's display metrics.
 */
package com.brirevan.widget.common.progressbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Shared paint and sizes of the drawn progress bars: a reached part, an unreached part and an
 * optional percentage text between them. Subclasses measure and draw.
 */
public class BaseProgressBar extends ProgressBar {

    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mTextColor = Color.parseColor("#FF7700");
    protected float mTextSize;
    protected float mTextOffset;
    protected int mReachedBarColor = Color.parseColor("#FF7700");
    protected float mReachedProgressBarHeight;
    protected int mUnReachedBarColor = Color.parseColor("#DDDDDD");
    protected float mUnReachedProgressBarHeight;
    protected boolean mIfDrawText = true;
    /**
     * Width available to the bar, set by the subclass while measuring.
     */
    protected int mRealWidth;

    public BaseProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text size follows the user's font scale as well as the density, unlike the dp sizes
        // below.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        mTextOffset = dp2px(6);
        mReachedProgressBarHeight = dp2px(2);
        mUnReachedProgressBarHeight = dp2px(2);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    protected float dp2px(float dp) {
        // Converts with the device density: 6 dp at density 2 is 12 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
