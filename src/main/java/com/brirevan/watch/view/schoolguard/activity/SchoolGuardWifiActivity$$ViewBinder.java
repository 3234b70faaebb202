/*
 * Connects SchoolGuardWifiActivity's annotated fields and its click handler to the views of the
 * inflated layout. bind looks up each id in source through the finder, casts the view to the
 * field's declared type and stores it on the target. It then gives the two title-bar text views a
 * debouncing listener that forwards to target.onClick. unbind clears the same eight fields so the
 * activity no longer holds its views; the click listeners stay on the views.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

public class SchoolGuardWifiActivity$$ViewBinder<T extends SchoolGuardWifiActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup passes a description naming the field or method that needs the view, and
	 * ButterKnife uses it in the error raised when that id is missing from source, so binding
	 * stops at the first missing view.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.school_guard_refresh_frame, "field 'mFrameLayout'");
		target.mFrameLayout = finder.castView(view, R.id.school_guard_refresh_frame, "field 'mFrameLayout'");
		view = finder.findRequiredView(source, R.id.lv_sg_wifi, "field 'listView'");
		target.listView = finder.castView(view, R.id.lv_sg_wifi, "field 'listView'");
		view = finder.findRequiredView(source, R.id.tv_sg_wifi_null, "field 'wifiNull'");
		target.wifiNull = finder.castView(view, R.id.tv_sg_wifi_null, "field 'wifiNull'");
		view = finder.findRequiredView(source, R.id.tv_sg_wifi_close, "field 'wifiClose'");
		target.wifiClose = finder.castView(view, R.id.tv_sg_wifi_close, "field 'wifiClose'");
		view = finder.findRequiredView(source, R.id.titleBar_wifi_top, "field 'titleBarView'");
		target.titleBarView = finder.castView(view, R.id.titleBar_wifi_top, "field 'titleBarView'");
		view = finder.findRequiredView(source, R.id.rl_wifi_null_close, "field 'rlWifiNullClose'");
		target.rlWifiNullClose = finder.castView(view, R.id.rl_wifi_null_close, "field 'rlWifiNullClose'");
		// emptyView is declared as a plain View, so the found view is assigned directly without a
		// cast.
		view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
		target.emptyView = view;
		view = finder.findRequiredView(source, R.id.iv_banner_content, "field 'mWifiCloseBanner'");
		target.mWifiCloseBanner = finder.castView(view, R.id.iv_banner_content, "field 'mWifiCloseBanner'");
		// Both title-bar buttons share target.onClick, which switches on the view id;
		// DebouncingOnClickListener ignores a quick repeat of a click, so a double tap doesn't run
		// save twice.
		view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Nulls exactly the fields bind assigned; the listeners set in bind are not removed.
	 */
	@Override
	public void unbind(T target) {
		target.mFrameLayout = null;
		target.listView = null;
		target.wifiNull = null;
		target.wifiClose = null;
		target.titleBarView = null;
		target.rlWifiNullClose = null;
		target.emptyView = null;
		target.mWifiCloseBanner = null;
	}
}
