/*
 * Voice message bubble: an ImageView whose width follows the voice length, with a BubbleDrawer
 * background painted under the image. Callers set length and side, then call refreshBubble to
 * apply width and padding; updateView only redraws.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 语音消息气泡：宽度随语音时长增加
 */
public class BubbleImageView extends ImageView {

    /** 一秒语音的宽度和最长的语音 */
    private static final int MIN_WIDTH_DP = 64;
    private static final int WIDTH_PER_SECOND_DP = 4;
    private static final int MAX_WIDTH_DP = 200;

    private final BubbleDrawer bubbleDrawer;
    private int length;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubbleDrawer = new BubbleDrawer(context);
    }

    /**
     * The voice length in seconds; the bubble grows 4 dp a second from 64 dp up to 200 dp.
     */
    public void setLength(int seconds) {
        this.length = Math.max(seconds, 0);
    }

    public void setRightPop(boolean rightPop) {
        bubbleDrawer.setRightPop(rightPop);
    }

    public void setLoadingBackColor(int colorRes) {
        bubbleDrawer.setFillColorRes(colorRes);
    }

    public void refreshBubble() {
        // For example, 10 s gives 64 + 40 = 104 dp, and the 200 dp cap is reached at 34 s. The
        // width is applied only when layout params already exist.
        int width = (int) bubbleDrawer.dp(Math.min(MIN_WIDTH_DP + length * WIDTH_PER_SECOND_DP, MAX_WIDTH_DP));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            setLayoutParams(params);
        }
        int arrow = (int) bubbleDrawer.getArrowWidth();
        int padding = (int) bubbleDrawer.dp(10);
        // The arrow width is added to the padding on the arrow's side so the icon stays inside the
        // rounded part.
        if (bubbleDrawer.isRightPop()) {
            setPadding(padding, 0, padding + arrow, 0);
        } else {
            setPadding(padding + arrow, 0, padding, 0);
        }
        invalidate();
    }

    public void updateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, then super, so the image lands on top.
        bubbleDrawer.draw(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
    }
}
