/*
 * Connects GuardAddressSelectActivity's three @Bind fields to their views. bind looks up each
 * required view by id in the source and casts it into the field, and unbind sets the same fields
 * back to null.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.editText.SearchEditText;

public class GuardAddressSelectActivity$$ViewBinder<T extends GuardAddressSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so a renamed id surfaces as soon as bind runs.
    view = finder.findRequiredView(source, R.id.around_poi_list, "field 'aroundListView'");
    target.aroundListView = finder.castView(view, R.id.around_poi_list, "field 'aroundListView'");
    view = finder.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress'");
    target.etSearchAddress = finder.castView(view, R.id.et_search_address, "field 'etSearchAddress'");
    view = finder.findRequiredView(source, R.id.titleBar_schoolGuardAdress_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_schoolGuardAdress_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.aroundListView = null;
    target.etSearchAddress = null;
    target.titleBarView = null;
  }
}
