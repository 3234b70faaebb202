/*
 * ButterKnife binder for LightTimeActivity. bind finds each of the six light-time option TextViews
 * by id, stores it in its field and attaches a click listener that forwards to onViewClicked, then
 * binds the online-status view. A missing required view fails with a message naming the field, and
 * for the options also the click method. unbind nulls all seven fields but leaves the click
 * listeners on the views.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.watch.R;

public class LightTimeActivity$$ViewBinder<T extends LightTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each option because the same view both fills the field and receives
    // the listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_light_time_5, "field 'tvLightTime5' and method 'onViewClicked'");
    target.tvLightTime5 = finder.castView(view, R.id.tv_light_time_5, "field 'tvLightTime5'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread returns to its
    // loop after the previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_10, "field 'tvLightTime10' and method 'onViewClicked'");
    target.tvLightTime10 = finder.castView(view, R.id.tv_light_time_10, "field 'tvLightTime10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_15, "field 'tvLightTime15' and method 'onViewClicked'");
    target.tvLightTime15 = finder.castView(view, R.id.tv_light_time_15, "field 'tvLightTime15'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_20, "field 'tvLightTime20' and method 'onViewClicked'");
    target.tvLightTime20 = finder.castView(view, R.id.tv_light_time_20, "field 'tvLightTime20'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_30, "field 'tvLightTime30' and method 'onViewClicked'");
    target.tvLightTime30 = finder.castView(view, R.id.tv_light_time_30, "field 'tvLightTime30'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_60, "field 'tvLightTime60' and method 'onViewClicked'");
    target.tvLightTime60 = finder.castView(view, R.id.tv_light_time_60, "field 'tvLightTime60'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The status view has no click handler, so it is looked up and cast in one step.
    target.mOnlineStaDisplayer = finder.castView(finder.<View>findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
  }

  @Override public void unbind(T target) {
    target.tvLightTime5 = null;
    target.tvLightTime10 = null;
    target.tvLightTime15 = null;
    target.tvLightTime20 = null;
    target.tvLightTime30 = null;
    target.tvLightTime60 = null;
    target.mOnlineStaDisplayer = null;
  }
}
