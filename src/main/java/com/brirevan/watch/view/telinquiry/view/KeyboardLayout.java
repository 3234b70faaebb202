/*
 * Detects the soft keyboard being shown or hidden by watching this layout's height change. The
 * navigation bar height, read once at construction, is the threshold. onSizeChanged reports a
 * change only when the height moves by more than that amount, and tells the listener whether the
 * layout shrank.
 */
package com.brirevan.watch.view.telinquiry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @desc 监听键盘显示或隐藏
 */
public class KeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onChanged(boolean shown);
    }

    private boolean keyboardShown = false;

    private int mNavigationBarHeight = 0;

    private OnSizeChangedListener sizeChangedListener;

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNavigationBarHeight = getNavigationBarHeight(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing, where the old width and height are zero, and skips changes no
        // larger than the navigation bar. Example: oldh 1800, h 1000 and a bar of 126 give a
        // difference of 800, so the listener is called with shown set to true because the height
        // fell.
        if (Math.abs(oldh - h) > mNavigationBarHeight && sizeChangedListener != null && oldw != 0 && oldh != 0) {
            keyboardShown = h < oldh;
            sizeChangedListener.onChanged(keyboardShown);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener l) {
        sizeChangedListener = l;
    }

    /**
     * Looks up the internal navigation_bar_height resource id by reflection and converts it to
     * pixels. Any failure leaves the result at 0, and then every non-zero height change passes the
     * threshold in onSizeChanged.
     */
    private int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            String heightStr = clazz.getField("navigation_bar_height").get(object).toString();
            int height = Integer.parseInt(heightStr);
            navigationBarHeight = context.getResources().getDimensionPixelOffset(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }
}
