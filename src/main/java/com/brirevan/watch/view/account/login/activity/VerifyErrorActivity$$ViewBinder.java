/*
 * Wires a VerifyErrorActivity's views to its fields and its back view to onViewClicked. bind looks
 * up each required view by id in the source, casts it to the field's type and assigns it. It then
 * attaches a debouncing click listener to the back view. unbind clears the four view fields but
 * leaves that listener on the view.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class VerifyErrorActivity$$ViewBinder<T extends com.brirevan.watch.view.account.login.activity.VerifyErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error that findRequiredView raises when the
    // layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_verify_error, "field 'mImgVerifyError'");
    target.mImgVerifyError = finder.castView(view, R.id.iv_verify_error, "field 'mImgVerifyError'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.tv_tip_title, "field 'mTipTitle'");
    target.mTipTitle = finder.castView(view, R.id.tv_tip_title, "field 'mTipTitle'");
    view = finder.findRequiredView(source, R.id.tv_tip_content, "field 'mTipContent'");
    target.mTipContent = finder.castView(view, R.id.tv_tip_content, "field 'mTipContent'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that arrives right after another, so quick repeated
    // taps start LoginActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImgVerifyError = null;
    target.emptyView = null;
    target.mTipTitle = null;
    target.mTipContent = null;
  }
}
