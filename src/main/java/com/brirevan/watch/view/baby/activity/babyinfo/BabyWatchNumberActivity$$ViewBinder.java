/*
 * Wires the activity's views once its layout is set. Each required view is looked up by id in the
 * source, cast, and stored in the target's package-visible fields, and two of the views get
 * debounced click listeners that forward to the target's onClick. bind must run before the
 * activity touches those fields, and unbind clears them again.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.editText.BaseEditText;

/**
 * BabyWatchNumberActivity$$ViewBinder
 */
public class BabyWatchNumberActivity$$ViewBinder<T extends BabyWatchNumberActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editText = finder.castView((View) finder.findRequiredView(source, R.id.et_baby_watch_number, "field 'editText'"), R.id.et_baby_watch_number, "field 'editText'");
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.baby_basic_top_content, "field 'titleBarView'"), R.id.baby_basic_top_content, "field 'titleBarView'");
    View view;
    // The hint entrance is both a bound field and a click source, so one lookup serves both. The
    // left title-bar view is only a click source and is never stored.
    view = finder.findRequiredView(source, R.id.tv_hint_entrance, "field 'tvEntrance' and method 'onClick'");
    target.tvEntrance = finder.castView(view, R.id.tv_hint_entrance, "field 'tvEntrance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are nulled; the click listeners set in bind stay attached to their
    // views.
    target.editText = null;
    target.titleBarView = null;
    target.tvEntrance = null;
  }
}
