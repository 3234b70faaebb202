/*
 * ScrollView whose own touch handling always reports the event as unconsumed, so the user cannot
 * drag it to scroll.
 */
package com.brirevan.watch.view.account.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 禁止 ScrollView 滚动
 */
public class NoScrollView extends ScrollView {

    public NoScrollView(Context context) {
        this(context, null);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves touches unhandled here and skips ScrollView's drag scrolling.
        return false;
    }

}
