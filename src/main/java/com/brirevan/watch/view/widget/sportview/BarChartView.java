/*
 * Draws bars from the entry positions that ChartView.onDraw has already placed. It first draws an
 * optional background set as full-height bars at the column centres, then draws each data set as
 * rounded bars down to the bottom, joining consecutive bar tops with a line. Each later set is
 * shifted right by setSpacing, and all sets share one bar width taken from the first set's entry
 * count.
 */
package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brirevan.watch.view.widget.sportview.model.BarSet;
import com.brirevan.watch.view.widget.sportview.model.ChartEntry;

/**
 * Bar chart of the day's steps per hour: one rounded bar per entry over an optional background
 * set (drawn full height in a light colour), a line along the tops.
 */
public class BarChartView extends ChartView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarSet backgroundSet;
    private float barSpacing;
    private float setSpacing;
    private float roundCorners;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Tools.fromDpToPx(1));
        // The line is transparent, so it is drawn but unseen until setBarLineColor gives it a
        // colour.
        linePaint.setColor(Color.TRANSPARENT);
    }

    public void addBackgroundData(BarSet set) {
        backgroundSet = set;
    }

    public void setBarSpacing(float spacing) {
        barSpacing = spacing;
    }

    /** Spacing between the bars of different sets at one entry. */
    public void setCahrtViewBarSpacing(float spacing) {
        setSpacing = spacing;
    }

    public void setRoundCorners(float radius) {
        roundCorners = radius;
    }

    public void setBarLineColor(int color) {
        linePaint.setColor(color);
    }

    @Override
    protected void drawData(Canvas canvas, RectF inner) {
        if (data.isEmpty()) {
            return;
        }
        int count = data.get(0).size();
        float step = inner.width() / Math.max(1, count);
        // The column step loses the bar spacing and one setSpacing for each extra set; for
        // example, 240 px over 24 entries gives a step of 10, and with barSpacing 2, two sets and
        // setSpacing 3 the bar is 10-2-3 = 5 px, never below 1.
        float barWidth = Math.max(1f, step - barSpacing - setSpacing * (data.size() - 1));
        if (backgroundSet != null) {
            // The background colour is fixed, whatever the colour of the background set, and
            // values of that set are not read, only its size.
            barPaint.setColor(Color.argb(0x20, 0xFF, 0xCB, 0x19));
            for (int i = 0; i < backgroundSet.size() && i < count; i++) {
                float cx = xOf(i, count, inner);
                canvas.drawRoundRect(new RectF(cx - barWidth / 2, inner.top, cx + barWidth / 2, inner.bottom),
                        roundCorners, roundCorners, barPaint);
            }
        }
        for (int s = 0; s < data.size(); s++) {
            // Every data set must be a BarSet, or this cast throws.
            BarSet set = (BarSet) data.get(s);
            barPaint.setColor(set.getColor());
            float previousTop = Float.NaN;
            float previousX = Float.NaN;
            for (int i = 0; i < set.size(); i++) {
                ChartEntry entry = set.getEntry(i);
                // The x comes from ChartView.onDraw; set s moves s*setSpacing to the right so bars
                // of different sets at one entry sit side by side.
                float cx = entry.getX() + s * setSpacing;
                canvas.drawRoundRect(new RectF(cx - barWidth / 2, entry.getY(), cx + barWidth / 2, inner.bottom),
                        roundCorners, roundCorners, barPaint);
                // The NaN start means the first bar of each set has no line leading into it, and
                // lines never join different sets.
                if (!Float.isNaN(previousTop)) {
                    canvas.drawLine(previousX, previousTop, cx, entry.getY(), linePaint);
                }
                previousTop = entry.getY();
                previousX = cx;
            }
        }
    }
}
