/*
 * Pages a fixed list of ready-made views for a ViewPager. Each page's view is added to the
 * container on demand, used as its own key object, and removed again when the page is destroyed.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class Custom5PagerAdapter extends PagerAdapter {
	private List<View> childViews;

	public Custom5PagerAdapter(List<View> childViews) {
		this.childViews = childViews;
	}

	@Override
	public int getCount() {
		return childViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(childViews.get(position));
		return childViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
