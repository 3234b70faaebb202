/*
 * An ImageSpan that centres its drawable vertically on the text line instead of sitting it on the
 * baseline. getSize reports the drawable's width and, when font metrics are requested, sets the
 * line extents around half the drawable's height. draw shifts the canvas so the drawable sits
 * midway between the line's top and bottom.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class LocationImageSpan extends ImageSpan {
  public LocationImageSpan(Context context, int resourceId) {
    super(context, resourceId);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    Rect drawableRect = getDrawable().getBounds();

    if (fm != null) {
      Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
      int fontHeight = fontMetrics.bottom - fontMetrics.top;

      int drHeight = (drawableRect.bottom - drawableRect.top) / 2;
      int fontGulf = fontHeight / 4;
      int top = drHeight + fontGulf;
      int bottom = drHeight - fontGulf;

      fm.ascent = fm.top = -top;
      fm.descent = fm.bottom = bottom;
    }

    return drawableRect.right;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable drawable = getDrawable();

    canvas.save();

    // Centres within the line box. For a 50px line from top 0 and a 40px drawable the offset is
    // (50 - 40) / 2 = 5.
    int translateY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
    canvas.translate(x, translateY);

    drawable.draw(canvas);
    canvas.restore();
  }
}
