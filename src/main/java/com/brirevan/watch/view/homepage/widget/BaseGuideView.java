/*
 * Base RelativeLayout for guide overlays. A caller inflates content with setupLayout and adds the
 * view to a parent with attachTo. setupLayout also lengthens one child by the status bar height
 * and makes the overlay consume touches.
 */
package com.brirevan.watch.view.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirevan.common.util.ScreenUtil;

/**
 * Description：引导视图的基类
 */
public class BaseGuideView extends RelativeLayout {
    public BaseGuideView(Context context) {
        super(context);
    }

    public BaseGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public BaseGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void attachTo(ViewGroup parent) {
        parent.addView(this);
    }

    public void setupLayout(@LayoutRes int layoutId, @IdRes int viewId) {
        Context context = getContext();
        inflate(context, layoutId, this);
        // The view's context must be an Activity, because the cast throws otherwise.
        int statusHeight = ScreenUtil.getStatusBarPxHeight((Activity) context);
        View layout = findViewById(viewId);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Adding to the height only works for a fixed pixel height, since MATCH_PARENT and
        // WRAP_CONTENT are negative markers that the sum would turn into other values.
        params.height += statusHeight;
        layout.setLayoutParams(params);

        // Being clickable makes the overlay consume taps so they do not reach the views beneath
        // it.
        setClickable(true);
    }
}
