/*
 * ButterKnife view binder for DataFlowLimitActivity. bind finds the online-status view and the
 * limit list by id, failing with the quoted field name if either is missing, and casts each into
 * the target's field; unbind sets both fields back to null.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.watch.R;

public class DataFlowLimitActivity$$ViewBinder<T extends DataFlowLimitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mOnlineStaDisplayer = finder.castView(finder.<View>findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mRvLimit = finder.castView(finder.<View>findRequiredView(source, R.id.rv_flow_list, "field 'mRvLimit'"), R.id.rv_flow_list, "field 'mRvLimit'");
  }

  @Override public void unbind(T target) {
    target.mOnlineStaDisplayer = null;
    target.mRvLimit = null;
  }
}
