/*
 * Centres by shifting the whole canvas in onDraw rather than changing gravity or padding, so
 * measurement and layout are the same in both states. isCentered decides on every draw which path
 * is taken.
 */
package com.brirevan.widget.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field whose left icon and hint sit in the middle while it is empty and unfocused, and
 * move to the left edge once the user types or focuses it.
 */
public class IconCenterEditText extends EditText {

    public IconCenterEditText(Context context) {
        super(context);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isCentered() {
        return !isFocused() && TextUtils.isEmpty(getText());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isCentered()) {
            Drawable left = getCompoundDrawables()[0];
            float contentWidth = getPaint().measureText(getHint() == null ? "" : getHint().toString());
            if (left != null) {
                contentWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // For example, 560 px of room after padding, a 200 px hint and a 40 px icon with 10 px
            // padding give dx = (560 - 250) / 2 = 155. Content wider than the room gives 0, never
            // a shift to the left.
            float dx = Math.max(0, (available - contentWidth) / 2f);
            canvas.save();
            canvas.translate(dx, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
