/*
 * Wires the class-disable time screen's layout views into the activity's fields and routes clicks
 * to the activity. bind looks up each required id in source, casts it into the matching field of
 * the target, and, for clickable ids, attaches a listener that forwards to target.onClick. unbind
 * clears those fields again. The activity calls ButterKnife.bind(this) right after setContentView,
 * so every field below is filled before initView reads any of them.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * Typed on the activity so that bind and unbind can read and write its package-private fields and
 * call its package-private onClick directly.
 */
public class WatchSetClassDisableTimeActivity$$ViewBinder<T extends com.brirevan.watch.view.classmode.WatchSetClassDisableTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_classdisable_bg_layout, "field 'classDisableBanner'");
    // castView performs the cast to the field's declared type, so a layout view of the wrong class
    // fails with a message that names this id and field.
    target.classDisableBanner = finder.castView(view, R.id.rl_classdisable_bg_layout, "field 'classDisableBanner'");
    view = finder.findRequiredView(source, R.id.ll_classdisable_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.ll_classdisable_save_layout, "field 'saveLayout'");
    // This view is both stored in a field and made clickable, so the same lookup result feeds the
    // field and the listener.
    view = finder.findRequiredView(source, R.id.rl_btn_classdisable_switch, "field 'rlSwitchButton' and method 'onClick'");
    target.rlSwitchButton = finder.castView(view, R.id.rl_btn_classdisable_switch, "field 'rlSwitchButton'");
    // DebouncingOnClickListener drops clicks that arrive before its posted reset has run, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The inner switch label and its surrounding layout share one handler. onClick treats both ids
    // in a single case, so a tap on either toggles the switch once.
    view = finder.findRequiredView(source, R.id.btn_classdisable_switch, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.btn_classdisable_switch, "field 'switchButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_classdisable_morning_begin, "field 'morBeginText'");
    target.morBeginText = finder.castView(view, R.id.tv_classdisable_morning_begin, "field 'morBeginText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_morning_end, "field 'morEndText'");
    target.morEndText = finder.castView(view, R.id.tv_classdisable_morning_end, "field 'morEndText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_afternoon_begin, "field 'aftBeginText'");
    target.aftBeginText = finder.castView(view, R.id.tv_classdisable_afternoon_begin, "field 'aftBeginText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_afternoon_end, "field 'aftEndText'");
    target.aftEndText = finder.castView(view, R.id.tv_classdisable_afternoon_end, "field 'aftEndText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_repeat, "field 'repeatText'");
    target.repeatText = finder.castView(view, R.id.tv_classdisable_repeat, "field 'repeatText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_upgrade_tip, "field 'upgradeTip' and method 'onClick'");
    target.upgradeTip = finder.castView(view, R.id.tv_classdisable_upgrade_tip, "field 'upgradeTip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The bottom status bar is clickable too. onClick hides its animation when it is tapped.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_classdisable_hint, "field 'classdisableHint'");
    target.classdisableHint = finder.castView(view, R.id.tv_classdisable_hint, "field 'classdisableHint'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_hint2, "field 'classdisableHint2'");
    target.classdisableHint2 = finder.castView(view, R.id.tv_classdisable_hint2, "field 'classdisableHint2'");
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    view = finder.findRequiredView(source, R.id.titleBar_classdisable_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_classdisable_top, "field 'titleBarView'");
    // The title-bar back icon has no field on the target. It only gets a click listener, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The four time rows and the repeat row below are click-only. The ids reaching onClick decide
    // which time value the picker edits.
    view = finder.findRequiredView(source, R.id.rl_classdisable_morning_begin_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_classdisable_morning_end_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_classdisable_afternoon_begin_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_classdisable_afternoon_end_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_classdisable_repeat_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_classdisable_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The confirm button of the save bar. Its click leads to validateAndSave in the activity.
    view = finder.findRequiredView(source, R.id.btn_classdisable_ensure, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the field references set in bind. The click listeners stay attached to the views,
   * and views bound for clicks alone have no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.classDisableBanner = null;
    target.saveLayout = null;
    target.rlSwitchButton = null;
    target.switchButton = null;
    target.morBeginText = null;
    target.morEndText = null;
    target.aftBeginText = null;
    target.aftEndText = null;
    target.repeatText = null;
    target.upgradeTip = null;
    target.bottomStatusView = null;
    target.classdisableHint = null;
    target.classdisableHint2 = null;
    target.mOnlineStaDisplayer = null;
    target.titleBarView = null;
  }
}
