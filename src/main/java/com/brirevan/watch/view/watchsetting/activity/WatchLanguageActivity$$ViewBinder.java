/*
 * Binds the title bar and the language list of WatchLanguageActivity into its fields, and sends
 * clicks on the title bar's left icon through a debouncing listener to the activity's onClick.
 * unbind clears the two fields again.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class WatchLanguageActivity$$ViewBinder<T extends WatchLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar_watch_language_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_watch_language_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.watch_language_list, "field 'languageListView'");
    target.languageListView = finder.castView(view, R.id.watch_language_list, "field 'languageListView'");
    // The left icon gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.languageListView = null;
  }
}
