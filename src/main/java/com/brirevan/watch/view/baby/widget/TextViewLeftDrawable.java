/*
 * A text view that sizes its left compound drawable to configured dimensions and can keep it at
 * the top instead of shifting it up by lines. Width, height and the alignment flag are read once
 * from styled attributes in the constructor. Each size change recomputes the left drawable's
 * bounds in setDrawableBounds and passes all four drawables back to setCompoundDrawables.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brirevan.watch.R;

public class TextViewLeftDrawable extends AppCompatTextView {

private boolean alignTop = true;

/**
 * A value of 0, which is the default, means the drawable's intrinsic width or height is used.
 */
private int drawableLeftWidth;
private int drawableLeftHeight;

public TextViewLeftDrawable(Context context) {
    this(context, null);
}

public TextViewLeftDrawable(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
}

public TextViewLeftDrawable(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs);
}

private void initAttributes(AttributeSet attrs) {
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewLeftDrawable);

    // These are indices into the TextViewLeftDrawable styleable array: 1 gives the width, 0 the
    // height and 2 the alignment flag. Missing attributes give size 0 and top alignment.
    drawableLeftWidth = attributes.getDimensionPixelSize(
            1,
            0);
    drawableLeftHeight = attributes.getDimensionPixelSize(
            0,
            0);

    alignTop = attributes.getBoolean(2,
            true);

    // The TypedArray must be recycled once its values are read.
    attributes.recycle();
}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
}

@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // setCompoundDrawables uses each drawable's bounds as already set, so the left drawable's new
    // bounds take effect here. The other three drawables are passed back unchanged.
    Drawable[] drawables = this.getCompoundDrawables();
    Drawable drawableLeft = drawables[0];
    Drawable drawableTop = drawables[1];
    Drawable drawableRight = drawables[2];
    Drawable drawableBottom = drawables[3];

    if (drawableLeft != null) {
        setDrawableBounds(drawableLeft, 0, drawableLeftWidth, drawableLeftHeight);
    }

    this.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
}

/**
 * 0 left, other right or top or bottom
 */
private void setDrawableBounds(Drawable drawable, int pos, int width, int height) {

    int top;
    int right;
    int bottom;

    // Each zero dimension is replaced separately; for example, width 0 with height 24 uses the
    // intrinsic width and 24.
    if (width == 0) {
        width = drawable.getIntrinsicWidth();
    }

    if (height == 0) {
        height = drawable.getIntrinsicHeight();
    }

    if (pos == 0) {
        if (alignTop) {
            top = 0;
        } else {
            // The offset shifts the drawable up by half of each line beyond the first. With 1 line
            // of 40 px it is -20 + 20 = 0; with 3 lines it is -120 / 2 + 20 = -40.
            top = -getLineCount()*getLineHeight()/2 + getLineHeight()/2;
        }

        bottom = height + top;
        right = width;
    } else {
        // Any position other than 0 gets empty bounds.
        top = right = bottom = 0;
    }

    drawable.setBounds(0, top, right, bottom);
}

}
