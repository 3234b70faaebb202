/*
 * The round head image used by the watch screens. It is the widget library's circle image view
 * under the name these screens use, and it only passes its constructors on to that view.
 */
package com.brirevan.watch.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head image of the watch screens: the widget library's circle image under the name
 * these screens use.
 */
public class CircleImageView extends com.brirevan.widget.common.imageView.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
