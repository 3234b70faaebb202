/*
 * Draws a white speech bubble with a gray shadow behind its own text, with a small pointer at the
 * top left, and scales it in or out around a point 20% across its width. onMeasure sizes it from
 * the text width plus padding and a fixed height. onDraw paints the bubble path and then shifts
 * the text down into the body. The enter and exit animations are rebuilt on each start. clear()
 * ends and drops them, and from then on both start methods do nothing.
 */
package com.brirevan.location.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;

public class LocationBubbleView extends AppCompatTextView implements LocationFunListener.ClearAllDataListener {

  private static final String TAG = "LocationBubbleView";

  private Context context;
  private int cornerSize;
  private int horizontalPadding;
  private int fullHeight;

  private int bubbleGap;
  private int bubbleCorner;

  private int shadowRadius;

  private int fillColor;
  private int shadowColor;

  private Path bubblePath;
  private Paint paint;

  private AnimatorSet enterSet, exitSet;
  private ObjectAnimator enterScaleX, exitScaleX, enterScaleY, exitScaleY;

  private final double pivotRatio = 0.2;
  private int viewWidth;

  private int minWidth;
  private int viewHeight;
  private int measuredTextWidth;

  public LocationBubbleView(Context context) {
    this(context, null);
  }

  public LocationBubbleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;

    initBase(context);
  }

  private void initBase(Context context) {
    bubblePath = new Path();
    paint = new Paint();

    fillColor = context.getResources().getColor(R.color.location_white_FFFFFF);
    shadowColor = context.getResources().getColor(R.color.location_gray_666666);

    // The path shadow from setShadowLayer is drawn through the software layer; hardware
    // acceleration on older Android versions renders shadow layers only for text.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    initDimensions();
    setupPaint();
    initEnterAnimator();
    initExitAnimator();

    // Gap and corner both equal 15dp, which drawBubble relies on: the body spans y from one corner
    // to three corners, 15dp to 45dp, matching viewHeight.
    bubbleGap = cornerSize;
    bubbleCorner = cornerSize;

    minWidth = horizontalPadding;
    viewHeight = fullHeight;
  }

  private void initDimensions() {
    shadowRadius = SizeConvertUtil.dpTopx(context, 1);
    cornerSize = SizeConvertUtil.dpTopx(context, 15);
    horizontalPadding = SizeConvertUtil.dpTopx(context, 30);
    fullHeight = SizeConvertUtil.dpTopx(context, 45);
  }

  private void setupPaint() {
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(fillColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
  }

  private void initEnterAnimator() {
    enterScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1f);
    enterScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1f);

    enterSet = new AnimatorSet();
    enterSet.playTogether(enterScaleX, enterScaleY);
    enterSet.setDuration(200);
    enterSet.setInterpolator(new LinearInterpolator());
  }

  private void initExitAnimator() {
    exitScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.0f);
    exitScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.0f);

    exitSet = new AnimatorSet();
    exitSet.playTogether(exitScaleX, exitScaleY);
    exitSet.setDuration(200);
    exitSet.setInterpolator(new LinearInterpolator());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    CharSequence text = getText();
    viewWidth = 0;
    measuredTextWidth = 0;
    if (!TextUtils.isEmpty(text)) {
      // Width comes only from the text plus 30dp padding, ignoring super's result and the measure
      // specs. Example at 3 px per dp: text 100px gives width 190px, pivot 38px, measured 193 x
      // 138.
      viewWidth = measureTextWidth(text);
      viewWidth += horizontalPadding;
      measuredTextWidth = viewWidth;
    }
    // 设置气泡View动画缩放的基点
    setPivotX((float) (viewWidth * pivotRatio));
    setMeasuredDimension(viewWidth + shadowRadius, viewHeight + shadowRadius);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawBubble(canvas);
    // The bubble is drawn before this shift; moving the text half a corner down places it in the
    // body below the pointer.
    canvas.translate(0, cornerSize / 2);
    super.onDraw(canvas);
  }

  private void drawBubble(Canvas canvas) {
    // 每次绘制前清空上一次的路径
    bubblePath.reset();
    int left = 0;
    // The body top sits one corner down; the pointer rises from x = corner to 2 * corner, with its
    // tip at 1.5 * corner and y 0.
    int top = bubbleCorner;
    int right = left + bubbleCorner * 2;
    int bottom = top + bubbleCorner * 2;
    RectF leftRecF = new RectF(left, top, right, bottom);
    int corner = 90;
    int angle = 180;
    int middleX = left + bubbleCorner + bubbleGap / 2;
    int middleY = 0;
    int rightFirstX = left + bubbleCorner + bubbleGap;
    int rightFirstY = top;
    int rightSecondX = viewWidth - bubbleCorner;
    int rightSecondY = top;
    int rightLeft = viewWidth - 2 * bubbleCorner;
    int rightTop = bubbleCorner;
    // right is 2 * bubbleCorner, so this rectangle's right edge is exactly viewWidth.
    RectF rightRecF = new RectF(rightLeft, rightTop, right + viewWidth - 2 * bubbleCorner, viewHeight);
    int rightAngle = 270;
    int finalX = 0;
    int finalY = viewHeight;
    // Path order: bottom of the left half-circle, round the left end to the top, up to the pointer
    // tip and back, along the top edge, round the right end, then back along the bottom.
    bubblePath.moveTo(left + bubbleCorner, viewHeight);
    bubblePath.arcTo(leftRecF, corner, angle);
    bubblePath.lineTo(middleX, middleY);
    bubblePath.lineTo(rightFirstX, rightFirstY);
    bubblePath.lineTo(rightSecondX, rightSecondY);
    bubblePath.arcTo(rightRecF, rightAngle, angle);
    bubblePath.lineTo(finalX + bubbleCorner, finalY);
    bubblePath.close();

    canvas.drawPath(bubblePath, paint);
  }

  /**
   * 测量文字宽度
   */
  public int measureTextWidth(CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      return 0;
    }
    String textString = String.valueOf(text);
    // A fresh Paint carries only the text size, so the width uses the default typeface rather than
    // the view's own paint settings.
    Paint paint = new Paint();
    paint.setTextSize(getTextSize());
    return (int) paint.measureText(textString);
  }

  /**
   * 开始放大动画
   */
  public void startEnterAnimation() {
    if (enterSet == null || enterSet.isRunning()) {
      return;
    }
    // The guard tests the old set; a new set is then built so each start runs fresh animators, and
    // after clear() the null set makes this return early.
    initEnterAnimator();
    enterSet.start();
  }

  /**
   * 开始缩小动画
   */
  public void startExitAnimation() {
    if (exitSet == null || exitSet.isRunning()) {
      return;
    }
    initExitAnimator();
    exitSet.start();
  }

  /**
   * Reports only the enter animation; while the exit animation runs this returns false.
   */
  public boolean isAnimating() {
    return enterSet != null && enterSet.isRunning();
  }

  @Override public void clear() {
    if (enterSet != null) {
      // end() jumps the animation to its final scale values before the set is dropped.
      enterSet.end();
      enterSet = null;
    }
    if (exitSet != null) {
      exitSet.end();
      exitSet = null;
    }

    clearAnimation();
  }
}
