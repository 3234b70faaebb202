/*
 * Text message bubble: a TextView over a BubbleDrawer background, with the arrow on one side.
 * Callers set side and color, then refreshBubble sets matching padding.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字消息气泡
 */
public class BubbleTextView extends TextView {

    private final BubbleDrawer bubbleDrawer;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubbleDrawer = new BubbleDrawer(context);
    }

    /**
     * The arrow points right for own messages.
     */
    public void setRightPop(boolean rightPop) {
        bubbleDrawer.setRightPop(rightPop);
    }

    /**
     * The bubble's color resource.
     */
    public void setLoadingBackColor(int colorRes) {
        bubbleDrawer.setFillColorRes(colorRes);
    }

    /**
     * Leaves room for the arrow on its side and redraws.
     */
    public void refreshBubble() {
        // Padding is 10 dp across and 8 dp vertically, plus the arrow width on the arrow side. At
        // density 2, a right pop gets 20 px on the left and 32 px on the right.
        int arrow = (int) bubbleDrawer.getArrowWidth();
        int horizontal = (int) bubbleDrawer.dp(10);
        int vertical = (int) bubbleDrawer.dp(8);
        if (bubbleDrawer.isRightPop()) {
            setPadding(horizontal, vertical, horizontal + arrow, vertical);
        } else {
            setPadding(horizontal + arrow, vertical, horizontal, vertical);
        }
        invalidate();
    }

    public void updateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bubble is drawn before super so the text lands on top of it.
        bubbleDrawer.draw(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
    }
}
