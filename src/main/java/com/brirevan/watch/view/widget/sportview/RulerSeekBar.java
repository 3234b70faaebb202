/*
 * Keeps the current scale as a float in curScale, clamped to 0..200000, while getCurScale reports
 * it rounded to the nearest 100. Every change goes through moveTo, whether from setCurScale, an
 * animated scrollToScale or a drag. moveTo redraws and notifies the scroll listener only when the
 * rounded value changes. Lifting the finger snaps to the nearest hundred. onDraw places ticks
 * relative to the centre line, 100 steps per tickSpacing pixels.
 */
package com.brirevan.watch.view.widget.sportview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler for the daily step target: ticks every 100 steps (a long tick every 1000),
 * the current scale under the centre line. Dragging moves the ruler; the listeners hear each
 * scale reached (onScaleScroll), each move and the end of the touch.
 */
public class RulerSeekBar extends View {

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }

    public interface OnMoveListener {
        void onMove();

        void onTouchEnd();
    }

    private static final int MIN_SCALE = 0;
    private static final int MAX_SCALE = 200000;
    private static final int TICK_SCALE = 100;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This many pixels stand for 100 steps; 8 dp is 16 px at density 2.
     */
    private final float tickSpacing;
    private float curScale;
    private float lastX;
    private OnScrollListener scrollListener;
    private OnMoveListener moveListener;
    private ValueAnimator animator;

    public RulerSeekBar(Context context) {
        this(context, null);
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = Tools.fromDpToPx(8);
        tickPaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
        tickPaint.setStrokeWidth(Tools.fromDpToPx(1));
        centerPaint.setColor(Color.rgb(0xFF, 0x77, 0x00));
        centerPaint.setStrokeWidth(Tools.fromDpToPx(2));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    /** Puts the ruler on the scale at once. */
    public void setCurScale(int scale) {
        moveTo(scale);
    }

    public int getCurScale() {
        // Rounds to the nearest hundred: 1249.9 gives 1200 and 1250 gives 1300.
        return Math.round(curScale / TICK_SCALE) * TICK_SCALE;
    }

    /** Moves the ruler to the scale, sliding there when animate is set. */
    public void scrollToScale(int scale, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            moveTo(scale);
            return;
        }
        // Each animation frame goes through moveTo, so the scroll listener hears every hundred
        // passed on the way, not only the target.
        animator = ValueAnimator.ofFloat(curScale, clamp(scale));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private float clamp(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    private void moveTo(float scale) {
        int before = getCurScale();
        curScale = clamp(scale);
        int after = getCurScale();
        // Only a change of the rounded value is reported; moving 1230 to 1240 is silent, while
        // 1230 to 1260 reports 1300.
        if (after != before && scrollListener != null) {
            scrollListener.onScaleScroll(after);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    // A touch stops any slide in progress, so the drag starts from where the ruler
                    // stands.
                    animator.cancel();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging right lowers the scale; 16 px right with a 16 px tick spacing takes off
                // 100 steps.
                moveTo(curScale - dx / tickSpacing * TICK_SCALE);
                if (moveListener != null) {
                    moveListener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the float scale to the rounded value; this reports nothing new, since the
                // rounded value is unchanged.
                moveTo(getCurScale());
                if (moveListener != null) {
                    moveListener.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float height = getHeight();
        // Half the width in scale units on each side of curScale gives the visible tick range,
        // which the loop limits to ticks between 0 and MAX_SCALE.
        int firstTick = (int) Math.floor((curScale - center / tickSpacing * TICK_SCALE) / TICK_SCALE);
        int lastTick = (int) Math.ceil((curScale + center / tickSpacing * TICK_SCALE) / TICK_SCALE);
        for (int tick = Math.max(0, firstTick); tick <= lastTick && tick * TICK_SCALE <= MAX_SCALE; tick++) {
            float x = center + (tick * TICK_SCALE - curScale) / TICK_SCALE * tickSpacing;
            // Every tenth tick, one per 1000 steps, is half the height; the others are a quarter.
            float length = tick % 10 == 0 ? height / 2f : height / 4f;
            canvas.drawLine(x, 0, x, length, tickPaint);
        }
        canvas.drawLine(center, 0, center, height * 0.6f, centerPaint);
    }
}
