/*
 * Draws a white rounded card inset by 6 dp with a blurred shadow behind it, before the frame's
 * children, which are drawn above it. setShadowOffsets converts its dp offsets to pixels and
 * rebuilds the paint's shadow layer, which the constructor first sets with zero offsets.
 */
package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame with a soft shadow behind its white card, moved by the shadow offsets (dp).
 */
public class ShadowFrameLayout extends FrameLayout {

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offsetX;
    private float offsetY;

    public ShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the card is never drawn.
        setWillNotDraw(false);
        // Software rendering lets the paint's shadow layer appear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        cardPaint.setColor(Color.WHITE);
        updateShadow();
    }

    public void setShadowOffsets(int dx, int dy) {
        offsetX = Tools.fromDpToPx(dx);
        offsetY = Tools.fromDpToPx(dy);
        updateShadow();
        invalidate();
    }

    private void updateShadow() {
        cardPaint.setShadowLayer(Tools.fromDpToPx(6), offsetX, offsetY, Color.argb(0x30, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 6 dp inset matches the shadow's blur radius, so an unshifted shadow stays inside the
        // view.
        float inset = Tools.fromDpToPx(6);
        canvas.drawRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),
                Tools.fromDpToPx(8), Tools.fromDpToPx(8), cardPaint);
        super.onDraw(canvas);
    }
}
