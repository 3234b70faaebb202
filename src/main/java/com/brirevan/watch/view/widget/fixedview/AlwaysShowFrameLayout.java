/*
 * A frame layout that reports to a listener the width its parent's measure spec allows, each time
 * that width differs from the last one reported. A row can use this to keep this part shown and
 * fit the rest around it. The listener is called during measuring, after the frame and its
 * children have been measured.
 */
package com.brirevan.watch.view.widget.fixedview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that tells its listener the width it may take whenever that width changes (so a row can
 * keep this part always shown and size the rest).
 */
public class AlwaysShowFrameLayout extends FrameLayout {

    public interface OnMaxWidthChangeListener {
        void onMaxWidthChange(int maxWidth);
    }

    private OnMaxWidthChangeListener listener;
    /**
     * Starting at −1 makes the first measure always report, even when the width is 0.
     */
    private int lastMaxWidth = -1;

    public AlwaysShowFrameLayout(Context context) {
        super(context);
    }

    public AlwaysShowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysShowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMaxWidthChangeListener(OnMaxWidthChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size part of the spec: the exact width under EXACTLY, or the most allowed under
        // AT_MOST. It is not the width the frame ends up with.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Measuring often runs several times with the same spec, and this check keeps those
        // repeated passes from reaching the listener.
        if (maxWidth != lastMaxWidth) {
            lastMaxWidth = maxWidth;
            if (listener != null) {
                listener.onMaxWidthChange(maxWidth);
            }
        }
    }
}
