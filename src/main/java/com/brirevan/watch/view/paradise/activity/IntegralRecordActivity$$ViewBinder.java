/*
 * Butter Knife binder for the points record screen: bind finds four required views in source,
 * casts each to its field's type and stores it on the target, then routes clicks on the title
 * bar's left button to target.onClick through a debouncing listener.
 */
package com.brirevan.watch.view.paradise.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class IntegralRecordActivity$$ViewBinder<T extends IntegralRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_integral_record_cursor, "field 'cursorSelected'");
    target.cursorSelected = finder.castView(view, R.id.iv_integral_record_cursor, "field 'cursorSelected'");
    view = finder.findRequiredView(source, R.id.integral_record_tv_obtain, "field 'tvObtain'");
    target.tvObtain = finder.castView(view, R.id.integral_record_tv_obtain, "field 'tvObtain'");
    view = finder.findRequiredView(source, R.id.integral_record_tv_consumer, "field 'tvConsumer'");
    target.tvConsumer = finder.castView(view, R.id.integral_record_tv_consumer, "field 'tvConsumer'");
    view = finder.findRequiredView(source, R.id.vp_integral_record, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vp_integral_record, "field 'mPager'");
    // This view is fetched only to attach the click listener; no field holds it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.cursorSelected = null;
    target.tvObtain = null;
    target.tvConsumer = null;
    target.mPager = null;
  }
}
