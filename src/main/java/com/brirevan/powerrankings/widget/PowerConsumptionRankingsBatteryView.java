/*
 * Draws a battery icon in three parts: a small filled head centred on top with its lower corners
 * squared off, a rounded outline for the body, and a filled bar whose height follows the charge
 * level. Sizes and colours come from XML attributes with resource defaults, read once in the
 * constructor before the paints are built. updateBatteryState clamps the level and picks one of
 * three colours: offline, low or online. The show methods recolour both paints and request a
 * redraw. onDraw then lays out all three rectangles from the size cached in onMeasure.
 */
package com.brirevan.powerrankings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.R;

public class PowerConsumptionRankingsBatteryView extends View {


    private static final String TAG = "PowerConsumptionRankingsBatteryView";
    /** 默认的电池最大电量*/
    public static final int MAX_LEVEL = 100;
    /** 中档电量*/
    public static final int MIDDLE_LEVEL = 40;
    /** 低电量阈值*/
    public static final int LOW_LEVEL_THRESHOLD = 10;

    /**
     * The measured size is cached by onMeasure and read by onDraw, so both values are 0 until the
     * first measure.
     */
    private int width;
    private int height;

    /** 手表电量进入低电量区（不高于LOW_LEVEL_THRESHOLD）时绘制的颜色 */
    private int lowerPowerColor;

    /** 手表在线时候的颜色*/
    private int onlineColor;

    /** 手表不在线时候的颜色 */
    private int offlineColor;

    /** 手表外壳的画笔 */
    private Paint shellPaint;

    /** 手表电量的画笔 */
    private Paint levelPaint;

    /** 用于绘制的变量,这是手表外壳的矩形和手表头的矩形*/
    private RectF shellRect;

    private RectF headRect;

    private RectF levelRect;

    /** 手表外壳的strokeWidth*/
    private int strokeWidth;

    /** 手表的外壳圆角半径*/
    private int shellCornerRadius;

    /** 手表外壳的宽 */
    private int shellWidth;

    /** 手表外壳的高 */
    private int shellHeight;

    /** 手表头的圆角半径*/
    private int headCornerRadius;

    /** 手表头的宽高*/
    private int headWidth;

    private int headHeight;

    /** 手表的电量宽度 */
    private int levelWidth;

    /** 手表的电量里面左侧和手表壳的距离 和 头部和壳的距离的间隔 */
    private int gap;

    private int levelMaxHeight;

    /**
     * updateBatteryState keeps this within 0..MAX_LEVEL; it starts full, so a view that was never
     * updated draws a full bar.
     */
    private int batteryLevel = MAX_LEVEL;


    /** 设置去掉锯齿*/
    private DrawFilter drawFilter;


    public PowerConsumptionRankingsBatteryView(Context context) {
        this(context, null);
    }


    public PowerConsumptionRankingsBatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // onDraw applies this filter to the canvas; it adds anti-aliasing and bitmap filtering to
        // every paint drawn and clears no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
        // This must run before the paints are set up, because they take onlineColor and
        // strokeWidth from it.
        initAttributes(context,attrs);

        /** 进行初始化*/
        shellPaint = new Paint();
        /** 设置对抗锯齿**/
        shellPaint.setAntiAlias(true);
        // The paint starts in the online colour until one of the show methods recolours it.
        shellPaint.setColor(onlineColor);
        shellPaint.setStrokeWidth(strokeWidth);
        shellPaint.setAntiAlias(true);

        levelPaint = new Paint();
        levelPaint.setColor(onlineColor);
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setStrokeWidth(levelWidth);



