/*
 * A TextView drawn over a white rounded bubble with a small downward pointer and a drop shadow,
 * used as a marker label. onMeasure sizes the view from the text width plus fixed padding, capped
 * at 220dp, with a fixed 45dp height. onDraw paints the bubble path shifted by the shadow margin
 * and then lets the parent draw the text on top. viewWidth, set in onMeasure, is what drawBubble
 * uses for the bubble's width.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.location.R;

public class LocationMarkerTextView extends AppCompatTextView {
  private Paint paint;
  private int bubbleColor;
  private int shadowColor;
  private Path bubblePath;
  private final Context mContext;
  private int cornerDiameter;     // 圆角直径
  private int viewWidth;          // view 宽度
  private int viewHeight;         // view高度
  private int shadowRadius;       // 阴影宽度
  private int shadowMargin;       // 外边距，防止阴影被裁剪掉
  private int horizontalPadding;  // 水平方向的padding
  private int minSpace;
  private int textPadding;        // 文字自带的padding
  private Context context;        // class内部的Context

  public LocationMarkerTextView(Context context) {
    this(context, null);
  }

  public LocationMarkerTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationMarkerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    Resources resources = context.getResources();
    bubbleColor = resources.getColor(R.color.location_white_FFFFFF);
    shadowColor = resources.getColor(R.color.location_gray_666666__ALPHA_50);
    initDimens();
    initPaint();
    setLayerType(LAYER_TYPE_SOFTWARE, null); // 去除布局内所有硬件加速,不然阴影会显示不出来
    // bubble之外再留些空间，用来画阴影
    setPadding(horizontalPadding, 0, horizontalPadding, shadowMargin);
  }

  /**
   * All sizes are converted from dp to pixels once, at construction.
   */
  private void initDimens() {
    minSpace = SizeConvertUtil.dpTopx(context, 1);
    shadowRadius = SizeConvertUtil.dpTopx(context, 2);
    shadowMargin = SizeConvertUtil.dpTopx(context, 5);
    horizontalPadding = SizeConvertUtil.dpTopx(context, 10);
    textPadding = SizeConvertUtil.dpTopx(context, 30);
    cornerDiameter = SizeConvertUtil.dpTopx(context, 40);
    viewHeight = SizeConvertUtil.dpTopx(context, 45f); // view高度固定
  }

  private void initPaint() {
    bubblePath = new Path();

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(bubbleColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    CharSequence content = getText();
    viewWidth = 0;
    if (!TextUtils.isEmpty(content)) {
      int textWidth = measureTextWidth(content);
      viewWidth = textWidth + textPadding;    //宽度=文字宽度+自带padding
    }
    if (viewWidth >= SizeConvertUtil.dpTopx(mContext, 220f)) {
      viewWidth = SizeConvertUtil.dpTopx(mContext, 220f);
    }
    setMeasuredDimension(viewWidth + horizontalPadding, viewHeight + horizontalPadding);//水平方向写死原来padding,因为宽度是用文字计算的，不包含padding
  }


  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The shift is undone before super.onDraw, so the text is laid out without it.
    canvas.translate(shadowMargin, shadowMargin);
    drawBubble(canvas);
    canvas.translate(-shadowMargin, -shadowMargin);
    super.onDraw(canvas);
  }

  /**
   * At density 1 with viewWidth 130, the arcs fill x 0 to 40 and 90 to 130 and the body is 40px
   * tall. The pointer's base runs from x 70 to 60 at y 40, with its tip at (65, 45).
   */
  private void drawBubble(Canvas canvas) {
    // cornerDiameter holds a diameter, so cornerX is the arc radius and cornerY the body height.
    int cornerX = cornerDiameter / 2;
    int cornerY = cornerX * 2;

    float leftStartX = cornerX;                //摆放气泡的左角X
    float leftStartY = cornerY;                //摆放气泡的左角Y
    float rightEndX = viewWidth - cornerX;    //气泡右边的X
    float rightEndY = 0;                        //气泡右边的Y

    float bottomStartX = viewWidth / 2 + shadowMargin;
    float bottomStartY = cornerDiameter;

    float bottomCenterX = viewWidth / 2;
    float bottomCenterY = cornerDiameter + shadowMargin;

    float bottomEndX = viewWidth / 2 - shadowMargin;
    float bottomEndY = cornerDiameter;

    // 左右两端圆弧的外接矩形
    RectF arcLeftTop = new RectF(0, 0, cornerDiameter, cornerDiameter);
    RectF arcRightTop = new RectF(viewWidth - cornerDiameter, 0, viewWidth, cornerDiameter);

    bubblePath.reset();
    bubblePath.moveTo(leftStartX, leftStartY);
    bubblePath.arcTo(arcLeftTop, 90f, 180f);
    bubblePath.lineTo(rightEndX, rightEndY);
    bubblePath.arcTo(arcRightTop, 270f, 180f);

    bubblePath.lineTo(bottomStartX, bottomStartY);
    bubblePath.lineTo(bottomCenterX, bottomCenterY);
    bubblePath.lineTo(bottomEndX, bottomEndY);

    bubblePath.lineTo(leftStartX, leftStartY);
    bubblePath.close();
    canvas.drawPath(bubblePath, paint);
  }

  /**
   * 获取文字宽度
   */
  private int measureTextWidth(CharSequence text) {
    TextView textView = new TextView(context);
    textView.setText(text);
    textView.setTextSize(SizeConvertUtil.pxTosp(context, getTextSize()));
    textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return textView.getMeasuredWidth();
  }

  /**
   * Takes a colour resource id, which is resolved here, not a colour value.
   */
  public void setColor(int color) {
    this.bubbleColor = context.getResources().getColor(color);
    paint.setColor(this.bubbleColor);
    invalidate();
  }

  /**
   * Replaces the text and repaints; the new width is taken at the next measure.
   */
  public void setContent(String content){
    setText(content);
    invalidate();
  }
}
