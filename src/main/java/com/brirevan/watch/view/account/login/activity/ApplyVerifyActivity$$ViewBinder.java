/*
 * Connects ApplyVerifyActivity's annotated fields and click handler to its inflated layout. bind
 * looks up each required view by id, casts it into the matching field and attaches listeners that
 * all call the activity's single onClick. unbind later clears the five fields, and bind needs the
 * layout already set.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyVerifyActivity$$ViewBinder<T extends com.brirevan.watch.view.account.login.activity.ApplyVerifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field or method when the id is
   * missing, so a layout that drops one of these ids fails here instead of leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar_apply_verify_top, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar_apply_verify_top, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.apply_verify_code_et, "field 'applyVerifyCodeEt'");
    target.applyVerifyCodeEt = finder.castView(view, R.id.apply_verify_code_et, "field 'applyVerifyCodeEt'");
    // One lookup serves both the field and the click binding for this view.
    view = finder.findRequiredView(source, R.id.apply_verify_code_btn, "field 'applyVerifyCodeBtn' and method 'onClick'");
    target.applyVerifyCodeBtn = finder.castView(view, R.id.apply_verify_code_btn, "field 'applyVerifyCodeBtn'");
    // Every listener forwards to the same onClick, which tells the views apart by id; the
    // debouncing wrapper drops taps that come too close to an earlier one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_get_verify_donut_progress, "field 'applyGetVerifyDonutProgress'");
    target.applyGetVerifyDonutProgress = finder.castView(view, R.id.apply_get_verify_donut_progress, "field 'applyGetVerifyDonutProgress'");
    view = finder.findRequiredView(source, R.id.apply_verify_next_btn, "field 'applyVerifyNextBtn' and method 'onClick'");
    target.applyVerifyNextBtn = finder.castView(view, R.id.apply_verify_next_btn, "field 'applyVerifyNextBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    // The back icon and the not-received text get only a click binding, so unbind has no field to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_register_verify_not_received, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.applyVerifyCodeEt = null;
    target.applyVerifyCodeBtn = null;
    target.applyGetVerifyDonutProgress = null;
    target.applyVerifyNextBtn = null;
  }
}
