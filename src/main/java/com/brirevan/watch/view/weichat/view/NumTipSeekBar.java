/*
 * Draws a progress line between two time labels: elapsed time on the left and total time on the
 * right, both as minutes and seconds. The setters clamp negatives to 0 and redraw, and onDraw caps
 * the shown progress at the maximum; the view handles no touches.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * 视频播放进度条，两端显示已播放时间和总时长（毫秒显示为 分:秒）
 */
public class NumTipSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress;
    private int selectProgress;

    public NumTipSeekBar(Context context) {
        this(context, null);
    }

    public NumTipSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumTipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x66FFFFFF);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(maxProgress, 0);
        invalidate();
    }

    public void setSelectProgress(int selectProgress) {
        this.selectProgress = Math.max(0, selectProgress);
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getSelectProgress() {
        return selectProgress;
    }

    static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Minutes are not wrapped into hours: 125000 ms gives 02:05 and 3600000 ms gives 60:00;
        // leftover milliseconds are dropped.
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String current = formatTime(Math.min(selectProgress, maxProgress));
        String total = formatTime(maxProgress);
        // Both labels are given the width of the total label, so the line keeps fixed ends while
        // the elapsed text changes.
        float textWidth = textPaint.measureText(total);
        float gap = textPaint.getTextSize() / 2;
        // Moves the baseline by half of ascent plus descent so the text is centred on the line's
        // height.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        float y = getHeight() / 2f;
        float start = textWidth + gap;
        float end = getWidth() - textWidth - gap;
        canvas.drawText(current, 0, baseline, textPaint);
        canvas.drawText(total, getWidth() - textWidth, baseline, textPaint);
        canvas.drawLine(start, y, end, y, trackPaint);
        if (maxProgress > 0 && end > start) {
            // Example: with ends at 40 and 240, 30000 of 120000 ms gives x = 40 + 200 × 0.25 = 90;
            // no bar is drawn when the maximum is 0 or the labels leave no room.
            float x = start + (end - start) * Math.min(selectProgress, maxProgress) / maxProgress;
            canvas.drawLine(start, y, x, y, progressPaint);
        }
    }
}
