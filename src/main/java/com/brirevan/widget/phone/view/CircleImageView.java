/*
 * Adds no behaviour of its own: each constructor forwards to the matching one of the common
 * CircleImageView, so drawing and attributes are those of the parent.
 */
package com.brirevan.widget.phone.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head picture of the list items; the same view as
 * {@link com.brirevan.widget.common.imageView.CircleImageView}.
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
