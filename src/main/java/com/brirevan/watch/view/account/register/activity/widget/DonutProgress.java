/*
 * Draws a countdown ring: a light gray full circle, an arc over it for the share of progress out
 * of max, and centered text. setProgress and setText only store a value and invalidate, and onDraw
 * computes the arc and text position from the current size on every draw.
 */
package com.brirevan.watch.view.account.register.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress with a text in the middle: the verification-code countdown (progress in seconds
 * out of max, the seconds left as text).
 */
public class DonutProgress extends View {

    /**
     * max has no setter in this class, so the ring always spans 60 units.
     */
    private static final int DEFAULT_MAX = 60;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int max = DEFAULT_MAX;
    /**
     * Always kept between 0 and max by setProgress.
     */
    private float progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and scaled by density: a 2 dp stroke for both rings and 12 dp
        // text.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMax() {
        return max;
    }

    public void setProgress(float progress) {
        // Clamped to the range 0 to max; with max 60, 75 becomes 60 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setText(String text) {
        // Null is stored as "", so onDraw never draws a null string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the stroke width so the stroke is not clipped at the view's edges.
        float inset = ringPaint.getStrokeWidth();
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; with progress 15 of 60 the sweep
        // is 360 * 15 / 60 = 90 degrees, a quarter ring.
        canvas.drawArc(ringRect, -90, 360f * progress / max, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is vertically centered on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
