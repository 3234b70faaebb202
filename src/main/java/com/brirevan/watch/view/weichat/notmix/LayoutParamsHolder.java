/*
 * Exposes a view's layout width and height as int getters and setters, and holds one
 * ObjectAnimator reference for the caller to keep beside them. Each accessor fetches
 * getLayoutParams() again on every call, so a view without params yet reads as 0 and ignores
 * writes.
 */
package com.brirevan.watch.view.weichat.notmix;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

/**
 * View布局参数辅助类
 *
 */
public class LayoutParamsHolder {

    private static final String TAG = LayoutParamsHolder.class.getSimpleName();

    private View view;

    private ObjectAnimator objectAnimator;

    public LayoutParamsHolder(View view) {
        this.view = view;
    }

    /**
     * isInLayout() needs API 18; while the view is being laid out the width is still written but
     * requestLayout() is skipped.
     */
    @TargetApi(18)
    @RequiresApi(api = 18)
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            if (!view.isInLayout()) {
                view.requestLayout();
            }
        }
    }

    public int getWidth() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams != null ? layoutParams.width : 0;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
        }
    }

    public int getHeight() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams != null ? layoutParams.height : 0;
    }

    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public void setObjectAnimator(ObjectAnimator objectAnimator) {
        this.objectAnimator = objectAnimator;
    }
}
