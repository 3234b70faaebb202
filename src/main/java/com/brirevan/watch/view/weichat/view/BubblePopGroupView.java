/*
 * Content view that shows itself in a PopupWindow above an anchor view, painting a rounded
 * background with an optional border and no arrow. The popup is created on the first show and
 * reused; later calls only resize and move it. hide dismisses it but keeps it for the next show.
 */
package com.brirevan.watch.view.weichat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 长按表情时在表情上方弹出的大图气泡
 */
public class BubblePopGroupView extends FrameLayout {

    private final BubbleDrawer bubbleDrawer;
    private PopupWindow popupWindow;

    public BubblePopGroupView(Context context) {
        this(context, null);
    }

    public BubblePopGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubblePopGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubbleDrawer = new BubbleDrawer(context);
        bubbleDrawer.setShowArrow(false);
        // FrameLayout skips onDraw by default, and the bubble background is painted there.
        setWillNotDraw(false);
    }

    public void setLoadingBackColor(int colorRes) {
        bubbleDrawer.setFillColorRes(colorRes);
    }

    public void setBorderColor(int colorRes) {
        bubbleDrawer.setBorderColorRes(colorRes);
    }

    public void setShowBorder(boolean showBorder) {
        bubbleDrawer.setShowBorder(showBorder);
    }

    /**
     * Shows the bubble, widthDp x heightDp, centred above the anchor.
     */
    public void show(Activity activity, View anchor, int widthDp, int heightDp) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        int width = (int) bubbleDrawer.dp(widthDp);
        int height = (int) bubbleDrawer.dp(heightDp);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this, width, height, false);
            // With clipping off, the popup may extend past the screen edges, so the computed
            // position holds even for an anchor near the top.
            popupWindow.setClippingEnabled(false);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The popup is centered on the anchor and sits just above it. An anchor at x 100 that is
        // 80 wide, with a 120 px popup, gives x = 100 + 40 - 60 = 80; y is the anchor's top minus
        // the popup height.
        int x = location[0] + anchor.getWidth() / 2 - width / 2;
        int y = location[1] - height;
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, width, height);
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        }
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bubbleDrawer.draw(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
    }
}
