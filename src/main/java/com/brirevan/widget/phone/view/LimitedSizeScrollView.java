/*
 * Only the height spec is changed before ScrollView measures; the width spec passes through.
 * setMaxHeight triggers a new layout so the bound applies at once.
 */
package com.brirevan.widget.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that grows with its content up to a maximum height, then scrolls.
 */
public class LimitedSizeScrollView extends ScrollView {

    private int maxHeight;

    public LimitedSizeScrollView(Context context) {
        super(context);
    }

    public LimitedSizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedSizeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maximum height in px; 0 or less means no limit.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // An unspecified spec, or an EXACTLY or AT_MOST spec above maxHeight, becomes AT_MOST
            // maxHeight, and a spec at or below it is kept. With maxHeight 400, AT_MOST 900
            // becomes AT_MOST 400, while EXACTLY 300 stays.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
