/*
 * Binds the on/off-time screen's views into fields of WatchSetOnOffTimeActivity and sends clicks
 * on eight views to its single onClick method. bind looks up each view by id in source, casts it
 * to the field's type, and attaches a debouncing click listener wherever a method is bound. unbind
 * clears the seven view fields. bind must run after the layout is set, as the activity's onCreate
 * does after setContentView, or the lookups fail.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;

public class WatchSetOnOffTimeActivity$$ViewBinder<T extends WatchSetOnOffTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout, so a
    // layout missing any of these ids breaks binding at startup.
    view = finder.findRequiredView(source, R.id.baby_offtime_tv, "field 'offTimeBtn'");
    target.offTimeBtn = finder.<TextView>castView(view, R.id.baby_offtime_tv, "field 'offTimeBtn'");
    view = finder.findRequiredView(source, R.id.baby_ontime_tv, "field 'onTimeBtn'");
    target.onTimeBtn = finder.<TextView>castView(view, R.id.baby_ontime_tv, "field 'onTimeBtn'");
    view = finder.findRequiredView(source, R.id.on_off_time_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.<LinearLayout>castView(view, R.id.on_off_time_save_layout, "field 'saveLayout'");
    // This view is both stored in a field and wired to onClick, which is why the description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.rl_on_off_time_switch_btn, "field 'rlSwitchButton' and method 'onClick'");
    target.rlSwitchButton = finder.<RelativeLayout>castView(view, R.id.rl_on_off_time_switch_btn, "field 'rlSwitchButton'");
    // The debouncing listener ignores a click that arrives before the previous click has finished
    // being handled, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.<TextView>castView(view, R.id.on_off_time_switch_btn, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = finder.<BottomStatusView>castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The online-status view is only stored; the activity registers it with its status controller
    // itself.
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.<NetStaView>castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    // The title-bar back arrow, the ensure and cancel buttons and the two time rows have no field,
    // only a listener, so onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_ensure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_offtime_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_ontime_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the seven fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.offTimeBtn = null;
    target.onTimeBtn = null;
    target.saveLayout = null;
    target.rlSwitchButton = null;
    target.switchButton = null;
    target.bottomStatusView = null;
    target.mOnlineStaDisplayer = null;
  }
}
