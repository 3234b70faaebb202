/*
 * Generated binder that wires RegisterVerifyActivity to its layout. bind looks up each required
 * view in the source and, where the activity has a matching field, casts the view to that field's
 * type and stores it. Five of the views also get a click listener that forwards to the activity's
 * single onClick method. unbind clears the four stored view fields again.
 */
package com.brirevan.watch.view.account.register.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;

/**
 * T is bounded by RegisterVerifyActivity so the generated code can write its package-private
 * fields and call onClick directly.
 */
public class RegisterVerifyActivity$$ViewBinder<T extends RegisterVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout missing
    // any of these views breaks binding immediately rather than later.
    view = finder.findRequiredView(source, R.id.register_verify_code_et, "field 'registerVerifyCodeEt' and method 'onClick'");
    target.registerVerifyCodeEt = finder.castView(view, R.id.register_verify_code_et, "field 'registerVerifyCodeEt'");
    // DebouncingOnClickListener filters rapid repeated clicks before passing one on to doClick,
    // which forwards the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_get_verify_code_btn, "field 'registerGetVerifyCodeBtn' and method 'onClick'");
    target.registerGetVerifyCodeBtn = finder.castView(view, R.id.register_get_verify_code_btn, "field 'registerGetVerifyCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_verify_next, "field 'registerVerifyNext' and method 'onClick'");
    target.registerVerifyNext = finder.castView(view, R.id.register_verify_next, "field 'registerVerifyNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_get_verify_donut_progress, "field 'registerGetVerifyDonutProgress'");
    target.registerGetVerifyDonutProgress = finder.castView(view, R.id.register_get_verify_donut_progress, "field 'registerGetVerifyDonutProgress'");
    // The back icon and the not-received text are bound only for clicks; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_verify_not_received, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.registerVerifyCodeEt = null;
    target.registerGetVerifyCodeBtn = null;
    target.registerVerifyNext = null;
    target.registerGetVerifyDonutProgress = null;
  }
}
