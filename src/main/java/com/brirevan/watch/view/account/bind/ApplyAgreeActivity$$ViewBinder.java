/*
 * Connects ApplyAgreeActivity's view fields and click handling to its layout. bind looks up four
 * required views by id and casts three of them to their declared widget types. It then sends
 * clicks on the confirm button and the title bar's left icon through debouncing listeners to
 * target.onClick. unbind clears only the four fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyAgreeActivity$$ViewBinder<T extends ApplyAgreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.emptyView = (View) finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.mSuccessHintTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_success_hint_mark, "field 'mSuccessHintTextView'"), R.id.tv_success_hint_mark, "field 'mSuccessHintTextView'");
    target.tvApplyWaitTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_apply_wait_tip1, "field 'tvApplyWaitTip'"), R.id.tv_apply_wait_tip1, "field 'tvApplyWaitTip'");
    target.relativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.iv_apply_success, "field 'relativeLayout'"), R.id.iv_apply_success, "field 'relativeLayout'");
    View view;
    // The same view variable is reused for each clickable view. Both listeners pass the clicked
    // View along, so onClick can branch on its id.
    view = (View) finder.findRequiredView(source, R.id.agree_ok_bt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nothing here removes the listeners set in bind; only the field references are dropped.
    target.emptyView = null;
    target.mSuccessHintTextView = null;
    target.tvApplyWaitTip = null;
    target.relativeLayout = null;
  }
}
