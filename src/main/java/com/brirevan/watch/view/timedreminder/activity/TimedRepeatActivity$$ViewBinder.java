/*
 * Connects TimedRepeatActivity's title bar left icon to its onClick through a debouncing listener.
 * No fields are bound, so unbind has nothing to clear.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class TimedRepeatActivity$$ViewBinder<T extends TimedRepeatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    ((View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick is package-private in the activity, which this class can call because it shares
        // the package.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {}
}
