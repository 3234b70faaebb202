/*
 * Draws each LineSet as a path through the entry positions placed by ChartView, over the index
 * range from getBegin up to getEnd, capped at the set size. When the set has gradient colours, a
 * closed copy of the path, dropped to the bottom edge, is filled first. The line is then stroked
 * in the set's colour and thickness, and each point's dot is drawn last, so dots sit on top of the
 * line and the line on top of the fill.
 */
package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.brirevan.watch.view.widget.sportview.model.ChartSet;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;

/**
 * Line chart of the week's steps: the line through the set's points (from beginAt to endAt),
 * the area under it filled with the set's gradient, and each point as a dot with a stroke.
 */
public class LineChartView extends ChartView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawData(Canvas canvas, RectF inner) {
        for (ChartSet chartSet : data) {
            // Every set must be a LineSet with Point entries, or these casts throw.
            LineSet set = (LineSet) chartSet;
            int begin = set.getBegin();
            int end = Math.min(set.getEnd(), set.size());
            // A range with no points is skipped; a single point draws only its dot, because the
            // path has just a moveTo.
            if (end - begin < 1) {
                continue;
            }
            Path line = new Path();
            for (int i = begin; i < end; i++) {
                Point p = (Point) set.getEntry(i);
                if (i == begin) {
                    line.moveTo(p.getX(), p.getY());
                } else if (set.isSmooth()) {
                    Point prev = (Point) set.getEntry(i - 1);
                    // Both control points share the midpoint x, so the curve leaves and enters
                    // each point horizontally; from (0,100) to (100,50) the controls are (50,100)
                    // and (50,50).
                    float midX = (prev.getX() + p.getX()) / 2f;
                    line.cubicTo(midX, prev.getY(), midX, p.getY(), p.getX(), p.getY());
                } else {
                    line.lineTo(p.getX(), p.getY());
                }
            }
            if (set.getGradientColors() != null) {
                Path fill = new Path(line);
                // The fill goes straight down from the last point, back along the bottom to below
                // the first point, and closes up to the start.
                fill.lineTo(set.getEntry(end - 1).getX(), inner.bottom);
                fill.lineTo(set.getEntry(begin).getX(), inner.bottom);
                fill.close();
                // The gradient runs over the whole drawing height, not just from the line down, so
                // its colours stay fixed when values change.
                fillPaint.setShader(new LinearGradient(0, inner.top, 0, inner.bottom, set.getGradientColors(),
                        set.getGradientPositions(), Shader.TileMode.CLAMP));
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(line, linePaint);
            for (int i = begin; i < end; i++) {
                Point p = (Point) set.getEntry(i);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(p.getColor());
                canvas.drawCircle(p.getX(), p.getY(), p.getRadius(), dotPaint);
                // The ring is drawn at the same radius as the dot, over it, only when the point
                // has a positive stroke thickness.
                if (p.getStrokeThickness() > 0) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    dotPaint.setStrokeWidth(p.getStrokeThickness());
                    dotPaint.setColor(p.getStrokeColor());
                    canvas.drawCircle(p.getX(), p.getY(), p.getRadius(), dotPaint);
                }
            }
        }
    }
}
