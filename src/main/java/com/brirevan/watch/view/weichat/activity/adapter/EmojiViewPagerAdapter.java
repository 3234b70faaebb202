/*
 * Pages are views built by the caller. instantiateItem attaches the view at a position to the
 * container and returns that same view as the page key. That is why isViewFromObject compares by
 * identity and destroyItem removes the key as a view.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * description：表情包分页适配器
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public EmojiViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
