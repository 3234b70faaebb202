/*
 * A white ring with a white filled circle inside it, drawn as a capture button. Pressing the
 * button shrinks the inner circle over a short animation, and the registered listener is told when
 * that shrink finishes. Releasing the button runs the normal click path. The inner circle stays
 * small until resetInnerSize restores it. innerRatio is the one piece of state shared by the touch
 * handling, the animator and onDraw.
 */
package com.brirevan.watch.view.weichat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍照按钮：白色外圈和内圆，按下时内圆缩小，缩小动画结束时拍照
 */
public class TakePhotoClickView extends View {

    /**
     * The inner circle's radius as a share of the ring's radius while the button is at rest.
     */
    private static final float INNER_RATIO = 0.8f;
    /**
     * The share the inner circle shrinks to while the button is pressed.
     */
    private static final float PRESSED_RATIO = 0.6f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float innerRatio = INNER_RATIO;
    /**
     * Called with animationEnd only when a shrink runs to its end without being cancelled.
     */
    private TakePhotoViewListener photoViewListener;
    /**
     * The animator of the latest shrink. resetInnerSize cancels it, and shrink reads it to ignore
     * presses while it is still running.
     */
    private ValueAnimator animator;

    public interface TakePhotoViewListener {
        void animationEnd();
    }

    public TakePhotoClickView(Context context) {
        this(context, null);
    }

    public TakePhotoClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        innerPaint.setColor(Color.WHITE);
    }

    public void setPhotoViewListener(TakePhotoViewListener listener) {
        this.photoViewListener = listener;
    }

    /**
     * Back to the full inner circle, e.g. when the picture is taken again.
     */
    public void resetInnerSize() {
        // Cancelling a running shrink makes its cancelled flag true, so the listener is not told
        // that a shrink ended.
        if (animator != null) {
            animator.cancel();
        }
        innerRatio = INNER_RATIO;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means no later events of the gesture reach this view, so a disabled
        // button neither shrinks nor clicks.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            shrink();
            // Returning true on DOWN is what makes the matching UP arrive here.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The UP goes through performClick, so ordinary click listeners and accessibility also
            // see the tap.
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void shrink() {
        // Repeated DOWNs during the 150 ms shrink are ignored, so animationEnd fires only once per
        // shrink.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Each shrink starts again from INNER_RATIO, even if an earlier shrink left the circle at
        // PRESSED_RATIO.
        animator = ValueAnimator.ofFloat(INNER_RATIO, PRESSED_RATIO);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRatio = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // The flag belongs to this animator's own listener. Android calls onAnimationEnd after
            // onAnimationCancel as well, so without this flag a cancelled shrink would still
            // report an end.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && photoViewListener != null) {
                    photoViewListener.animationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring is inset by the stroke width so that its stroke stays inside the view. Example:
        // a 100×100 px view at density 2 has a 8 px stroke, so the radius is 50 − 8 = 42. The
        // inner circle is then 33.6 at rest and 25.2 when pressed.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, radius * innerRatio, innerPaint);
    }
}
