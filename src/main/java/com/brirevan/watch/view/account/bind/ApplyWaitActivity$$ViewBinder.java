/*
 * Generated ButterKnife binder for ApplyWaitActivity. bind finds four required views in source,
 * stores them in the activity's fields, and wires a debounced listener on the back text so that a
 * tap calls onBackClick with no view argument. unbind sets each of the four fields to null.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class ApplyWaitActivity$$ViewBinder<T extends ApplyWaitActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // emptyView is stored as a plain View, so no cast is needed.
    target.emptyView = (View) finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.applyWaitTip2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_apply_wait_tip2, "field 'applyWaitTip2'"), R.id.tv_apply_wait_tip2, "field 'applyWaitTip2'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mApplyBack' and method 'onBackClick'");
    target.mApplyBack = finder.castView(view, R.id.tv_back, "field 'mApplyBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.titleBar_apply_confirm_top, "field 'titleBarView'"), R.id.titleBar_apply_confirm_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.emptyView = null;
    target.applyWaitTip2 = null;
    target.mApplyBack = null;
    target.titleBarView = null;
  }
}
