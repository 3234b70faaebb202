/*
 * Connects the location-report screen's layout to ReportLocateActivity. bind finds each required
 * view in the source and stores six of them in the activity's package-visible fields. It attaches
 * a debouncing click listener to five views, and each listener forwards to the activity's onClick.
 * unbind nulls the six fields. Because every lookup is required, a layout lacking any of these ids
 * fails during bind.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ReportLocateActivity$$ViewBinder<T extends ReportLocateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The switch label and its container each carry both a field and a click handler, so each id
    // is looked up once and the same view is reused for the cast and the listener.
    view = finder.findRequiredView(source, R.id.report_locate_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.report_locate_switch_btn, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_report_locate_switch_btn, "field 'rlSwitchButton' and method 'onClick'");
    target.rlSwitchButton = finder.castView(view, R.id.rl_report_locate_switch_btn, "field 'rlSwitchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are only displayed; no click listener is attached to them.
    target.rlHgLocationClose = finder.castView(finder.findRequiredView(source, R.id.rl_report_location_close, "field 'rlHgLocationClose'"), R.id.rl_report_location_close, "field 'rlHgLocationClose'");
    target.ivHgLocationCloseBg = finder.castView(finder.findRequiredView(source, R.id.img_report_location_close_bg, "field 'ivHgLocationCloseBg'"), R.id.img_report_location_close_bg, "field 'ivHgLocationCloseBg'");
    target.mOnlineStaDisplayer = finder.castView(finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The question icon inside the closed-location tip is click-only; the activity answers it by
    // opening a help page.
    view = finder.findRequiredView(source, R.id.iv_report_location_close_question, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.switchButton = null;
    target.rlSwitchButton = null;
    target.bottomStatusView = null;
    target.rlHgLocationClose = null;
    target.ivHgLocationCloseBg = null;
    target.mOnlineStaDisplayer = null;
  }
}
