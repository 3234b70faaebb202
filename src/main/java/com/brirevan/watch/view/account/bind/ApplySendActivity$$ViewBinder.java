/*
 * Generated ButterKnife binder for ApplySendActivity. bind looks up each required view in source,
 * casts it into the activity's fields and attaches debounced click listeners that pass the clicked
 * view to onClick, so one handler serves both buttons by id. unbind clears the three view fields;
 * the title-bar left icon gets a listener but no field, so unbind has nothing to clear for it.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.LargeTitleBarView;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

public class ApplySendActivity$$ViewBinder<T extends ApplySendActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView fails if the view is not of the field's type.
    target.rlApplyEditor = finder.castView((View) finder.findRequiredView(source, R.id.rl_apply_editor, "field 'rlApplyEditor'"), R.id.rl_apply_editor, "field 'rlApplyEditor'");
    View view;
    view = finder.findRequiredView(source, R.id.apply_ok_btn, "field 'applyOkBtn' and method 'onClick'");
    target.applyOkBtn = finder.castView(view, R.id.apply_ok_btn, "field 'applyOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.titleBar_apply_send_top, "field 'titleBarView'"), R.id.titleBar_apply_send_top, "field 'titleBarView'");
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
    target.rlApplyEditor = null;
    target.applyOkBtn = null;
    target.titleBarView = null;
  }
}
