/*
 * Wires FlowHelpDetailActivity's three view fields to views found by resource id through
 * ButterKnife, and clears them on unbind. findRequiredView fails with the quoted field description
 * when an id is absent, so the layout must hold the list, the empty-state panel and the footer.
 */
package com.brirevan.watch.view.flowhelp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class FlowHelpDetailActivity$$ViewBinder<T extends FlowHelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.detailView = finder.castView((View) finder.findRequiredView(source, R.id.cv_detail, "field 'detailView'"), R.id.cv_detail, "field 'detailView'");
    target.showNoDetail = finder.castView((View) finder.findRequiredView(source, R.id.rl_show_no_detail, "field 'showNoDetail'"), R.id.rl_show_no_detail, "field 'showNoDetail'");
    target.detailFooter = finder.castView((View) finder.findRequiredView(source, R.id.rl_item_footer_section, "field 'detailFooter'"), R.id.rl_item_footer_section, "field 'detailFooter'");
  }

  @Override
  public void unbind(T target) {
    target.detailView = null;
    target.showNoDetail = null;
    target.detailFooter = null;
  }
}
