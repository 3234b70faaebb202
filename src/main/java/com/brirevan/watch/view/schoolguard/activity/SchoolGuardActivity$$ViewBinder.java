/*
 * Binds SchoolGuardActivity's twelve view fields to the views with matching ids and routes taps on
 * eight views to the activity's single onClick handler. bind looks up each view in the source,
 * casts it to the field's declared type and stores it. Where an id also needs a click handler, the
 * same looked-up view gets a listener. unbind nulls the same twelve fields. Click-only views keep
 * their listeners, which hold the target.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;

/**
 * DESCRIPTION: 上学守护页面，这个类是ButterKnife框架根据SchoolGuardActivity自动生成的；
 */
public class SchoolGuardActivity$$ViewBinder<T extends SchoolGuardActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * target is final because each anonymous listener captures it. The local view is reused for
	 * every lookup, so each listener must be attached right after its own lookup, before view is
	 * reassigned.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an exception carrying the quoted description if the id is
		// absent from the source. castView uses the same description if the view's class does not
		// match the field type. A layout change that drops or retypes one of these ids therefore
		// fails at bind time, not later.
		view = finder.findRequiredView(source, R.id.sg_time_show_title_tv, "field 'txtSchool'");
		target.txtSchool = finder.castView(view, R.id.sg_time_show_title_tv, "field 'txtSchool'");
		view = finder.findRequiredView(source, R.id.sg_time_show_time_tv, "field 'txtSchoolTime'");
		target.txtSchoolTime = finder.castView(view, R.id.sg_time_show_time_tv, "field 'txtSchoolTime'");
		view = finder.findRequiredView(source, R.id.sg_school_addr_show_title_tv, "field 'tvSchoolAddress'");
		target.tvSchoolAddress = finder.castView(view, R.id.sg_school_addr_show_title_tv, "field 'tvSchoolAddress'");
		view = finder.findRequiredView(source, R.id.sg_school_addr_show_addr_tv, "field 'txtSchoolAddress'");
		target.txtSchoolAddress = finder.castView(view, R.id.sg_school_addr_show_addr_tv, "field 'txtSchoolAddress'");
		view = finder.findRequiredView(source, R.id.sg_home_add_show_title_tv, "field 'tvHomeAddress'");
		target.tvHomeAddress = finder.castView(view, R.id.sg_home_add_show_title_tv, "field 'tvHomeAddress'");
		view = finder.findRequiredView(source, R.id.sg_home_add_show_addr_tv, "field 'txtHomeAddress'");
		target.txtHomeAddress = finder.castView(view, R.id.sg_home_add_show_addr_tv, "field 'txtHomeAddress'");
		view = finder.findRequiredView(source, R.id.sg_home_wifi_show_title_tv, "field 'tvHomeWifi'");
		target.tvHomeWifi = finder.castView(view, R.id.sg_home_wifi_show_title_tv, "field 'tvHomeWifi'");
		view = finder.findRequiredView(source, R.id.sg_home_wifi_show_wifi_tv, "field 'txtHomeWifi'");
		target.txtHomeWifi = finder.castView(view, R.id.sg_home_wifi_show_wifi_tv, "field 'txtHomeWifi'");
		// The description names both the field and the handler because this one lookup serves the
		// rlFunctionLayout field and the onClick listener.
		view = finder.findRequiredView(source, R.id.rl_function_on_off_layout, "field 'rlFunctionLayout' and method 'onClick'");
		target.rlFunctionLayout = finder.castView(view, R.id.rl_function_on_off_layout, "field 'rlFunctionLayout'");
		// The debouncing listener drops a second tap that arrives while the first is still being
		// handled, so a double tap calls onClick once. Every listener here forwards the tapped
		// view, and onClick tells the views apart by getId.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.sg_open_switch_btn, "field 'sgSwitchBt' and method 'onClick'");
		target.sgSwitchBt = finder.castView(view, R.id.sg_open_switch_btn, "field 'sgSwitchBt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
		target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
		target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
		// These four ids have no field in the activity. They are looked up only to attach the
		// click listener, and unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.sg_time_layout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.sg_school_addr_layout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.sg_home_add_layout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.sg_home_wifi_layout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Only the twelve field references are cleared. The listeners set in bind stay on their views.
	 */
	@Override public void unbind(T target) {
		target.txtSchool = null;
		target.txtSchoolTime = null;
		target.tvSchoolAddress = null;
		target.txtSchoolAddress = null;
		target.tvHomeAddress = null;
		target.txtHomeAddress = null;
		target.tvHomeWifi = null;
		target.txtHomeWifi = null;
		target.rlFunctionLayout = null;
		target.sgSwitchBt = null;
		target.bottomStatusView = null;
		target.mOnlineStaDisplayer = null;
	}
}
