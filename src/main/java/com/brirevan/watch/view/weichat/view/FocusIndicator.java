/*
 * Draws a square focus frame whose colour follows the focus state. showStart makes it visible in
 * the focusing state and shrinks it from 1.2 to 1 over 200 ms. showSuccess and showFail only
 * recolour it, so they are meant to follow showStart. clear hides the frame and stops the shrink.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 录像时点击对焦的方框：对焦中白色并缩小，成功变绿，失败变红
 */
public class FocusIndicator extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_IDLE;

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
    }

    public void showStart() {
        state = STATE_FOCUSING;
        setVisibility(VISIBLE);
        setScaleX(1.2f);
        setScaleY(1.2f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        invalidate();
    }

    public void showSuccess() {
        state = STATE_SUCCESS;
        invalidate();
    }

    public void showFail() {
        state = STATE_FAIL;
        invalidate();
    }

    public void clear() {
        state = STATE_IDLE;
        animate().cancel();
        // INVISIBLE keeps the view's space in the layout while nothing is shown.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_IDLE) {
            // In the idle state nothing is drawn, even if the view is visible.
            return;
        }
        paint.setColor(state == STATE_SUCCESS ? Color.GREEN : state == STATE_FAIL ? Color.RED : Color.WHITE);
        // The rectangle is inset by the full stroke width so the stroke, which is centred on the
        // edge, stays inside the view bounds.
        float inset = paint.getStrokeWidth();
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
