/*
 * A text view used as the press-and-hold talk button. It adds no behaviour of its own, and the
 * touches that drive it are handled outside this class.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按住说话按钮；触摸由输入区控制器处理
 */
public class TouchButton extends TextView {

    public TouchButton(Context context) {
        super(context);
    }

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only calls super, so any code that calls performClick gets the standard click handling.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
