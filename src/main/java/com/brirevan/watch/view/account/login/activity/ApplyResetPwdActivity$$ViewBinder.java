/*
 * Connects the reset-password screen's layout views to the activity's fields and sends its clicks
 * to the activity. bind looks up each required view by id, casts it into the matching target
 * field, and attaches debouncing click listeners that forward to target.onClick for the next
 * button and the title-bar back icon. unbind clears the three field references afterwards.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyResetPwdActivity$$ViewBinder<T extends ApplyResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_pass_1, "field 'rlResetPass1'");
    target.rlResetPass1 = finder.castView(view, R.id.reset_pass_1, "field 'rlResetPass1'");
    view = finder.findRequiredView(source, R.id.reset_pass_2, "field 'rlResetPass2'");
    target.rlResetPass2 = finder.castView(view, R.id.reset_pass_2, "field 'rlResetPass2'");
    // The next button is both stored in a field and given a listener, so a single lookup serves
    // both the cast and setOnClickListener.
    view = finder.findRequiredView(source, R.id.reset_password_next_btn, "field 'resetPasswordNextBtn' and method 'onClick'");
    target.resetPasswordNextBtn = finder.castView(view, R.id.reset_password_next_btn, "field 'resetPasswordNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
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
    // Only field references are cleared; the listeners attached in bind stay on the views.
    target.rlResetPass1 = null;
    target.rlResetPass2 = null;
    target.resetPasswordNextBtn = null;
  }
}
