/*
 * Draws a 270-degree arc open at the bottom: a grey track with an orange arc over it whose length
 * follows drawnValues out of 100. setCurrentValues stores the clamped target at once and animates
 * drawnValues toward it, redrawing on every frame. onDraw reads only drawnValues, so the arc lags
 * the target until the animation ends. Detaching cancels a running animation.
 */
package com.brirevan.realtimeforbidden.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实时禁用倒计时的圆弧进度条：底色圆弧上画出当前进度(0-100)，进度变化时以动画过渡。
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float MAX_VALUES = 100f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * The clamped target last set; getCurrentValues returns it even while the arc is still
     * animating.
     */
    private float currentValues;
    /** 当前画出的进度 */
    private float drawnValues;
    /** 动画速度：数值越大越快 */
    private int aniSpeed = 10;
    private ValueAnimator animator;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An 8dp stroke converted to pixels. onDraw insets the arc by half of it so the rounded
        // caps stay inside the view.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF8A00"));
    }

    public void setAniSpeed(int aniSpeed) {
        // Zero or negative speeds become 1, which keeps the duration division in setCurrentValues
        // defined.
        this.aniSpeed = aniSpeed <= 0 ? 1 : aniSpeed;
    }

    /**
     * 设置当前进度，超出0-100的取边界值
     */
    public void setCurrentValues(float currentValues) {
        if (currentValues < 0) {
            currentValues = 0;
        } else if (currentValues > MAX_VALUES) {
            currentValues = MAX_VALUES;
        }
        this.currentValues = currentValues;
        if (animator != null) {
            // Cancelling first stops the old animator's listener from overwriting drawnValues. The
            // new animation starts from the value drawn so far, not from the old target.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(drawnValues, currentValues);
        // Duration in milliseconds grows with distance: from 0 to 50 at speed 10 it is 50 * 100 /
        // 10 = 500 ms; at speed 1 it is 5000 ms.
        animator.setDuration((long) (Math.abs(currentValues - drawnValues) * 100 / aniSpeed));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnValues = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getCurrentValues() {
        return currentValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        // The sweep is proportional: drawnValues 50 gives 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * drawnValues / MAX_VALUES, false, progressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
