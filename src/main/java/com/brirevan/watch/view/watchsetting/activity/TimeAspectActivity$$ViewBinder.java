/*
 * Wires the views of a TimeAspectActivity layout into its fields and sends clicks on the two
 * format rows and the title bar's left icon to the activity's onViewClicked. bind looks up each
 * required view by id, casts it into the target field and, where a click handler exists, attaches
 * a debouncing listener. unbind nulls the four fields again. bind has to run before the activity
 * reads any of these fields.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.watch.R;

public class TimeAspectActivity$$ViewBinder<T extends TimeAspectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field or method in the error that ButterKnife raises
    // when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.wacth_time_aspect_space, "field 'mWacthTimeAspectSpace'");
    target.mWacthTimeAspectSpace = finder.castView(view, R.id.wacth_time_aspect_space, "field 'mWacthTimeAspectSpace'");
    view = finder.findRequiredView(source, R.id.tv_time_aspect_24, "field 'mTvTimeAspect24' and method 'onViewClicked'");
    target.mTvTimeAspect24 = finder.castView(view, R.id.tv_time_aspect_24, "field 'mTvTimeAspect24'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap sends one onViewClicked call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_aspect_12, "field 'mTvTimeAspect12' and method 'onViewClicked'");
    target.mTvTimeAspect12 = finder.castView(view, R.id.tv_time_aspect_12, "field 'mTvTimeAspect12'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    // The left icon gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWacthTimeAspectSpace = null;
    target.mTvTimeAspect24 = null;
    target.mTvTimeAspect12 = null;
    target.mOnlineStaDisplayer = null;
  }
}
