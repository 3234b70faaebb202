/*
 * Draws one line of text centred in the view with its own Paint. setIntegralText either sets
 * shownText at once or runs a ValueAnimator whose updates rewrite shownText and invalidate. onDraw
 * paints whatever shownText holds at that moment.
 */
package com.brirevan.widget.phone.stickyHeaderList.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Number of the sticky header that rolls up from 0 to the value it is given; text that is not a
 * whole number is shown as it is.
 */
public class HeaderRollNumberView extends View {

    private static final long ROLL_DURATION = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String shownText = "";
    private ValueAnimator animator;

    public HeaderRollNumberView(Context context) {
        this(context, null);
    }

    public HeaderRollNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRollNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 40 sp: scaledDensity follows the user's font scale as well as the screen
        // density.
        paint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIntegralText(String text, int color) {
        paint.setColor(color);
        // A roll that is still running is cancelled first, or its updates would overwrite the new
        // text.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int target;
        try {
            // Out-of-range values such as "3000000000" also fail here and are shown as given; a
            // negative number rolls down from 0.
            target = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            shownText = text == null ? "" : text;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(ROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownText = String.valueOf(animation.getAnimatedValue());
                invalidate();
            }
        });
        shownText = "0";
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() jumps to the target, so shownText holds the final number if the view is
            // attached again.
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.getTextBounds(shownText, 0, shownText.length(), bounds);
        // The baseline is the middle plus half the text's height: in a 100 px view, a 28 px high
        // text sits on y = 64.
        canvas.drawText(shownText, getWidth() / 2f, getHeight() / 2f + bounds.height() / 2f, paint);
    }
}
