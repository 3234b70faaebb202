/*
 * Connects the power-protect screen's layout to PowerLowProtectActivity. bind looks up each
 * required view in the source and stores it in the matching package-visible field. It routes
 * clicks on four of those views to the activity's single onClick. unbind clears the five fields so
 * the views can be released. A missing required view makes the lookup fail during bind, before the
 * activity's own setup runs.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class PowerLowProtectActivity$$ViewBinder<T extends PowerLowProtectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the handler, so a lookup failure message
    // says which binding needed this view.
    view = finder.findRequiredView(source, R.id.rl_power_protect_switch_btn, "field 'rlSwitchButton' and method 'onClick'");
    target.rlSwitchButton = finder.castView(view, R.id.rl_power_protect_switch_btn, "field 'rlSwitchButton'");
    // A debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.power_protect_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.power_protect_switch_btn, "field 'switchButton'");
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
    target.titleBarView = finder.castView(finder.findRequiredView(source, R.id.titleBar_powerProtect_top, "field 'titleBarView'"), R.id.titleBar_powerProtect_top, "field 'titleBarView'");
    target.mOnlineStaDisplayer = finder.castView(finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    // The back icon is bound for clicks only and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlSwitchButton = null;
    target.switchButton = null;
    target.bottomStatusView = null;
    target.titleBarView = null;
    target.mOnlineStaDisplayer = null;
  }
}
