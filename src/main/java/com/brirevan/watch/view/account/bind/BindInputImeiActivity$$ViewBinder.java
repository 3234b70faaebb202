/*
 * Wires BindInputImeiActivity's views to its fields and its click handler. bind looks up four
 * views in source, stores two of them in fields, and sends clicks on all four to target.onClick
 * through debouncing listeners. unbind clears the two stored fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

public class BindInputImeiActivity$$ViewBinder<T extends BindInputImeiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these
    // four ids must exist in the layout searched through source.
    view = finder.findRequiredView(source, R.id.rl_scan_imei, "field 'rlScanImei' and method 'onClick'");
    target.rlScanImei = finder.castView(view, R.id.rl_scan_imei, "field 'rlScanImei'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_ok, "field 'tvScanOk' and method 'onClick'");
    target.tvScanOk = finder.castView(view, R.id.tv_scan_ok, "field 'tvScanOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The back button and the not-found link only get a listener and are not stored on target.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_need_not_found, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlScanImei = null;
    target.tvScanOk = null;
  }
}
