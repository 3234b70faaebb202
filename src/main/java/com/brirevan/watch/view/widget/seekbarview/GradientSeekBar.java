/*
 * A seek bar drawn as a line with a yellow-to-orange gradient and a white thumb. Every progress
 * value passes through snap, which clamps it to min..max and rounds it to the nearest step from
 * min. Touches map the x position onto that range. The listener gets onProgressChanged whenever
 * the snapped value changes, and getProgressOnFinally once when the finger lifts.
 */
package com.brirevan.watch.view.widget.seekbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.watch.view.widget.seekbarview.interfaces.OnProgressChangedListener;

/**
 * Seek bar with a gradient track: progress runs from min to max in steps (setProgressRange); a
 * drag or tap moves the thumb to the nearest step and tells the listener.
 */
public class GradientSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    private float step = 1f;
    private int progress;
    private OnProgressChangedListener listener;

    public GradientSeekBar(Context context) {
        this(context, null);
    }

    public GradientSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    /**
     * A max below min is raised to min, and a step of 0 or less becomes 1. The current progress is
     * snapped again to the new range, which can notify the listener. Example: with min 10, a
     * progress of 0 becomes 10.
     */
    public void setProgressRange(int min, int max, float step) {
        this.min = min;
        this.max = Math.max(min, max);
        this.step = step > 0 ? step : 1f;
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int value = snap(progress);
        // A snapped value equal to the current one does not notify, but the bar is still redrawn.
        if (value != this.progress) {
            this.progress = value;
            if (listener != null) {
                listener.onProgressChanged(value);
            }
        }
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** The value clamped to the range and rounded to the nearest step. */
    private int snap(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        // Steps are counted from min and the result is rounded to an int. Example: min 0, max 100,
        // step 5 and a value of 47 give 47 / 5 = 9.4, which rounds to 9, so the result is 45. A
        // value of 120 is clamped to 100.
        return Math.round(min + Math.round((clamped - min) / step) * step);
    }

    private float trackLeft() {
        // Half the view height is kept at each end, so the thumb, whose radius is a third of the
        // height, fits inside the view at 0% and 100%.
        return getPaddingLeft() + getHeight() / 2f;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A narrow view with no track width ignores the position but still takes the
                // touch.
                float width = trackRight() - trackLeft();
                if (width > 0) {
                    // A ratio below 0 or above 1, from a touch past either end, is clamped by
                    // snap.
                    float ratio = (event.getX() - trackLeft()) / width;
                    setProgress(snap(min + ratio * (max - min)));
                }
                // The parent is kept from taking over the touch during DOWN and MOVE, so a
                // scrolling parent does not take the drag. Lifting the finger allows it again.
                getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    // Reports the final progress once, when the finger lifts after a tap or a
                    // drag.
                    listener.getProgressOnFinally(progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float y = getHeight() / 2f;
        // The gradient runs across the track's current ends, so it is rebuilt on each draw to
        // follow any change in size.
        trackPaint.setShader(new LinearGradient(left, y, right, y, Color.rgb(0xFF, 0xD5, 0x4F),
                Color.rgb(0xFF, 0x8F, 0x00), Shader.TileMode.CLAMP));
        canvas.drawLine(left, y, right, y, trackPaint);
        // The thumb's position as a share of the track. An empty range (max equal to min) puts it
        // at the left end.
        float ratio = max == min ? 0 : (progress - min) / (float) (max - min);
        canvas.drawCircle(left + ratio * (right - left), y, getHeight() / 3f, thumbPaint);
    }
}
