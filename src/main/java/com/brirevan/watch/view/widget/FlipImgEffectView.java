/*
 * An image view that keeps rotating through full turns around its vertical axis while it is
 * attached and visible. Attaching, visibility changes and detaching start and stop one shared
 * animator. cancelAnim stops the rotation and resets the image to face forward.
 */
package com.brirevan.watch.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image that keeps flipping around its vertical axis while it is shown (the intercepted-call
 * header); cancelAnim stops it.
 */
public class FlipImgEffectView extends ImageView {

    private static final long FLIP_DURATION = 1200;
    private ObjectAnimator flipAnimator;

    public FlipImgEffectView(Context context) {
        super(context);
    }

    public FlipImgEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipImgEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden does not start rotating until onVisibilityChanged reports
        // that it is VISIBLE.
        if (getVisibility() == VISIBLE) {
            startAnim();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor changes visibility, but only the view's own
        // visibility starts or stops the rotation here.
        if (changedView == this) {
            if (visibility == VISIBLE && isAttachedToWindow()) {
                startAnim();
            } else {
                cancelAnim();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnim();
        super.onDetachedFromWindow();
    }

    private void startAnim() {
        // Prevents a second animator from being stacked on top of one that is already running.
        if (flipAnimator != null && flipAnimator.isRunning()) {
            return;
        }
        // Animates the view's own rotationY from 0 to 360 degrees, so each repeat begins at the
        // same angle it ended at.
        flipAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 360f);
        flipAnimator.setDuration(FLIP_DURATION);
        flipAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flipAnimator.start();
    }

    public void cancelAnim() {
        if (flipAnimator != null) {
            flipAnimator.cancel();
            // Dropping the animator means the next startAnim builds a new one.
            flipAnimator = null;
        }
        // Puts the image back facing forward, so a cancelled rotation does not leave it at a
        // partial angle.
        setRotationY(0f);
    }
}
