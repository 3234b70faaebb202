/*
 * Binds SearchView's annotated fields and its back-button click to views in the inflated layout.
 * bind looks up each required id under source, casts the view to the field's type and assigns it.
 * unbind clears those four fields.
 */
package com.brirevan.watch.view.account.login.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class SearchView$$ViewBinder<T extends SearchView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'setSearch'");
    target.setSearch = finder.castView(view, R.id.et_search, "field 'setSearch'");
    view = finder.findRequiredView(source, R.id.ic_et_search_view, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.ic_et_search_view, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.ll_search_box, "field 'llSearchBox'");
    target.llSearchBox = finder.castView(view, R.id.ll_search_box, "field 'llSearchBox'");
    view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.rv_search, "field 'rvSearch'");
    // The back button is not kept in a field; its listener ignores rapid repeat clicks and
    // forwards to onBackClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays on the view.
    target.setSearch = null;
    target.etSearch = null;
    target.llSearchBox = null;
    target.rvSearch = null;
  }
}
