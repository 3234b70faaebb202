/*
 * Applies its own Matrix to the canvas around the normal Fresco drawing, so zoom and pan never
 * touch the image pipeline. Touch events go to two gesture detectors that post scales or
 * translations onto that matrix, and every change ends in fixBounds, which shifts the result so
 * the picture stays centred or edge to edge. The current zoom is read back from the matrix's x
 * scale; update and setDrag(false) reset the matrix to 1x.
 */
package com.brirevan.common.widget.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view that zooms: pinch or double tap to zoom (1x to 3x), drag to move the zoomed
 * picture, single tap reported to the OnViewTapListener. Zooming and dragging work only while
 * setDrag(true); update() gives the size of the loaded picture.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Double tap cycles 1x to 1.75x to 3x and back to 1x; pinch and setScale clamp to the range 1x
     * to 3x.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    /**
     * Only uniform scales and translations are posted onto it, so its x scale equals the zoom.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;
    private boolean drag = true;
    /**
     * Stays -1 until update gives a size; fixBounds then treats the whole view as the picture's
     * area.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    private ValueAnimator zoomAnimator;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Skips zooming in when already at 3x and zooming out at 1x. Otherwise the new
                // scale is clamped and only the ratio is posted: scale 2.8 with factor 1.2 gives
                // 3.36, clamped to 3, so the matrix is scaled by 3 / 2.8, about 1.07, around the
                // fingers.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    drawMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    fixBounds();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!drag) {
                    return false;
                }
                float scale = getScale();
                // For example 1.2 goes to 1.75, 2.0 goes to 3, and 3 goes back to 1.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                setScale(target, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x, during a pinch or with drag off, a drag does not move the picture.
                if (!drag || scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                    return false;
                }
                // Scroll distances are the previous minus the current position, so they are
                // negated to move the picture with the finger.
                drawMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * Allows zooming and dragging; turning it off also returns to 1x.
     */
    public void setDrag(boolean drag) {
        this.drag = drag;
        if (!drag) {
            resetMatrix();
        }
    }

    /**
     * Size of the loaded picture; the zoom starts over at 1x.
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        resetMatrix();
    }

    /**
     * The x scale entry alone gives the zoom because every scale posted onto the matrix is
     * uniform.
     */
    private float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale (kept within 1x to 3x) around the point (focalX, focalY).
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        // Any running zoom animation is cancelled first so two animations never fight over the
        // matrix.
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        if (!animate) {
            zoomTo(target, focalX, focalY);
            return;
        }
        // Each frame calls zoomTo with an absolute scale, so a frame still lands on the right zoom
        // even if a pinch changed the matrix in between.
        zoomAnimator = ValueAnimator.ofFloat(getScale(), target);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), focalX, focalY);
            }
        });
        zoomAnimator.start();
    }

    private void zoomTo(float target, float focalX, float focalY) {
        float scale = getScale();
        // The ratio to the current scale is posted: going from 1.75 to 3 scales the matrix by
        // about 1.71 around the focus.
        drawMatrix.postScale(target / scale, target / scale, focalX, focalY);
        fixBounds();
    }

    private void resetMatrix() {
        drawMatrix.reset();
        invalidate();
    }

    /**
     * Keeps the zoomed picture on screen: along an axis where it is smaller than the view it is
     * centred, otherwise no gap opens at an edge. The picture fills the view at 1x, fitted to its
     * size once update() gave it.
     */
    private void fixBounds() {
        int width = getWidth();
        int height = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // The picture's place at 1x, fitted and centred: a 1000x500 view showing a 400x400
            // picture gives fit min(2.5, 1.25) = 1.25, a 500x500 area, and the rectangle 250,0 to
            // 750,500.
            float fit = Math.min(width / (float) imageWidth, height / (float) imageHeight);
            float shownWidth = imageWidth * fit;
            float shownHeight = imageHeight * fit;
            rect.set((width - shownWidth) / 2f, (height - shownHeight) / 2f,
                    (width + shownWidth) / 2f, (height + shownHeight) / 2f);
        } else {
            rect.set(0, 0, width, height);
        }
        // Mapped through the matrix, the rectangle becomes where the picture is on screen now; the
        // correcting shift is then posted.
        drawMatrix.mapRect(rect);
        drawMatrix.postTranslate(fixAxis(rect.left, rect.right, width), fixAxis(rect.top, rect.bottom, height));
        invalidate();
    }

    /**
     * Returns the shift along one axis. With size 500, a span 100..400 is narrower and is centred
     * by (500 - 300) / 2 - 100 = 0; a span 50..800 is shifted by -50 to close the gap at the
     * start; a span -200..400 is shifted by 500 - 400 = 100 to close the gap at the end.
     */
    private static float fixAxis(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector always gets events, so single taps are reported even with drag off.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (drag) {
            handled |= scaleDetector.onTouchEvent(event);
            if (getParent() != null) {
                // While zoomed in, the parent is asked not to intercept the drag; at 1x it may
                // take the gesture back.
                getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running zoom so it does not keep editing the matrix of a detached view.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix applies only between this save and the restore, so later drawing on the
        // canvas is not transformed.
        int saveCount = canvas.save();
        canvas.concat(drawMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
