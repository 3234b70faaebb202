/*
 * Keeps the drawn thumb position in progress, apart from CompoundButton's checked state. Each real
 * change through setChecked calls moveThumb, which snaps or animates progress, and onDraw derives
 * the track colour and thumb place from progress alone. The animate and clicking flags are set
 * briefly by setCheckedNoAnim and performClick, to change what setChecked and toggle do while
 * those run.
 */
package com.brirevan.widget.phone.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it with a short slide
 * once its click listeners have run; the two setters below change it without the slide, and
 * optionally without telling the listener.
 */
public class SwitchButton extends CompoundButton {

    private static final int WIDTH_DP = 51;
    private static final int HEIGHT_DP = 31;
    private static final long ANIM_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int onColor = Color.parseColor("#FF7700");
    private int offColor = Color.parseColor("#DDDDDD");
    /**
     * Thumb position, 0 at the off end and 1 at the on end.
     */
    private float progress;
    private ValueAnimator animator;
    /**
     * Mirrors the listener given to CompoundButton, so setCheckedNoAnimAndNoCallBack can put it
     * back after clearing it.
     */
    private OnCheckedChangeListener listener;
    private boolean animate = true;
    /** True while a tap runs the click listeners, before it toggles. */
    private boolean clicking;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        // The super constructor may already have set the checked state from the layout, so the
        // thumb starts at the matching end without a slide.
        progress = isChecked() ? 1f : 0f;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * A tap runs the click listeners first and toggles after them, so a click listener reads the
     * state from before the tap; the checked-change listener hears the new state.
     */
    @Override
    public boolean performClick() {
        clicking = true;
        boolean handled;
        try {
            handled = super.performClick();
        } finally {
            // Reset in finally, so an exception from a click listener does not leave toggle()
            // disabled afterwards.
            clicking = false;
        }
        toggle();
        return handled;
    }

    @Override
    public void toggle() {
        if (!clicking) {
            // While clicking is set, the toggle that CompoundButton.performClick makes before
            // calling the listeners is swallowed here; the one performClick makes afterwards goes
            // through.
            super.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before super.setChecked changes isChecked(); setting the current state again moves
        // nothing.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            moveThumb(checked ? 1f : 0f);
        }
    }

    /**
     * Sets the state at once, without the slide; the listener is told.
     */
    public void setCheckedNoAnim(boolean checked) {
        animate = false;
        setChecked(checked);
        animate = true;
        moveThumb(checked ? 1f : 0f);
    }

    /**
     * Sets the state at once, without the slide and without telling the listener.
     */
    public void setCheckedNoAnimAndNoCallBack(boolean checked) {
        OnCheckedChangeListener saved = listener;
        // Clears only CompoundButton's copy; the listener field keeps its value, and that value is
        // what gets restored.
        super.setOnCheckedChangeListener(null);
        setCheckedNoAnim(checked);
        super.setOnCheckedChangeListener(saved);
    }

    private void moveThumb(float target) {
        if (animator != null) {
            // A cancelled slide leaves progress where it stopped and the next slide starts there,
            // so a tap reversed mid-slide turns the thumb back without a jump.
            animator.cancel();
            animator = null;
        }
        // A detached view, which has no window token, gets its thumb placed directly.
        if (!animate || getWindowToken() == null) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Drops the slide and puts the thumb at the end matching the state, so it is not left
        // halfway when the view is attached again.
        progress = isChecked() ? 1f : 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (WIDTH_DP * density + 0.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (HEIGHT_DP * density + 0.5f) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's exact or smaller size win. For example, 51 dp at density 2
        // with 10 px of padding on each side asks for 102 + 20 = 122 px.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (track.width() <= 0 || track.height() <= 0) {
            return;
        }
        float radius = track.height() / 2f;
        paint.setStyle(Paint.Style.FILL);
        // The colour slides with the thumb: at progress 0.5 the red channel is 221 + (255 - 221) *
        // 0.5 = 238.
        paint.setColor(blend(offColor, onColor, progress));
        if (!isEnabled()) {
            // setColor below resets the alpha, so the dimming reaches only the track, the thumb
            // stays opaque, and the next draw starts at full alpha again.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = radius * 0.1f;
        float thumbRadius = radius - inset;
        // The centre runs from radius to width minus radius: a 102 by 62 px track gives 31 to 71
        // px from its left edge, with a thumb radius of 31 - 3.1 = 27.9.
        float cx = track.left + radius + (track.width() - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
