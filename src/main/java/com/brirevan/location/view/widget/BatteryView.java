/*
 * Draws a small horizontal battery icon: a stroked rounded body, a filled positive terminal on the
 * right, and a line inside whose length shows the charge. onMeasure sizes the body and terminal
 * from the measured width and height. setBatteryState sets the line length and picks one shared
 * colour for outline and level, then posts a redraw. onDraw paints the body first and the level
 * line on top of it.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.location.R;

public class BatteryView extends View {

    /**
     * Divisor that turns a 0 to 100 battery level into a fraction of levelMaxWidth.
     */
    public static final int MAX_LEVEL = 100;

    public static final int DEFAULT_LEVEL = 40;

    /**
     * Levels at or below this value use the low-power colour; 10 is low, 11 is normal.
     */
    public static final int LOW_POWER_THRESHOLD = 10;

    /** 电池低电量颜色 */
    private int lowerPowerColor;

    /** 电池在线颜色 */
    private int onlineColor;

    /** 电池离线颜色 */
    private int offlineColor;

    /** 画笔 */
    private Paint paint;

    /** 画笔 */
    private Paint levelPaint;

    /** 去毛边 设置画布过滤器 */
    private DrawFilter drawFilter;

    /** 绘制电池1：圆角半径 */
    private int cornerRadius;

    /** 绘制电池1：线条粗细 */
    private int lineWidth;

    /** 绘制电池1：跟电池头的间隔 */
    private int gap;

    /** 绘制电池1：电池身体中的矩形 */
    private RectF bodyRect;

    /** 绘制电池1：电池正极版高度 */
    private int positiveTerminalHeight;

    /** 绘制电池1：电池正极版 */
    private RectF terminalRect;

    /** 绘制电池2：中心Y坐标 */
    private int centerY;

    /** 绘制电池2：电量的最大完整长度值 */
    private int levelMaxWidth;

    /** 绘制电池2：电量的当前长度值 */
    private int levelWidth;

    /** 绘制电池2：电量开始位置 */
    private int levelStartX;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Before any setBatteryState call, levelWidth equals levelMaxWidth, so a fresh view shows a
     * full bar.
     */
    private void initView() {
        lowerPowerColor = Color.parseColor("#ffff4444");
        onlineColor = Color.parseColor("#ff1ec077");
        offlineColor = Color.parseColor("#ff666666");

        //去毛边 设置画布过滤器
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // 电池外壳参数
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_corner);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_line);
        gap = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_gap);
        positiveTerminalHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_positive_height);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(onlineColor);
        paint.setStrokeWidth(lineWidth);
        bodyRect = new RectF();
        terminalRect = new RectF();

        // Full length of the level line in pixels, reached at level 100.
        levelMaxWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_level_max);

        levelPaint = new Paint();
        paint.setAntiAlias(true);
        levelPaint.setColor(onlineColor);
        levelPaint.setStyle(Paint.Style.STROKE);
        // The level line's stroke width sets how thick the charge bar is drawn.
        levelPaint.setStrokeWidth(getResources().getDimensionPixelOffset(
                R.dimen.dimen_main_battery_view_level_height));

        levelWidth = (levelMaxWidth * MAX_LEVEL) / MAX_LEVEL;
    }

    /**
     * 电池状态接口方法
     * @param batteryLevel 电池等级
     * @param isOnline 是否在线
     * @param watchAccount 功能支持的手表
     */
    public void setBatteryState(int batteryLevel, boolean isOnline, WatchAccount watchAccount) {
        // Length is computed before the colour branches, so every path updates it. With
        // levelMaxWidth 40 and level 25, 40*25/100 = 10 px; integer division truncates, so level
        // 37 gives 1480/100 = 14 px.
        levelWidth = (levelMaxWidth * batteryLevel) / MAX_LEVEL;
        // This watch-series check comes first, so those watches show the online colour even when
        // offline or low.
        if (FunSupportUtil.isIDISeriesWatch(watchAccount)) {
            applyOnlineColor();
            return;
        }
        // Offline takes priority over the level, so an offline watch at 5% is grey rather than
        // red.
        if (!isOnline) {
            applyOfflineColor();
            return;
        }
        // Every level lands in one of these two branches, so each path ends in a repaint.
        if (batteryLevel <= LOW_POWER_THRESHOLD) {
            applyLowPowerColor();
        } else if (batteryLevel > LOW_POWER_THRESHOLD) {
            applyOnlineColor();
        }
    }

    /**
     * postInvalidate queues a redraw and can be called from a non-UI thread, unlike invalidate.
     */
    private void applyOnlineColor() {
        paint.setColor(onlineColor);
        levelPaint.setColor(onlineColor);
        postInvalidate();
    }

    private void applyOfflineColor() {
        paint.setColor(offlineColor);
        levelPaint.setColor(offlineColor);
        postInvalidate();
    }

    private void applyLowPowerColor() {
        paint.setColor(lowerPowerColor);
        levelPaint.setColor(lowerPowerColor);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Both the terminal and the level line are centred vertically on this value.
        centerY = height / 2;

        // 绘制电池外壳的宽、高度，电池电量值的初始长度，下面参数的数值是出于左(上)边线线条粗细的一半
        bodyRect.left = lineWidth/2;
        bodyRect.top = lineWidth/2;
        bodyRect.right = width - lineWidth/2 - gap;
        bodyRect.bottom = height - lineWidth/2;

        // 电池正极左上角、右下角
        terminalRect.left = width - gap - lineWidth;
        terminalRect.top = centerY - positiveTerminalHeight/2;
        terminalRect.right = width;
        terminalRect.bottom = centerY + positiveTerminalHeight/2;

        // 电池内部能量块的x起始位置
        levelStartX = lineWidth + gap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 设置画布过滤器 - 去毛边
        canvas.setDrawFilter(drawFilter);

        // The body is drawn first so the level line paints over it.
        drawBody(canvas);
        drawLevel(canvas);
    }

    /**
     * 绘制电池的外壳和电池头的正极
     * @param canvas 画布
     */
    private void drawBody(Canvas canvas) {

        //绘制电池的头必定是实心的
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(terminalRect, cornerRadius, cornerRadius, paint);

        //绘制电池的身体是空心的
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, paint);
    }

    private void drawLevel(Canvas canvas) {
        // A single horizontal stroke of levelWidth pixels; its thickness comes from levelPaint's
        // stroke width.
        canvas.drawLine(levelStartX, centerY, levelStartX + levelWidth, centerY, levelPaint);
    }
}
