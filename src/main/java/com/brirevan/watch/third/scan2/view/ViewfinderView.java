/*
 * Draws a yellow anti-aliased dot of radius 6 px at each candidate point a ZXing decode reports,
 * and keeps only the newest 20. Points arrive through addPossibleResultPoint, which may run off
 * the UI thread. For that reason the list is locked there and in onDraw, and postInvalidate
 * schedules the redraw. Coordinates are drawn exactly as given, with no scaling to the view's
 * size.
 */
package com.brirevan.watch.third.scan2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：画出解码过程中找到的可能的定位点
 */
public final class ViewfinderView extends View {

    private static final int MAX_RESULT_POINTS = 20;
    private static final float POINT_RADIUS = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>(MAX_RESULT_POINTS);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            // Past 20 the oldest point (index 0) is dropped, so after the 21st add the list holds
            // points 2 to 21.
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(point.getX(), point.getY(), POINT_RADIUS, paint);
            }
        }
    }
}
