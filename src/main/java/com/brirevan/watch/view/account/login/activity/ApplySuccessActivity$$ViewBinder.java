/*
 * Connects the success screen's tip text and spacer view to the activity's fields and sends taps
 * on tv_back to onViewClicked through a debouncing listener; unbind clears the two field
 * references.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplySuccessActivity$$ViewBinder<T extends ApplySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tip_content, "field 'mTvApplySuccessTip'");
    target.mTvApplySuccessTip = finder.castView(view, R.id.tv_tip_content, "field 'mTvApplySuccessTip'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    // No cast is needed because the emptyView field is declared as a plain View.
    target.emptyView = view;
    // The back text is looked up only for its listener, so unbind has no field for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvApplySuccessTip = null;
    target.emptyView = null;
  }
}
