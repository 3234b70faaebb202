/*
 * Binds the llWelcome container of a WelcomeActivity and sends clicks on both the register and
 * login views to the activity's single onClick. The clicked view is passed through so onClick can
 * tell the two apart by id. unbind clears only llWelcome.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class WelcomeActivity$$ViewBinder<T extends com.brirevan.watch.view.account.login.activity.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_welcome, "field 'llWelcome'");
    target.llWelcome = finder.castView(view, R.id.ll_welcome, "field 'llWelcome'");
    // Both listeners call the same method; only the view handed to doClick differs.
    view = finder.findRequiredView(source, R.id.welcome_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.welcome_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.llWelcome = null;
  }
}
