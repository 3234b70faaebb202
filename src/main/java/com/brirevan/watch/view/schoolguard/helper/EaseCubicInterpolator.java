/*
 * Maps animation progress to eased output along a cubic Bézier curve from (0, 0) to (1, 1) with
 * two caller-given control points. getInterpolation scans 4096 evenly spaced curve parameters for
 * the first one whose x reaches the input, then returns that parameter's y; cubicBezier evaluates
 * one coordinate.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 以两个控制点定义的三次贝塞尔曲线 (起点 (0, 0), 终点 (1, 1)) 作为插值器
 */
public class EaseCubicInterpolator implements Interpolator {

    private static final int SAMPLE_COUNT = 4096;
    /**
     * Index where the previous scan stopped; the next call scans upward from here, so inputs are
     * expected to rise between calls within one run.
     */
    private int mLastSampleIndex;
    private final PointF mControlPoint1;
    private final PointF mControlPoint2;

    public EaseCubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        mLastSampleIndex = 0;
        mControlPoint1 = new PointF();
        mControlPoint2 = new PointF();
        mControlPoint1.x = controlX1;
        mControlPoint1.y = controlY1;
        mControlPoint2.x = controlX2;
        mControlPoint2.y = controlY2;
    }

    @Override
    public float getInterpolation(float v) {
        int index = mLastSampleIndex;
        float t = v;
        for (; index < SAMPLE_COUNT; index++) {
            t = 1f * index / SAMPLE_COUNT;
            if (cubicBezier(t, 0, mControlPoint1.x, mControlPoint2.x, 1) >= v) {
                mLastSampleIndex = index;
                break;
            }
        }
        double d = cubicBezier(t, 0, mControlPoint1.y, mControlPoint2.y, 1);
        // Outputs above 0.999 snap to exactly 1 and reset the scan start, so the next run searches
        // from the curve's beginning.
        if (d > 0.999) {
            d = 1d;
            mLastSampleIndex = 0;
        }
        return (float) d;
    }

    /**
     * 三次贝塞尔曲线方程
     */
    public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        double oneMinus = 1 - t;
        double tm2 = t * t;
        double oneMinusm2 = oneMinus * oneMinus;
        return p0 * oneMinusm2 * oneMinus +
                3 * p1 * oneMinusm2 * t +
                3 * p2 * oneMinus * tm2 +
                p3 * tm2 * t;
    }
}
