/*
 * Binds FlowHelpThresholdActivity's recyclerView field to the view with id cv_threshold through
 * ButterKnife, failing with the field description if the layout lacks it, and nulls the field on
 * unbind.
 */
package com.brirevan.watch.view.flowhelp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class FlowHelpThresholdActivity$$ViewBinder<T extends FlowHelpThresholdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.cv_threshold, "field 'recyclerView'"), R.id.cv_threshold, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
