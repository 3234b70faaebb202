/*
 * A LinearLayout that paints a soft shadow around its padded content area, built from four edge
 * drawables and one radial-gradient corner drawable. setShadowParams sets the size and corner
 * radius and setShadowSides picks the sides; nothing is drawn until the size is nonzero. Each
 * onDraw computes an outer rectangle (content grown by the shadow size) and an inner one, draws
 * edge bands between them, and draws corners only where two adjacent sides are on. The shadow lies
 * in the padding, so padding smaller than the shadow size lets it fall outside the view.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brirevan.location.R;

public class LocationLinearShadowLayout extends LinearLayout {

  private Drawable leftShadow;

  private Drawable rightShadow;

  private Drawable topShadow;

  private Drawable bottomShadow;

  private GradientDrawable cornerShadow;

  private Paint paint;

  /**
   * Zero disables all shadow drawing.
   */
  private int shadowSize = 0;

  private int cornerRadius = 0;

  /**
   * Width of each edge band and side of each corner square. Example: size 8 and radius 12 give 20.
   */
  private int gradientRadius = 0;

  private Rect outerRect = new Rect();

  private Rect innerRect = new Rect();

  private boolean drawLeft = true;

  private boolean drawTop = true;

  private boolean drawRight = true;

  private boolean drawBottom = true;

  public LocationLinearShadowLayout(Context context) {
    this(context, null);
  }

  public LocationLinearShadowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationLinearShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // LinearLayout skips onDraw by default; the shadows are drawn there.
    setWillNotDraw(false);
    initView();

  }

  private void initView() {
    leftShadow = getContext().getResources().getDrawable(R.drawable.location_main_shadow_left);
    rightShadow = getContext().getResources().getDrawable(R.drawable.location_main_shadow_right);
    topShadow = getContext().getResources().getDrawable(R.drawable.location_main_shadow_top);
    bottomShadow = getContext().getResources().getDrawable(R.drawable.location_main_shadow_bottom);

    cornerShadow = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.location_main_shadow_corner);

  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  /**
   * Takes effect on the next draw; no invalidate is issued here.
   */
  public void setShadowParams(int size, int radius) {
    shadowSize = size;
    cornerRadius = radius;
    gradientRadius = cornerRadius + shadowSize;
  }

  public void setShadowSides(boolean left, boolean top,
          boolean right, boolean bottom) {
    drawLeft = left;
    drawTop = top;
    drawRight = right;
    drawBottom = bottom;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (shadowSize == 0 || leftShadow == null ||
            rightShadow == null || topShadow == null ||
            bottomShadow == null || cornerShadow == null) {
      return;
    }

    updateRects();
    drawEdges(canvas);
    drawCorners(canvas);
    drawRoundRectBackground(canvas);
  }

  /**
   * Example: 200px wide, padding 10, size 8, radius 12 gives outer left 2 and right 198, and inner
   * left 22 and right 178. A side without shadow keeps its inner edge at the content edge, so the
   * neighbouring bands run all the way to it.
   */
  private void updateRects() {
    outerRect.left = getPaddingLeft() - shadowSize;
    outerRect.top = getPaddingTop() - shadowSize;
    outerRect.right = (getWidth() - getPaddingRight()) + shadowSize;
    outerRect.bottom = (getHeight() - getPaddingBottom()) + shadowSize;

    if (drawLeft) {
      innerRect.left = (outerRect.left + gradientRadius);
    } else {
      innerRect.left = getPaddingLeft();
    }

    if (drawTop) {
      innerRect.top = outerRect.top + gradientRadius;
    } else {
      innerRect.top = getPaddingTop();
    }

    if (drawRight) {
      innerRect.right = (outerRect.right - gradientRadius);
    } else {
      innerRect.right = (getWidth() - getPaddingRight());
    }

    if (drawBottom) {
      innerRect.bottom = (outerRect.bottom - gradientRadius);
    } else {
      innerRect.bottom = (getHeight() - getPaddingBottom());
    }
  }

  /**
   * Each band spans only the inner rectangle's length, leaving the corner squares to drawCorners.
   */
  public void drawEdges(Canvas canvas) {
    if (drawLeft) {
      leftShadow.setBounds(outerRect.left, innerRect.top, innerRect.left, innerRect.bottom);
      leftShadow.draw(canvas);
    }

    if (drawRight) {
      rightShadow.setBounds(innerRect.right, innerRect.top, outerRect.right, innerRect.bottom);
      rightShadow.draw(canvas);
    }

    if (drawTop) {
      topShadow.setBounds(innerRect.left, outerRect.top, innerRect.right, innerRect.top);
      topShadow.draw(canvas);
    }

    if (drawBottom) {
      bottomShadow.setBounds(innerRect.left, innerRect.bottom, innerRect.right, outerRect.bottom);
      bottomShadow.draw(canvas);
    }

  }

  /**
   * One drawable is reused: its centre and bounds are reset before each draw. The gradient centre
   * sits at the square's corner nearest the content, for example (1,1) for top-left, so it fades
   * outward over gradientRadius.
   */
  public void drawCorners(Canvas canvas) {
    cornerShadow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    cornerShadow.setGradientRadius(gradientRadius);

    if (drawLeft && drawTop) {
      cornerShadow.setGradientCenter(1, 1);
      cornerShadow.setBounds(outerRect.left, outerRect.top, outerRect.left
              + gradientRadius, outerRect.top + gradientRadius);
      cornerShadow.draw(canvas);
    }

    if (drawRight && drawTop) {
      cornerShadow.setGradientCenter(0, 1);
      cornerShadow.setBounds(innerRect.right, outerRect.top, innerRect.right
              + gradientRadius, outerRect.top + gradientRadius);
      cornerShadow.draw(canvas);
    }

    if (drawLeft && drawBottom) {
      cornerShadow.setGradientCenter(1, 0);
      cornerShadow.setBounds(outerRect.left, innerRect.bottom, outerRect.left
              + gradientRadius, innerRect.bottom + gradientRadius);
      cornerShadow.draw(canvas);
    }

    if (drawRight && drawBottom) {
      cornerShadow.setGradientCenter(0, 0);
      cornerShadow.setBounds(innerRect.right, innerRect.bottom, innerRect.right
              + gradientRadius, innerRect.bottom + gradientRadius);
      cornerShadow.draw(canvas);
    }

  }

  /**
   * Fills the content area with the corner radius, and only once a paint exists.
   */
  private void drawRoundRectBackground(Canvas canvas) {
    if (paint == null) return;
    RectF rectF = new RectF();
    rectF.left = getPaddingLeft();
    rectF.top = getPaddingTop();
    rectF.right = getWidth() - getPaddingRight();
    rectF.bottom = getHeight() - getPaddingBottom();

    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
  }

}
