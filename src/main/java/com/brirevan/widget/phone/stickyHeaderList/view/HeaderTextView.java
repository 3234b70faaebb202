/*
 * Draws a filled circle centred in the view and, on top of it, an optional single-line title. The
 * constructor reads the rollNumView styleable attributes once into fields. initPaint then turns
 * those fields into two Paint objects and the measured text bounds that onDraw uses to place the
 * title. The paints and bounds are snapshots of the fields at the time they were built, so each
 * setter changes fields and then calls initPaint again. setmText also calls invalidate so the
 * change is drawn.
 */
package com.brirevan.widget.phone.stickyHeaderList.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.stickyHeaderList.util.SizeConvertUtil;

/**
 * 带圆形背景的文字控件，可以自定义文字、文字大小、文字颜色以及圆的半径和背景色
 * Avatar:(组件使用说明)
 * <pre>
 *      HeaderTextView mTotalTextview = findViewById(R.id.id);
 *
 *      <————普通方式给它设置数据————>
 *      mTotalTextview.setmText(text, textColor, circleRadius);
 *      <————普通方式给它设置数据————>
 *
 * ————————————————————————————————————————————————————————————————
 *      布局方式设置属性
 *      <com.brirevan.widget.phone.stickyHeaderList.view.HeaderTextView
 *      android:id="@+id/id"
 *      android:layout_width="match_parent"
 *      android:layout_height="wrap_content"
 *      app:backgroundColor="@color/home_strange_bg"
 *      app:circleRadius="70dp"
 *      app:rollTitleText="90"
 *      app:rollTitleTextColor="@android:color/white"
 *      app:rollTitleTextSize="40dp" />
 *      布局方式设置属性
 * </pre>
 */

public class HeaderTextView extends View {

    // 圆的半径,默认70(单位：dp)
    private int mCircleRadius;
    
    // 绘制标题文字
    private Paint mIntegralTitlePaint;
    // 标题文字的绘制区域，用来实现标题居中
    private Rect mIntegralTitleBounds;
    // 绘制圆的画笔
    private Paint mCirclePaint;
    // 标题文字
    private String  mTitleText;
    // 所使用的Context
    private Context mContext;
    // 标题文字颜色
    private int mTitleTextColor;
    
    // 圆的背景默认色
    private int mBackground;
    // 标题文字大小
    private float mTitleTextSize;

    public HeaderTextView(Context context) {
        this(context, null);
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every shorter constructor ends here, so attributes and paints are set up once however the
     * view is created; with a null AttributeSet the defaults below are used.
     */
    public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setCustomAttributes(attrs);
    }

    /**
     * 获取布局文件中声明的自定义属性，并初始化画笔
     *
     * @param attrs attrs
     */
    private void setCustomAttributes(AttributeSet attrs) {
        // Each attribute that is absent falls back to the default passed in its own getter call.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.rollNumView);
        // The default -1 is opaque white as an ARGB color int.
        mBackground = array.getColor(R.styleable.rollNumView_backgroundColor, -1);
        // 默认圆的半径为70dp
        mCircleRadius = array.getDimensionPixelSize(R.styleable.rollNumView_circleRadius,
                SizeConvertUtil.dpTopx(mContext, 70.0F));
        // May stay null when the attribute is absent; initPaint and drawText both check for that.
        mTitleText = array.getString(R.styleable.rollNumView_rollTitleText);
        // 默认标题文字大小为0
        mTitleTextSize = array.getDimensionPixelSize(R.styleable.rollNumView_rollTitleTextSize, 
                0);
        // A default of 0 is a fully transparent color, and the text size above also defaults to 0,
        // so without these attributes a title is invisible even when its text is set.
        mTitleTextColor = array.getColor(R.styleable.rollNumView_rollTitleTextColor, 0);
        // Recycled before initPaint runs, since the array must not be used after recycle and
        // initPaint reads only the fields.
        array.recycle();
        initPaint();
    }
    /**
     * Builds fresh Paint objects from the current fields on every call, so a change to color, size
     * or text takes effect only after this runs again; the title bounds are measured here, not at
     * draw time.
     */
    private void initPaint() {

        // 初始化圆的画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mBackground);
        mCirclePaint.setStyle(Paint.Style.FILL);

        // 初始化标题字体的画笔
        mIntegralTitlePaint = new Paint();
        mIntegralTitlePaint.setStrokeWidth(3);
        // Left alignment makes the x passed to drawText the left edge of the text, which the
        // centring arithmetic in drawText relies on.
        mIntegralTitlePaint.setTextAlign(Paint.Align.LEFT);
        mIntegralTitlePaint.setColor(mTitleTextColor);
        mIntegralTitlePaint.setTextSize(mTitleTextSize);
        // 确定标题包裹的区域
        mIntegralTitleBounds = new Rect();
        // With no text the Rect keeps its initial all-zero bounds.
        if (mTitleText != null) {
            mIntegralTitlePaint.getTextBounds(mTitleText, 0, mTitleText.length(), mIntegralTitleBounds);
        }
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn first so the title lies on top of it; a background set through
        // setCircleBackgroud is drawn by View before onDraw, underneath both.
        drawCircle(canvas);
        drawText(canvas);
    }

    /**
     * 绘制圆
     * @param canvas Canvas
     */
    private void drawCircle(Canvas canvas) {

        // 使圆的中心始终保持在控件中央
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, mCircleRadius, mCirclePaint);
    }
    
    /**
     * 绘制文字
     * @param canvas Canvas
     */
    private void drawText(Canvas canvas) {
        // 未设置文字时不绘制
        if (mTitleText == null) {
            return;
        }
        // The x position is based on the measured width, so the text is horizontally centred.
        // For example, a width of 200 and a bounds width of 60 put x at 70.
        canvas.drawText(mTitleText, getMeasuredWidth() / 2 - mIntegralTitleBounds.width() / 2,
                getMeasuredHeight() / 2 - mIntegralTitleBounds.height(), mIntegralTitlePaint);
    }



    /**
     * 公开方法修改TextView的样式
     * @param title String
     * @param textColor int 文字颜色
     * @param circleRadius int 圆的半径
     */
    public void setmText(String title, int textColor, int circleRadius) {
        // The radius is used as given, in pixels, with no dp conversion, unlike the attribute
        // default; the text size keeps its previous value.
        mTitleText = title;
        mTitleTextColor = textColor;
        mCircleRadius = circleRadius;
        // Must run before invalidate so the new color and text bounds are in the paints that
        // onDraw uses.
        initPaint();
        invalidate();
    }
    
    /**
     * 设置控件的背景
     * @param drawable Drawable
     */
    public void setCircleBackgroud(Drawable drawable) {
        // Only rebuilds the paints from the unchanged fields; the drawable becomes the view
        // background rather than the circle's fill, and the circle is still drawn over it.
        initPaint();
        // setBackground exists only from API 16 (JELLY_BEAN), so on older versions the drawable is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(drawable);
        }
    }
}
