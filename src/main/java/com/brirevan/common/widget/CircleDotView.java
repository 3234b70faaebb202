/*
 * Draws one anti-aliased filled circle centred in the view, asking for 8dp square by default, with
 * a colour that can be changed at any time.
 */
package com.brirevan.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot in one colour (red unless set), as large as the view allows.
 */
public class CircleDotView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDotView(Context context) {
        this(context, null);
    }

    public CircleDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF4444"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        // The paint is read only in onDraw, so a redraw is needed before the new colour shows.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 8dp rounded to whole pixels: at density 1.33 it is 10.64 + 0.5 = 11.14, cast to 11 px;
        // resolveSize keeps that unless the parent gives an exact size or a smaller limit.
        int size = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so a 40x20 px view gets radius 10 at (20, 10) and the dot touches
        // only the top and bottom.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
