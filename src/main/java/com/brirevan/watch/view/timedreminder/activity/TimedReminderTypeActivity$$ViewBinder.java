/*
 * Binds TimedReminderTypeActivity's annotated fields to views found in source, and routes clicks
 * on the title bar's left icon to the activity's onClick. unbind clears the fields again.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class TimedReminderTypeActivity$$ViewBinder<T extends TimedReminderTypeActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing from the layout, and castView checks that the
    // view has the field's type; both name the field in their error message.
    target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_type_top,
        "field 'titleBarView'"), R.id.titlebar_type_top, "field 'titleBarView'");
    target.ringSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.ring_switch,
        "field 'ringSwitch'"), R.id.ring_switch, "field 'ringSwitch'");
    target.vibrationSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.vibration_switch,
        "field 'vibrationSwitch'"), R.id.vibration_switch, "field 'vibrationSwitch'");
    target.mOnlineStaDisplayer = (NetStaView) finder.castView((View) finder.findRequiredView(source,
        R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state,
        "field 'mOnlineStaDisplayer'");
    ((View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      // The debouncing listener ignores further clicks until the main thread has run again, so a
      // fast double tap on the back icon reaches onClick once.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the click listener stays attached to the view.
    target.titleBarView = null;
    target.ringSwitch = null;
    target.vibrationSwitch = null;
    target.mOnlineStaDisplayer = null;
  }
}
