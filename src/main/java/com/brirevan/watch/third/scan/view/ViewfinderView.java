/*
 * Draws the scanning overlay on top of the camera preview. On the first draw it takes the framing
 * rectangle from the camera manager and caches its edges. Each draw then darkens everything
 * outside that rectangle. Inside it, it shows a decoded result bitmap, or else draws corner marks,
 * edge lines, a moving gradient scan line, a hint text below the frame and candidate result points
 * fed in from another caller. While scanning, it schedules a delayed redraw of the frame area to
 * animate the line, and each drawing helper resets and reconfigures the one shared Paint, so the
 * helpers may run in any order.
 */
package com.brirevan.watch.third.scan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan.camera.CameraManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * 配对Fragment展示扫描view
 *
 */
public final class ViewfinderView extends View {
    private static final String TAG = "ViewfinderView";
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * 手机的屏幕密度
     */
    private static float density;
    /**
     * 定义圆点的透明度值
     */
    private static final int OPAQUE = 0xFF;
    /**
     * 刷新界面的时间间隔  扫描线速度
     */
    private static final long ANIMATION_DELAY = 10L;
    /**
     * 中间的线与边框的距离。
     */
    private static final int MIDDLE_LINE_PADDING = 5;
    /**
     * 中间的线宽度。
     */
    private static final int MIDDLE_LINE_WIDTH = 6;
    /**
     * 扫码条的移动
     */
    private static final int SPEEN_DISTANCE = 5;
    /**
     * 四个边角对应的宽度
     */
    private static final int CORNER_WIDTH = 10;
    /**
     * 四个边角对应的长度
     */
    private int SCREEN_RATE;
    /**中间滑动线的最顶端位置 */
    private int slideTop;
    /**中间滑动线的最底端位置 */
    private int slideBottom;
    /**中间滑动线的最左端位置*/
    private int slideLeft;
    /**中间滑动线的最右端位置*/
    private int slideRight;
    /**
     * 说明文字与扫描框底部的距离
     */
    private static final int TEXT_PADDING_TOP = 17;
    /**
     * 告示栏大小
     */
    private static final int TEXT_SIZE = 14;
    /**
     * 最佳结果的最大数量
     */
    private static final int MAX_RESULT_POINTS = 20;
    /**
     * 扫码框与结果view的颜色（透明）
     */
    private static final int CURRENT_POINT_OPACITY = 0xA0;
    /**
     * 扫码结果点的大小
     */
    private static final int POINT_SIZE = 6;
    /**
     * Cleared by the first draw that has a framing rectangle; until then the frame edges and the
     * scan line start are not cached.
     */
    boolean isFirst = true;
    /**
     * Paint to draw the lines in 4 corners
     */
    private final Paint paint;
    /**
     * 罩的颜色
     */
    private final int maskColor;
    /**
     * 扫码成功后的背景颜色
     */
    private final int resultColor;
    /**
     * 扫描线颜色
     */
    private int orangeColor;
    /**
     * 结果点颜色
     */
    private final int resultPointColor;
    /**
     * Points reported since the last draw. onDraw swaps in a fresh set each time it draws them,
     * and they then move to lastPossibleResultPoints for one more, fainter draw.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private String text;
    private Collection<ResultPoint> lastPossibleResultPoints;
    /**
     * When non-null, this replaces the live scanning display inside the frame; drawViewfinder
     * recycles it.
     */
    private Bitmap resultBitmap;
    /**
     *  中间滑动线的canvas区域
     */
    private Rect frame;
    /**
     * 第一次绘制时，保存渐变canvas区域
     */
    private Shader shader;
    /** canvas画布的宽 */
    private int canvasWidth;
    /** canvas画布的高 */
    private int canvasHeight;
    /** 扫描框的左边界 */
    private int frameLeft;
    /** 扫描框的右边界 */
    private int frameRight;
    /** 扫描框的上边界 */
    private int frameTop;
    /** 扫描框的下边界 */
    private int frameBottom;

