/*
 * Picture and video bubble built on Fresco's SimpleDraweeView. A BubbleDrawer paints a rounded,
 * arrowless background under the image, and an optional centered drawable such as a play button is
 * painted over it. setRoundRadius keeps the corner radius in step between the drawer and the
 * Fresco hierarchy.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片、视频消息的气泡：圆角图片，加载完成前显示底色，视频封面上叠加播放按钮
 */
public class BubbleSimpleDraweeView extends SimpleDraweeView {

    private final BubbleDrawer bubbleDrawer;
    private Drawable buttonDrawable;

    public BubbleSimpleDraweeView(Context context) {
        super(context);
        bubbleDrawer = new BubbleDrawer(context);
        // With no arrow, the background fills the whole view and lines up with the rounded
        // picture.
        bubbleDrawer.setShowArrow(false);
    }

    public BubbleSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleDrawer = new BubbleDrawer(context);
        bubbleDrawer.setShowArrow(false);
    }

    public BubbleSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bubbleDrawer = new BubbleDrawer(context);
        bubbleDrawer.setShowArrow(false);
    }

    /**
     * Corner radius in dp for the picture and the loading background.
     */
    public void setRoundRadius(int radiusDp) {
        // The radius is converted to pixels once and given to both the drawer and Fresco's
        // rounding params so the corners match; without a hierarchy, only the background changes.
        float radius = bubbleDrawer.dp(radiusDp);
        bubbleDrawer.setRadius(radius);
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
    }

    public void setRightPop(boolean rightPop) {
        bubbleDrawer.setRightPop(rightPop);
    }

    /**
     * The background color resource shown until the picture is set; 0 removes it.
     */
    public void setLoadingBackColor(int colorRes) {
        bubbleDrawer.setFillColorRes(colorRes);
    }

    /**
     * A drawable resource drawn in the middle, e.g. the play button of a video cover.
     */
    public void setShowButtonImg(int drawableRes) {
        buttonDrawable = drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
    }

    /**
     * Back to the state of a row being bound again: no button.
     */
    public void resetBubble() {
        // The loading fill color is left as it was set.
        buttonDrawable = null;
        invalidate();
    }

    public void updateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order is background, then the image via super, then the button on top.
        bubbleDrawer.draw(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        if (buttonDrawable != null) {
            // The button uses its intrinsic size when it has one, else a quarter of the view. A
            // 200 x 150 view with a drawable that reports no size gets a 50 x 37 button at (75,
            // 56).
            int w = buttonDrawable.getIntrinsicWidth() > 0 ? buttonDrawable.getIntrinsicWidth() : getWidth() / 4;
            int h = buttonDrawable.getIntrinsicHeight() > 0 ? buttonDrawable.getIntrinsicHeight() : getHeight() / 4;
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            buttonDrawable.setBounds(left, top, left + w, top + h);
            buttonDrawable.draw(canvas);
        }
    }
}
