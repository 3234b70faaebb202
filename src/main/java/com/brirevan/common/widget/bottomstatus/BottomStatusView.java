/*
 * Slides itself up by animating translationY from its height to 0, and after a fixed time slides
 * back down and turns GONE. Two posted runnables drive a delayed show and the automatic hide, and
 * one ObjectAnimator field holds the slide in progress. Every entry point clears the pending
 * runnables and cancels that slide first, so the latest call wins.
 */
package com.brirevan.common.widget.bottomstatus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brirevan.common.R;

/**
 * Bar at the bottom of a settings screen that tells the user a change was sent to the watch. It
 * slides up, stays a few seconds and slides away by itself; a tap (handled by the screen) or
 * hideAnimation closes it sooner.
 */
public class BottomStatusView extends RelativeLayout {

    private static final long SLIDE_DURATION = 300L;
    /**
     * Counted from the start of the slide in, so the bar rests fully shown for about 2.7 s before
     * it slides away.
     */
    private static final long SHOW_TIME = 3000L;

    private ObjectAnimator animator;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showAnimation();
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideAnimation();
        }
    };

    public BottomStatusView(Context context) {
        this(context, null);
    }

    public BottomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_status_view, this);
    }

    public void showAnimation() {
        // Clearing both timers and any running slide first makes a repeat call restart the cycle,
        // including the 3 s countdown.
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        cancelAnimator();
        setVisibility(VISIBLE);
        // Before the first layout the height is 0, so the dimension resource gives the slide
        // distance instead.
        float from = getHeight() > 0 ? getHeight() : getResources().getDimension(R.dimen.bottom_status_height);
        animator = ObjectAnimator.ofFloat(this, "translationY", from, 0f);
        animator.setDuration(SLIDE_DURATION);
        animator.start();
        postDelayed(hideRunnable, SHOW_TIME);
    }

    /**
     * Replaces any pending delayed show; a visible bar and its hide timer are left alone until the
     * show actually runs.
     */
    public void showAnimationDelayTime(long delay) {
        removeCallbacks(showRunnable);
        postDelayed(showRunnable, delay);
    }

    public void hideAnimation() {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        // The timers are cleared even here, so hiding an already hidden bar still cancels a
        // pending delayed show.
        if (getVisibility() != VISIBLE) {
            return;
        }
        cancelAnimator();
        float to = getHeight() > 0 ? getHeight() : getResources().getDimension(R.dimen.bottom_status_height);
        // Starts from the current offset, so hiding during a slide in reverses from wherever the
        // bar is.
        animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), to);
        animator.setDuration(SLIDE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled slide still gets onAnimationEnd; this flag keeps it from hiding a bar
            // that a newer show has made visible again.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Stops the timers and the slide; for the screen's onDestroy.
     */
    public void destroy() {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        cancelAnimator();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
