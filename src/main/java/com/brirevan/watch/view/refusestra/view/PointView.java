/*
 * Draws one step marker of a vertical progress line: a filled circle with optional bars running to
 * the top and bottom edges. Sizes come from the first measure, or from an explicit setSize call,
 * which fills the circle geometry and the two bar rectangles. Callers then choose colours, the bar
 * layout, the inner radius and the first-point flag through setters. onDraw reads all of this
 * shared state. The setters only store values and do not request a redraw.
 */
package com.brirevan.watch.view.refusestra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;

/**
 * 流程点View
 */

public class PointView extends View {

    /**
     * Colour codes accepted by setColorState. Any other value leaves the matching paint unchanged.
     */
    public static final int COLOR_BLUE = 0;
    public static final int COLOR_GRAY = 1;

    /**
     * Bar layouts for setLineType. LINE_NONE, or any unlisted value, draws the circle with no
     * bars.
     */
    public static final int LINE_TOP = 0;
    public static final int LINE_BOTTOM = 1;
    public static final int LINE_BOTH = 2;
    public static final int LINE_NONE = 3;

    /**
     * 圆心x
     */
    private int centerX = 0;
    /**
     * 圆心Y
     */
    private int centerY = 0;

    /**
     * 圆的半径
     */
    private int mCircleRadius = 0;

    /**
     * 竖线宽度
     */
    private int mLineWidth = 4;

    /**
     * 活色
     */
    private int activeColor;
    /**
     * 不活色
     */
    private int inactiveColor;

    /**
     * Paint for both the outer halo and the inner dot. onDraw changes its alpha briefly and then
     * restores it.
     */
    private Paint mCirclePaint;

    private Paint topLinePaint;
    private Paint bottomLinePaint;

    /**
     * 竖线的矩形
     */
    private RectF topLineRect;
    /**
     * The bottom bar, from the centre down to the view's bottom edge. onDraw moves its top down to
     * the inner circle's edge.
     */
    private RectF bottomLineRect;

    /**
     * Radius of the solid dot. It defaults to 0, so no dot shows until it is set. onDraw also uses
     * it to keep both bars clear of the dot.
     */
    private int innerRadius;
    /**
     * Together with a blue state, this flag adds the translucent halo around the dot.
     */
    private boolean isFirstPoint = false;

    /**
     * The point colour last given to setColorState. It starts at 0, which equals COLOR_BLUE.
     */
    private int currentState;
    private int lineType = LINE_BOTH;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * Starts every element in a neutral look: the circle is active blue and both bars are gray
     * until setColorState is called.
     */
    private void initData() {
        activeColor = Color.parseColor("#29a9ff");
        inactiveColor = Color.parseColor("#CCCCCC");

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(activeColor);
        mCirclePaint.setAntiAlias(true);

        topLinePaint = new Paint();
        topLinePaint.setStyle(Paint.Style.FILL);
        topLinePaint.setColor(inactiveColor);
        topLinePaint.setAntiAlias(true);

        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(inactiveColor);
        bottomLinePaint.setAntiAlias(true);

        topLineRect = new RectF();
        bottomLineRect = new RectF();
    }

    /**
     * 设置颜色状态
     *
     * @param point         点的颜色
     * @param topLineColor  上方竖线的颜色，如果不需要那么颜色可不按要求设置
     * @param downLineColor 下方竖线的颜色，如果不需要那么颜色可不按要求设置
     */
    public void setColorState(int point, int topLineColor, int downLineColor) {
        // Kept so that onDraw can decide whether the halo is drawn. Only blue points get one.
        currentState = point;

        if (point == COLOR_BLUE) {
            mCirclePaint.setColor(activeColor);
        } else if (point == COLOR_GRAY) {
            mCirclePaint.setColor(inactiveColor);
        }

        if (topLineColor == COLOR_BLUE) {
            topLinePaint.setColor(activeColor);
        } else if (topLineColor == COLOR_GRAY) {
            topLinePaint.setColor(inactiveColor);
        }

        if (downLineColor == COLOR_BLUE) {
            bottomLinePaint.setColor(activeColor);
        } else if (downLineColor == COLOR_GRAY) {
            bottomLinePaint.setColor(inactiveColor);
        }
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * Only read inside setSize, so a new width affects the bars only after setSize runs again.
     */
    public void setLineWidth(int width) {
        mLineWidth = width;
    }

    public void setIsFirstPointView(boolean isFirst) {
        isFirstPoint = isFirst;
    }

    public void setInnerRadius(int radius) {
        innerRadius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is computed only while the centre is still (0,0). Later measure passes with
        // other sizes are ignored unless setSize is called directly.
        if (centerX == 0 && centerY == 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            setSize(width, height);
        }
    }

    /**
     * 设置View大小
     */
    public void setSize(int width, int height) {
        //计算圆心以及半径
        centerX = width / 2;
        // The circle's radius is half the width, so the outer circle exactly spans the view's
        // width. For example, 40x100 gives centre (20,50), radius 20, and a logged bar length of
        // 30.
        centerY = height / 2;
        //圆形半径
        mCircleRadius = centerX;

        int lineRedius = centerY - mCircleRadius;
        LogUtil.i("mCircleX = " + centerX + "---mCircleY = " + centerY);
        LogUtil.i("mCircleRadius = " + mCircleRadius + "---length = " + lineRedius);

        //竖线宽度

        int leftTopX = centerX - (mLineWidth / 2);
        // Centres the bar horizontally. With centerX 20 and a width of 4, it spans x 18 to 22. An
        // odd width puts the extra pixel to the right.
        int rightTopX = leftTopX + mLineWidth;

        int leftBottomX = centerX - (mLineWidth / 2);
        int rightBottomX = leftBottomX + mLineWidth;

        topLineRect.top = 0;
        topLineRect.left = leftTopX;
        topLineRect.right = rightTopX;
        topLineRect.bottom = centerY;

        bottomLineRect.top = centerY;
        bottomLineRect.left = leftBottomX;
        bottomLineRect.right = rightBottomX;
        bottomLineRect.bottom = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Trims both bars so they meet the edge of the inner dot rather than pass under it. With
        // centerY 50 and innerRadius 6, the top bar ends at y 44 and the bottom bar starts at y
        // 56.
        topLineRect.bottom = centerY - innerRadius;
        bottomLineRect.top = centerY + innerRadius;

        if (currentState == COLOR_BLUE && isFirstPoint) {
            // 81 of 255 gives the halo about 32% opacity. Alpha is reset to 255 just after, so the
            // inner dot drawn next stays opaque.
            mCirclePaint.setAlpha(81);  //约32%不透明度
            canvas.drawCircle(centerX, centerY, mCircleRadius, mCirclePaint);
            mCirclePaint.setAlpha(255);
        }

        canvas.drawCircle(centerX, centerY, innerRadius, mCirclePaint);

        // Bars are drawn after the circles, so where they overlap the outer halo they paint over
        // it.
        if (lineType == LINE_TOP) {
            canvas.drawRect(topLineRect, topLinePaint);
        } else if (LINE_BOTTOM == lineType) {
            canvas.drawRect(bottomLineRect, bottomLinePaint);
        } else if (LINE_BOTH == lineType) {
            canvas.drawRect(topLineRect, topLinePaint);
            canvas.drawRect(bottomLineRect, bottomLinePaint);
        }
    }
}
