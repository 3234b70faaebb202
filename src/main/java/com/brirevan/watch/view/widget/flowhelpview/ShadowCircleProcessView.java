/*
 * Draws a grey ring with a green arc on top, and the arc's length is the value's share of the
 * threshold. setProgressWithAnimation works out the share, clamped to 0..1, and animates
 * sweepRatio to it. onDraw turns sweepRatio into degrees, starting from the top. lastValue and
 * lastThreshold hold the last request, so that callers can ask shouldAnimate before starting a new
 * animation.
 */
package com.brirevan.watch.view.widget.flowhelpview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing how much of the data threshold is left (value / threshold), with a soft shadow.
 * setProgressWithAnimation animates the arc to the new share; with repeat on, the arc first runs
 * back to empty (resetAnimTime) and then fills (fullAnimTime) each time. A threshold of 0 or less
 * (no limit) draws an empty ring.
 */
public class ShadowCircleProcessView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The share of the circle the arc covers, from 0 to 1. The animator changes it and onDraw
     * reads it.
     */
    private float sweepRatio;
    /**
     * NaN is not equal to any number, so shouldAnimate is true for the first request.
     */
    private float lastValue = Float.NaN;
    private float lastThreshold = Float.NaN;
    private boolean needRepeat;
    private ValueAnimator animator;

    public ShadowCircleProcessView(Context context) {
        this(context, null);
    }

    public ShadowCircleProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowCircleProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10 * density);
        ringPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        arcPaint.setShadowLayer(4 * density, 0, 2 * density, Color.argb(0x40, 0, 0, 0));
        // Software rendering is set so that the arc's shadow layer is drawn, which
        // hardware-accelerated drawing does not do for shapes on every Android release.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setNeedRepeat(boolean needRepeat) {
        this.needRepeat = needRepeat;
    }

    /** Whether the value or threshold differ from the ones drawn. */
    public boolean shouldAnimate(float value, float threshold) {
        return value != lastValue || threshold != lastThreshold;
    }

    public void setProgressWithAnimation(float value, float threshold, long fullAnimTime, long resetAnimTime) {
        lastValue = value;
        lastThreshold = threshold;
        // Example: a value of 30 with a threshold of 120 gives 0.25, a quarter arc of 90 degrees.
        // A value of 150 is clamped to 1. A threshold of 0 or less gives 0.
        final float target = threshold <= 0 ? 0f : Math.max(0f, Math.min(1f, value / threshold));
        if (animator != null) {
            // Cancelling leaves sweepRatio where the old animation stopped, so the new one
            // continues from the arc as it is drawn now.
            animator.cancel();
        }
        // With repeat on and an arc showing, the arc runs from its current share down to 0 and
        // then up to the target. The sum of both times covers the two legs together. An empty arc
        // goes straight to the target over fullAnimTime.
        if (needRepeat && sweepRatio > 0) {
            animator = ValueAnimator.ofFloat(sweepRatio, 0f, target);
            animator.setDuration(resetAnimTime + fullAnimTime);
        } else {
            animator = ValueAnimator.ofFloat(sweepRatio, target);
            animator.setDuration(fullAnimTime);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepRatio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updates and redraws once the view has left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        // The rect is inset by a full stroke width on each side. Half of that is the stroke's own
        // overhang, and the rest leaves room for the round caps and the shadow. Example: a 200×200
        // view at density 2 has a 20 px stroke, so side is 160 and left and top are 20.
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        rect.set(left, top, left + side, top + side);
        canvas.drawArc(rect, 0, 360, false, ringPaint);
        // Starting at −90 degrees puts the arc's start at 12 o'clock, and it runs clockwise.
        canvas.drawArc(rect, -90, 360 * sweepRatio, false, arcPaint);
    }
}
