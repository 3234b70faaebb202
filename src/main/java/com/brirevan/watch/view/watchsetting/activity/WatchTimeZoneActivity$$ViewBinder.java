/*
 * Wires the time-zone screen's title bar and list view into the activity's fields, and sends
 * clicks on the title bar's left icon to the activity's onClick. bind looks up each view by id and
 * fails if one is missing. unbind only nulls the two fields.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class WatchTimeZoneActivity$$ViewBinder<T extends WatchTimeZoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar_watch_timezone_top, "field 'titleBarWatchTimezoneTop'");
    target.titleBarWatchTimezoneTop = finder.castView(view, R.id.titleBar_watch_timezone_top, "field 'titleBarWatchTimezoneTop'");
    view = finder.findRequiredView(source, R.id.lv_time_zone, "field 'lvTimeZone'");
    target.lvTimeZone = finder.castView(view, R.id.lv_time_zone, "field 'lvTimeZone'");
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    // The debouncing wrapper ignores further clicks that arrive in quick succession, so one fast
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleBarWatchTimezoneTop = null;
    target.lvTimeZone = null;
  }
}
