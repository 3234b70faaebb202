/*
 * Reads its height cap once from resources in the constructor and applies it to the height spec on
 * every measure; the width passes through unchanged.
 */
package com.brirevan.widget.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.brirevan.widget.phone.R;

/**
 * WebView of the campaign popup: it is never taller than the popup content area
 * (dimen operation_web_max_height).
 */
public class LimitedSizeWebView extends WebView {

    private int maxHeight;

    public LimitedSizeWebView(Context context) {
        // Chains to the two-argument constructor, so both constructors read maxHeight.
        this(context, null);
    }

    public LimitedSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = getResources().getDimensionPixelSize(R.dimen.operation_web_max_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A dimen of 0 turns the cap off. Otherwise an unspecified spec, or one larger than the
        // cap, becomes AT_MOST the cap.
        if (maxHeight > 0 && (mode == MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
