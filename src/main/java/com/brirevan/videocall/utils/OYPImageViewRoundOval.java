/*
 * Draws the ImageView's normal content through a clip path that is rebuilt on every draw from the
 * view's full size, so the picture shows only inside an ellipse or a rounded rectangle. setType
 * and setRoundRadius store the new shape and call invalidate, and the next onDraw picks it up.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 0) or to a rectangle with rounded corners (type 1, radius
 * in dp from setRoundRadius).
 */
public class OYPImageViewRoundOval extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    /**
     * Any value other than TYPE_ROUND, not just TYPE_CIRCLE, gives the oval clip, and in a
     * non-square view that oval is an ellipse.
     */
    private int type = TYPE_CIRCLE;
    /**
     * In pixels; it stays 0 until setRoundRadius is called, so TYPE_ROUND draws square corners
     * until then.
     */
    private float roundRadius;
    /**
     * Reused through reset on every onDraw instead of being allocated per frame.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public OYPImageViewRoundOval(Context context) {
        super(context);
    }

    public OYPImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setRoundRadius(int radiusDp) {
        // Converts dp to pixels: 8 dp at density 2.0 gives 16 px.
        this.roundRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Covers the whole view, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_ROUND) {
            clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            clipPath.addOval(rect, Path.Direction.CW);
        }
        // The save/restore pair keeps the clip from applying to anything drawn on this canvas
        // after the image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