    Context mContext;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        staticSetDensity(displayMetrics.density);
        // Corner mark length in pixels: with density 2 this is 40.
        SCREEN_RATE = (int) (20 * density);
        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        orangeColor = resources.getColor(R.color.orange_ffaa22);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        // Synchronized because points are added through addPossibleResultPoint while onDraw reads
        // and replaces the set.
        possibleResultPoints = Collections.synchronizedSet(new HashSet<ResultPoint>(5));
        text = getResources().getString(R.string.msg_watch_default_status);
    }

    private static void staticSetDensity(float density) {
        ViewfinderView.density = density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Kept for the mask and the text centring, which span the whole view rather than the
        // frame.
        canvasWidth = w;
        canvasHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the camera manager and its framing rectangle exist.
        if (CameraManager.get() == null) {
            return;
        }
        // The framing rectangle is fetched only once, and this view does not pick up later changes
        // to it.
        if (frame == null) {
            frame = CameraManager.get().getFramingRect();
            if (frame == null) {
                return;
            }
        }
        if (isFirst) {
            slideTop = frame.top;
            slideBottom = frame.bottom;
            slideLeft = frame.left;
            slideRight = frame.right;
            // Horizontal gradient across the frame width, with alpha zero at both ends and full
            // alpha at the centre, so the scan line fades toward the sides.
            shader = new LinearGradient(slideLeft, slideTop, slideRight, slideTop, new int[] {0x00ffffff, 0xffffaa22, 0x00ffffff}, new float[] {0, 0.5f, 1}, TileMode.MIRROR);
            frameTop = frame.top;
            frameBottom = frame.bottom;
            frameLeft = frame.left;
            frameRight = frame.right;
            isFirst = false;
        }

        drawBlackBackground(canvas);
        // The animation stops while a result bitmap is shown, because only the scanning branch
        // below posts the next delayed redraw.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle

            paint.setAlpha(OPAQUE);
            // The bitmap's top-left corner is placed at the frame's top-left corner.
            canvas.drawBitmap(resultBitmap, frameLeft, frameTop, paint);
        } else {
            drawAngle(canvas);
            drawFocusRectWhiteLine(canvas);
            drawScanLine(canvas);
            drawText(canvas);
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> lastPossible = lastPossibleResultPoints;

            // An empty set means no new points arrived since the last draw, so the faded previous
            // points are dropped as well.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // A new set is swapped in before drawing, so points added from now on wait for the
                // next draw instead of joining the set being iterated.
                possibleResultPoints = Collections.synchronizedSet(new HashSet<ResultPoint>(5));

                lastPossibleResultPoints = currentPossible;

                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);
                try {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are relative to the frame, hence the offset by its
                        // top-left corner.
                        canvas.drawCircle(frameLeft + point.getX(), frameTop + point.getY(), POINT_SIZE, paint);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, " onDraw() --> 出现异常： " + Log.getStackTraceString(e));
                }
            }
            if (lastPossible != null) {
                // Previous points are drawn at half alpha (127) and half radius (3 px).
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(resultPointColor);
                try {
                    for (ResultPoint point : lastPossible) {
                        canvas.drawCircle(frameLeft + point.getX(), frameTop + point.getY(), POINT_SIZE / 2.0f, paint);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, " onDraw() --> 出现异常： " + Log.getStackTraceString(e));
                }
            }

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frameLeft, frameTop, frameRight, frameBottom);
        }
    }

    /**
     * 画扫描线
     * @param canvas
     */
    private void drawScanLine(Canvas canvas) {
        // Moves the line down 5 px per draw and wraps it once it nears the bottom corner marks.
        // With frame top 100 and bottom 400, the line is drawn at 105, 110, ... 385; the step to
        // 390 reaches 400 - 10 and resets it to 100.
        slideTop = slideTop + SPEEN_DISTANCE;
        if (slideTop >= frameBottom - CORNER_WIDTH) {
            slideTop = frameTop;
        }
        paint.reset();
        paint.setStrokeWidth(MIDDLE_LINE_PADDING);
        paint.setColor(orangeColor);
        // The shader supplies the colour along the line, fading it at both ends.
        paint.setShader(shader);
        canvas.drawLine(slideLeft, slideTop, slideRight, slideTop, paint);
    }

    /**
     * 画说明文字
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        paint.reset();
        paint.setColor(Color.WHITE);
        // Text size scales with density, for example 28 px at density 2.
        paint.setTextSize(TEXT_SIZE * density);
        float textWidth = paint.measureText(text);
        // x centres the measured text across the whole view, and the baseline sits 17
        // density-scaled pixels below the frame bottom.
        canvas.drawText(text, (canvasWidth - textWidth) / 2, frameBottom + (float) TEXT_PADDING_TOP * density, paint);
    }

    /**
     * 扫码框的白线
     * @param canvas
     */
    private void drawFocusRectWhiteLine(Canvas canvas) {
        // Each edge line runs between the corner marks, inset by SCREEN_RATE at both ends; the
        // right and bottom lines sit one pixel in so they stay inside the frame.
        paint.reset();
        paint.setColor(0x00ffffff);
        //扫码框的顶部白线
        canvas.drawLine(frameLeft + SCREEN_RATE, frameTop, frameRight - SCREEN_RATE, frameTop, paint);
        canvas.drawLine(frameLeft, frameTop + SCREEN_RATE, frameLeft, frameBottom - SCREEN_RATE, paint);
        canvas.drawLine(frameRight - 1, frameTop + SCREEN_RATE, frameRight - 1, frameBottom - SCREEN_RATE, paint);
        canvas.drawLine(frameLeft + SCREEN_RATE, frameBottom - 1, frameRight - SCREEN_RATE, frameBottom - 1, paint);
    }

    /**
     * 描绘黑背景
     *
     * @param canvas
     */
    private void drawBlackBackground(Canvas canvas) {
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.reset();
        // The mask switches to the result colour while a result bitmap is shown.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover the view around the frame: full-width bands above and below it, and
        // side strips spanning its height, which leaves the frame itself uncovered.
        canvas.drawRect(0, 0, canvasWidth, frameTop, paint);
        canvas.drawRect(0, frameTop, frameLeft, frameBottom + 1, paint);
        canvas.drawRect(frameRight + 1, frameTop, canvasWidth, frameBottom + 1, paint);
        canvas.drawRect(0, frameBottom + 1, canvasWidth, canvasHeight, paint);
    }

    /**
     * 扫描框的四个角
     *
     * @param canvas
     */
    private void drawAngle(Canvas canvas) {
        // Each corner is an L of two rectangles: one SCREEN_RATE long and CORNER_WIDTH thick along
        // the top or bottom edge, and one of the same size along the side edge.
        paint.reset();
        paint.setColor(orangeColor);
        // 四个边角对应的长度
        canvas.drawRect(frameLeft, frameTop, frameLeft + SCREEN_RATE, frameTop + CORNER_WIDTH, paint);
        canvas.drawRect(frameLeft, frameTop, frameLeft + CORNER_WIDTH, frameTop + SCREEN_RATE, paint);
        canvas.drawRect(frameRight - SCREEN_RATE, frameTop, frameRight, frameTop + CORNER_WIDTH, paint);
        canvas.drawRect(frameRight - CORNER_WIDTH, frameTop, frameRight, frameTop + SCREEN_RATE, paint);
        canvas.drawRect(frameLeft, frameBottom - CORNER_WIDTH, frameLeft + SCREEN_RATE, frameBottom, paint);
        canvas.drawRect(frameLeft, frameBottom - SCREEN_RATE, frameLeft + CORNER_WIDTH, frameBottom, paint);
        canvas.drawRect(frameRight - SCREEN_RATE, frameBottom - CORNER_WIDTH, frameRight, frameBottom, paint);
        canvas.drawRect(frameRight - CORNER_WIDTH, frameBottom - SCREEN_RATE, frameRight, frameBottom, paint);
    }

    /**
     * Drops the result bitmap and returns to the live scanning display.
     */
    public void drawViewfinder() {
        // The field is cleared before recycling so that the next onDraw takes the scanning branch
        // instead of drawing a recycled bitmap.
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        invalidate();
    }

    /**
     * Draw a bitmap with the result points highlighted instead of the live scanning display.
     *
     * @param barcode An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        // The view takes this bitmap over, since drawViewfinder later recycles it.
        this.resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // The point goes into whichever set is current; it is drawn on the next onDraw and then
        // moved out with that set.
        if (possibleResultPoints != null) {
            Collection<ResultPoint> resultPoints = possibleResultPoints;
            resultPoints.add(point);
        }
    }

}
