/*
 * Builds one dot for each page in the given layout. As a ViewPager page listener, it marks only
 * the dot of the selected page as selected. The dot drawable shows the difference through its
 * selected state.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.business.DensityUtil;

/**
 * 表情分页的圆点指示：每页一个点，当前页高亮
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final LinearLayout indicatorLayout;

    public ViewPagerIndicator(Context context, LinearLayout indicatorLayout, int pageCount) {
        this.indicatorLayout = indicatorLayout;
        // Clearing the layout first means that building a second indicator on the same layout does
        // not add a second row of dots.
        indicatorLayout.removeAllViews();
        int size = DensityUtil.dip2px(context, 6);
        int margin = DensityUtil.dip2px(context, 4);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dot.setImageResource(R.drawable.chat_emoji_page_indicator);
            indicatorLayout.addView(dot, params);
        }
        // Marks the first dot straight away, so a new row shows page 0 before any page event
        // arrives. A pageCount of 0 leaves no dots, and this call then does nothing.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Exactly one dot is selected when the position is within 0 to count − 1. Any other
            // position leaves every dot unselected.
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
