/*
 * Draws a progress ring. setCurrentValues clamps and stores a percentage, and onDraw fits the
 * largest square ring in the view. It draws a full grey track, then a clockwise arc from the top
 * whose length is the percentage of 360 degrees. The arc is painted with a sweep gradient rotated
 * to start at the top, so its colour follows the arc, and a coloured shadow layer is set on the
 * paint in the constructor.
 */
package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of today's progress towards the step target: the share done (0-100 percent) as an arc from
 * the top in a yellow-to-orange gradient over a grey track, with a shadow.
 */
public class ShadowColorProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ShadowColorProgress(Context context) {
        this(context, null);
    }

    public ShadowColorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software rendering is needed for the paint's shadow layer to show on the arc.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float stroke = Tools.fromDpToPx(8);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setShadowLayer(Tools.fromDpToPx(3), 0, Tools.fromDpToPx(1), Color.argb(0x40, 0xFF, 0x77, 0x00));
    }

    /** Percent done, 0 to 100. */
    public void setCurrentValues(float percent) {
        // Clamped, so 150 draws a full ring and negative values draw only the track.
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getCurrentValues() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset leaves room for the half stroke that falls outside the oval and for the
        // shadow's blur.
        float inset = trackPaint.getStrokeWidth() + Tools.fromDpToPx(3);
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        RectF ring = new RectF(left, top, left + side, top + side);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        if (percent > 0) {
            SweepGradient sweep = new SweepGradient(ring.centerX(), ring.centerY(),
                    Color.rgb(0xFF, 0xCB, 0x19), Color.rgb(0xFF, 0x77, 0x00));
            Matrix rotate = new Matrix();
            // A SweepGradient starts at the 3 o'clock position; turning it -90 degrees lines its
            // start up with the arc's start at the top.
            rotate.setRotate(-90, ring.centerX(), ring.centerY());
            sweep.setLocalMatrix(rotate);
            progressPaint.setShader(sweep);
            // For example, 25 percent sweeps 90 degrees clockwise from the top.
            canvas.drawArc(ring, -90, 360f * percent / 100f, false, progressPaint);
        }
    }
}
