/*
 * Shared painter for chat bubble backgrounds. The owning view sets side, arrow, fill, border and
 * radius, then calls draw from onDraw with its size. The drawer builds a rounded rectangle with an
 * optional triangular tab, then paints the fill and then the border. Sizes are converted from dp
 * to pixels once in the constructor, and the path and rect are reused on every draw.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * 聊天气泡的绘制：圆角矩形加一侧的小三角（自己的消息在右侧），可带边框。
 * 供各气泡控件在内容下面画背景
 */
class BubbleDrawer {

    private final Context context;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean rightPop;
    private boolean showArrow = true;
    private boolean showBorder;
    private int fillColorRes;
    private float radius;
    /**
     * Arrow geometry in pixels, fixed at construction; arrowTop is the distance from the view's
     * top to the arrow's upper corner.
     */
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowTop;

    BubbleDrawer(Context context) {
        this.context = context;
        radius = dp(8);
        arrowWidth = dp(6);
        arrowHeight = dp(10);
        arrowTop = dp(12);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    void setRightPop(boolean rightPop) {
        this.rightPop = rightPop;
    }

    boolean isRightPop() {
        return rightPop;
    }

    void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * A color resource; 0 draws no fill.
     */
    void setFillColorRes(int colorRes) {
        this.fillColorRes = colorRes;
    }

    void setBorderColorRes(int colorRes) {
        // The border color is resolved here, once, while the fill resource is resolved on every
        // draw; resource 0 gives color 0, a transparent border.
        borderPaint.setColor(colorRes == 0 ? 0 : ContextCompat.getColor(context, colorRes));
    }

    void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    float getArrowWidth() {
        return showArrow ? arrowWidth : 0;
    }

    void draw(Canvas canvas, int width, int height) {
        float arrow = getArrowWidth();
        // The rect gives up the arrow width on the pop side. At density 2, a view 200 wide has a
        // 12 px arrow, so a right pop gets a rect from 0 to 188 and the tip at x 200.
        rect.set(rightPop ? 0 : arrow, 0, rightPop ? width - arrow : width, height);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        if (arrow > 0) {
            float edge = rightPop ? rect.right : rect.left;
            float tip = rightPop ? width : 0;
            // The triangle is a separate contour from the rounded rect. At density 2 it runs from
            // (188, 24) to the tip at y 34 and back to (188, 44).
            path.moveTo(edge, arrowTop);
            path.lineTo(tip, arrowTop + arrowHeight / 2);
            path.lineTo(edge, arrowTop + arrowHeight);
            path.close();
        }
        if (fillColorRes != 0) {
            fillPaint.setColor(ContextCompat.getColor(context, fillColorRes));
            canvas.drawPath(path, fillPaint);
        }
        if (showBorder) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
