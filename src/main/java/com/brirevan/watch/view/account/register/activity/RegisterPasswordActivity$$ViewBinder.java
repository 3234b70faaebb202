/*
 * Generated ButterKnife binder for RegisterPasswordActivity. bind looks up the title bar, the
 * password item and the next button in the source and stores them in the activity's fields. It
 * routes clicks on the password item, the next button and the title-bar back icon to the
 * activity's onClick through debouncing listeners. unbind clears the three fields.
 */
package com.brirevan.watch.view.account.register.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.LargeTitleBarView;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

public class RegisterPasswordActivity$$ViewBinder<T extends RegisterPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so the layout
    // must contain every id used here.
    view = finder.findRequiredView(source, R.id.titleBar_register_password_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_register_password_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.register_pass_1, "field 'rlRegisterPass1' and method 'onClick'");
    target.rlRegisterPass1 = finder.castView(view, R.id.register_pass_1, "field 'rlRegisterPass1'");
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession before
    // forwarding one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_next_btn, "field 'registerNextBtn' and method 'onClick'");
    target.registerNextBtn = finder.castView(view, R.id.register_next_btn, "field 'registerNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon only gets a click listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.titleBarView = null;
    target.rlRegisterPass1 = null;
    target.registerNextBtn = null;
  }
}
