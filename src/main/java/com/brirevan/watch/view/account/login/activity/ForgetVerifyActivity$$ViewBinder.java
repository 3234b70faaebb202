/*
 * Binds ForgetVerifyActivity's views and click handlers for ButterKnife and releases them again.
 * bind looks up each view by id in the source, stores four of them in the target's fields, and
 * attaches a DebouncingOnClickListener to four views. Every click goes to the single
 * target.onClick method, which tells the views apart by id. unbind clears only the stored fields.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;

public class ForgetVerifyActivity$$ViewBinder<T extends ForgetVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_verify_code_et, "field 'forgetVerifyCodeEt'");
    target.forgetVerifyCodeEt = finder.<EditText>castView(view, R.id.forget_verify_code_et, "field 'forgetVerifyCodeEt'");
    // findRequiredView fails with an error naming this description if the layout lacks the id, so
    // a renamed layout id breaks bind rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.forget_verify_code_btn, "field 'forgetVerifyCodeBtn' and method 'onClick'");
    target.forgetVerifyCodeBtn = finder.<TextView>castView(view, R.id.forget_verify_code_btn, "field 'forgetVerifyCodeBtn'");
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // one tap cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_get_verify_donut_progress, "field 'forgetGetVerifyDonutProgress'");
    target.forgetGetVerifyDonutProgress = finder.<DonutProgress>castView(view, R.id.forget_get_verify_donut_progress, "field 'forgetGetVerifyDonutProgress'");
    view = finder.findRequiredView(source, R.id.forget_verify_next_btn, "field 'forgetVerifyNextBtn' and method 'onClick'");
    target.forgetVerifyNextBtn = finder.<TextView>castView(view, R.id.forget_verify_next_btn, "field 'forgetVerifyNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The title bar back icon and the 'not received' text get listeners but no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_verify_not_received, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listeners stay on the views and still point at the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.forgetVerifyCodeEt = null;
    target.forgetVerifyCodeBtn = null;
    target.forgetGetVerifyDonutProgress = null;
    target.forgetVerifyNextBtn = null;
  }
}
