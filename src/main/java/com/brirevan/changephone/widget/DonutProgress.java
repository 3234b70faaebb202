/*
 * Custom view that draws a full background ring, an arc covering progress out of max that starts
 * at the top, and an optional centred label. setProgress and setText store the value and call
 * invalidate, so each change shows on the next draw.
 */
package com.brirevan.changephone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 progress / max 画出已完成的弧，中间显示文字（验证码倒计时）
 */
public class DonutProgress extends View {

    /**
     * max starts at this value, so a progress of 30 fills half the ring.
     */
    private static final int DEFAULT_MAX = 60;

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int max = DEFAULT_MAX;
    private float progress;
    private String text;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings use the same 2 dp stroke, so the inset in onDraw, taken from one paint, fits
        // either.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(Color.parseColor("#FFC600"));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.parseColor("#DDDDDD"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public int getMax() {
        return max;
    }

    /**
     * 设置进度，超出 [0, max] 的值按边界处理
     */
    public void setProgress(float progress) {
        // Example: with the default max, -5 stores 0 and 75 stores 60.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the view bounds instead of clipping
        // its outer edge.
        float inset = finishedPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ringRect, unfinishedPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise. A progress of 15 out of 60 sweeps
        // 90 degrees, a quarter of the ring.
        canvas.drawArc(ringRect, -90, progress / max * 360f, false, finishedPaint);
        if (text != null) {
            // ascent is negative, so subtracting the midpoint of ascent and descent centres the
            // glyphs vertically in the view.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
