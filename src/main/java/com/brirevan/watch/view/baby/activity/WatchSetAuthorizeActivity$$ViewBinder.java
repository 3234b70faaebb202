/*
 * Finds each view the authorize screen needs by its resource id and casts it into the matching
 * field of the activity. For the six ids that the activity's onClick handles, it also attaches a
 * debouncing click listener that forwards the click to that one method. bind must run after the
 * layout is set, because findRequiredView fails when a required id is missing. unbind clears only
 * the six fields.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class WatchSetAuthorizeActivity$$ViewBinder<T extends com.brirevan.watch.view.baby.activity.WatchSetAuthorizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each listener goes onto the view found just before it,
    // before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.ll_authorize_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.ll_authorize_save_layout, "field 'saveLayout'");
    view = finder.findRequiredView(source, R.id.rl_authorize_switch_btn, "field 'rlSwitchButton' and method 'onClick'");
    target.rlSwitchButton = finder.castView(view, R.id.rl_authorize_switch_btn, "field 'rlSwitchButton'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // looper, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_authorize_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.tv_authorize_switch_btn, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_baby_authorize_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_baby_authorize_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    // The back arrow, ensure and cancel buttons get a listener but no field, so the activity keeps
    // no reference to them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_authorize_ensure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_authorize_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on their views and still capture
    // the target.
    target.saveLayout = null;
    target.rlSwitchButton = null;
    target.switchButton = null;
    target.bottomStatusView = null;
    target.listView = null;
    target.mOnlineStaDisplayer = null;
  }
}