        /** 用于绘制的变量*/
        shellRect = new RectF();
        headRect = new RectF();
        levelRect = new RectF();

    }

    /**
     * Each value is the XML attribute if it is set, otherwise the matching colour or dimension
     * resource; dimensions come back as whole pixels.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {

        /** 准备工作*/
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PowerConsumptionRankingsBatteryView);

        /** 低电量的颜色*/
        lowerPowerColor = typedArray.getColor(R.styleable.PowerConsumptionRankingsBatteryView_batteryLowerPowerColor,getResources().getColor(R.color.lowerPowerColor));

        /** 在线的颜色值*/
        onlineColor = typedArray.getColor(R.styleable.PowerConsumptionRankingsBatteryView_batteryOnlineColor,getResources().getColor(R.color.onlineColor));

        /** 离线的颜色*/
        offlineColor = typedArray.getColor(R.styleable.PowerConsumptionRankingsBatteryView_batteryOfflineColor,getResources().getColor(R.color.offlineColor));

        /** 手表外壳的圆角值*/
        shellCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellCornerRadius,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_corner));

        /** 手表外壳的宽度*/
        shellWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellWidth,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_width));

        /** 手表外壳的高度*/
        shellHeight = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeight,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_height));

        /** 手表外壳的轮廓宽度*/
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellStrokeWidth,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_stroke_width));

        /** 手表头的圆角半径*/
        headCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeadCornerRadius,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_head_corner));

        /** 手表头的宽度*/
        headWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeadWidth,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_head_width));

        /** 手表头的高度*/
        headHeight = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeadHeight,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_head_height));

        /** 电量的最大高度*/
        levelMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryLevelMaxHeight,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_level_max_height));

        /** 电量的宽度*/
        levelWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryLevelWidth,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_level_width));

        /** 间隔*/
        gap = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryGap,getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_gap));

        // Releases the styled attributes; no reads from typedArray may follow.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /** 初始化参数值*/
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /** 设置消除锯齿*/
        canvas.setDrawFilter(drawFilter);

        /** 首先定位手表头的位置*/
        headRect.left = width / 2 - headWidth / 2;
        // The head sits at the very top, centred horizontally. The halves use int division, so an
        // odd size loses a pixel: width 41 and headWidth 11 give 15..25.
        headRect.top = 0;
        headRect.right = width / 2 + headWidth / 2;
        headRect.bottom = headHeight;

        /** 然后定位手表壳的位置*/
        shellRect.left = strokeWidth / 2;
        // The outline is inset by half the stroke on each side because a stroke is centred on its
        // path; this keeps it inside the view and just below the head.
        shellRect.top = strokeWidth / 2 + headHeight;
        shellRect.right = width - strokeWidth / 2;
        shellRect.bottom = height - strokeWidth / 2;

        /** 定位电量的位置*/
        levelRect.left = strokeWidth + gap;
        // The empty part of the bar is the inner span scaled by the missing charge, computed in
        // int before it becomes a float. For example, with height 100, headHeight 10, gap 4,
        // strokeWidth 4 and level 25, the span is 100-10-8-4 = 78, and 78*75 = 5850, which divided
        // by 100 gives 58.
        float levelReduceHeight = (height - headHeight - gap * 2 - strokeWidth) * (MAX_LEVEL - batteryLevel) / MAX_LEVEL;
        // Only the bar's upper edge depends on the level while its bottom stays fixed; with the
        // numbers above, top = 10+4+4+58 = 76 and bottom = 92, a 16 px bar.
        levelRect.top = headHeight +strokeWidth + gap + levelReduceHeight;
        levelRect.right = width - strokeWidth - gap;
        levelRect.bottom = height - strokeWidth - gap;

        /** 绘制手表头*/
        shellPaint.setStyle(Paint.Style.FILL);

        /** 绘制上面的矩形圆角角色*/
        canvas.drawRoundRect(headRect,headCornerRadius,headCornerRadius,shellPaint);
        /** 绘制左下角的矩形，盖住圆角*/
        canvas.drawRect(headRect.left,headRect.bottom - headCornerRadius,headRect.left + headCornerRadius,headRect.bottom,shellPaint);
        /** 绘制右下角的矩形，盖住圆角*/
        canvas.drawRect(headRect.right - headCornerRadius,headRect.bottom - headCornerRadius,headRect.right,headRect.bottom,shellPaint);

        /** 设置画笔的空心样式*/
        shellPaint.setStyle(Paint.Style.STROKE);
        /**　绘制手表主体壳*/
        canvas.drawRoundRect(shellRect,shellCornerRadius,shellCornerRadius,shellPaint);

        /** 绘制手表的电量里面指示位置*/
        canvas.drawRect(levelRect,levelPaint);
    }

    /**
     * Out-of-range levels are normalised first: a negative level becomes MAX_LEVEL and is shown
     * full, and a level above 100 is capped at 100. The stored level is used at the next draw.
     */
    public void updateBatteryState(int batteryLevel, boolean connected) {
        this.batteryLevel = batteryLevel;
        if (this.batteryLevel < 0) {
            this.batteryLevel = MAX_LEVEL;
        } else if (this.batteryLevel > MAX_LEVEL) {
            this.batteryLevel = MAX_LEVEL;
        }
        // Offline takes priority over charge: a disconnected watch is drawn in offlineColor even
        // when its level is low.
        if (!connected) {
            showOffline();
            LogUtil.d(TAG, "手表离线，灰显！");
            return;
        }
        // The threshold is inclusive: 10 counts as low and 11 as online.
        if (this.batteryLevel <=LOW_LEVEL_THRESHOLD) {
            LogUtil.d(TAG, "手表并非离线，但是手表电量低于10%，红色显示！");
            showLowPower();
            return;
        }

        // This is the remaining case after the low check, levels 11..100.
        if (this.batteryLevel > LOW_LEVEL_THRESHOLD) {
            LogUtil.d(TAG, "手表并非离线，并且电量大于10%，在线绿色显示");
            showOnline();
        }
    }

    /**
     * 显示高电量绿色图
     */
    public void showOnline() {
        // Both paints share the colour, so outline, head and bar change together. postInvalidate
        // may be called off the UI thread; it queues a redraw that also picks up a new level.
        shellPaint.setColor(onlineColor);
        levelPaint.setColor(onlineColor);
        postInvalidate();
    }

    /**
     * 显示离线电量图
     */
    public void showOffline() {
        // This does not change batteryLevel, so the bar keeps its current height in the offline
        // colour.
        shellPaint.setColor(offlineColor);
        levelPaint.setColor(offlineColor);
        postInvalidate();

    }

    /**
     * 低电量显示为 红色
     */
    public void showLowPower() {
        // This works like showOnline but uses lowerPowerColor and leaves the level unchanged.
        shellPaint.setColor(lowerPowerColor);
        levelPaint.setColor(lowerPowerColor);
        postInvalidate();

    }

}
