/*
 * Connects ApplyRefuseActivity's view fields and clicks to its layout. bind looks up three
 * required views, casting two of them to TextView and ImageView. It sends clicks on the confirm
 * button and the title bar's left icon through debouncing listeners to target.onClick. unbind
 * clears only the three fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyRefuseActivity$$ViewBinder<T extends ApplyRefuseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.emptyView = (View) finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.refuseInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.refuse_info, "field 'refuseInfo'"), R.id.refuse_info, "field 'refuseInfo'");
    target.imgApplyRefuse = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_apply_refuse, "field 'imgApplyRefuse'"), R.id.iv_apply_refuse, "field 'imgApplyRefuse'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.refuse_ok_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both listeners pass the clicked View along so onClick can branch on its id.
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
    target.emptyView = null;
    target.refuseInfo = null;
    target.imgApplyRefuse = null;
  }
}
