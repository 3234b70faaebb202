/*
 * RecyclerView that allows only horizontal flings: it drops vertical velocity, ignores slow
 * horizontal flings, and lets a fling listener consume the gesture before RecyclerView's own fling
 * runs.
 */
package com.brirevan.widget.phone.headportraitanim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * {@hide}
 * RecyclerView for HeadPortrait, it supports :
 * 01、horizontal-only fling, ignoring slow flings
 * @see HeadPortraitRecyclerView#setAdapter(RecyclerView.Adapter) (Adapter)
 */
public class HeadPortraitRecyclerView extends RecyclerView {

    private OnFlingListener mOnFlingListener;

    public HeadPortraitRecyclerView(Context context) {
        super(context);
    }

    public HeadPortraitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadPortraitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With velocityX -30 the fling is ignored and false is returned; -60 passes through.
        if (Math.abs(velocityX) < 50) velocityX = 0;
        if (velocityX == 0) return false;
        velocityY = 0;

        // The fling is only reported onward and offered to the listener if no nested-scrolling
        // parent consumed the pre-fling.
        if (!dispatchNestedPreFling(velocityX, velocityY)) {
            dispatchNestedFling(velocityX, velocityY, true);
            if (mOnFlingListener != null) {
                 boolean intercept = mOnFlingListener.onFling(velocityX, velocityY);
                if (intercept) return true; // 拦截该次滚动
            }
        }

        // The zeroed vertical velocity is passed on, so only horizontal motion results.
        return super.fling(velocityX, velocityY);
    }
}
