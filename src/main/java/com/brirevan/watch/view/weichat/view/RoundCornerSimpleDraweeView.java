/*
 * Gives a Fresco SimpleDraweeView rounded corners, with the radius set in dp at run time.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 圆角图片
 */
public class RoundCornerSimpleDraweeView extends SimpleDraweeView {

    public RoundCornerSimpleDraweeView(Context context) {
        super(context);
    }

    public RoundCornerSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Corner radius in dp.
     */
    public void setRoundRadius(int radiusDp) {
        // Converts dp to pixels with the display density (for example, 8 dp at density 2 is 16
        // px), then sets that same radius on all four corners of the drawee hierarchy.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                getResources().getDisplayMetrics());
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
