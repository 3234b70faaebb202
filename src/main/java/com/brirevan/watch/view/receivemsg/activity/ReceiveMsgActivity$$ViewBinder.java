/*
 * Connects a ReceiveMsgActivity instance to the views of its inflated layout. bind looks up each
 * required view by resource id through the Finder, casts it to the type of the matching field and
 * stores it on the target. For nine ids it also installs a DebouncingOnClickListener that forwards
 * the click to the activity's single onClick(View), where a switch on the view id picks the
 * action. unbind sets every field that bind assigned back to null and leaves the click listeners
 * on the views.
 */
package com.brirevan.watch.view.receivemsg.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

/**
 * The type parameter lets one binder serve ReceiveMsgActivity and any subclass. The fields are
 * package-private, so this class in the same package can assign them directly through target.
 */
public class ReceiveMsgActivity$$ViewBinder<T extends ReceiveMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below must be attached before view is
    // reassigned to the next id.
    View view;
    // findRequiredView throws when the id is absent from source. The quoted text names the field
    // or method, so the exception message says which binding failed.
    view = finder.findRequiredView(source, R.id.rw_message_list, "field 'messageLv'");
    // castView checks the found view against the field's declared type, ListView here, and reports
    // a mismatch with the same description text.
    target.messageLv = finder.castView(view, R.id.rw_message_list, "field 'messageLv'");
    view = finder.findRequiredView(source, R.id.pr_layout, "field 'pullRefreshFrameLayout'");
    target.pullRefreshFrameLayout = finder.castView(view, R.id.pr_layout, "field 'pullRefreshFrameLayout'");
    view = finder.findRequiredView(source, R.id.titleBar_receiveMsg_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_receiveMsg_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.rw_delete_message_btn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = finder.castView(view, R.id.rw_delete_message_btn, "field 'deleteBtn'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed, so a fast double tap calls target.onClick only once. target is final so the
    // anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_button_layout, "field 'rlOnoffTimeButton'");
    target.rlOnoffTimeButton = finder.castView(view, R.id.on_off_time_button_layout, "field 'rlOnoffTimeButton'");
    view = finder.findRequiredView(source, R.id.view_receive_msg_divider, "field 'viewOnOffDivider'");
    // viewOnOffDivider and scrollHeaderView are declared as plain View, so they are assigned
    // without a cast.
    target.viewOnOffDivider = view;
    view = finder.findRequiredView(source, R.id.ll_rw_message_clear, "field 'deleteLayout' and method 'onClick'");
    target.deleteLayout = finder.castView(view, R.id.ll_rw_message_clear, "field 'deleteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.receive_message_close_layout, "field 'receiveMsgCloseLayout'");
    target.receiveMsgCloseLayout = finder.castView(view, R.id.receive_message_close_layout, "field 'receiveMsgCloseLayout'");
    view = finder.findRequiredView(source, R.id.receive_message_open_layout, "field 'receiveMsgOpenLayout'");
    target.receiveMsgOpenLayout = finder.castView(view, R.id.receive_message_open_layout, "field 'receiveMsgOpenLayout'");
    view = finder.findRequiredView(source, R.id.tv_mask_stranger, "field 'mTvMaskStranger'");
    target.mTvMaskStranger = finder.castView(view, R.id.tv_mask_stranger, "field 'mTvMaskStranger'");
    view = finder.findRequiredView(source, R.id.elasticRl, "field 'elasticRl'");
    target.elasticRl = finder.castView(view, R.id.elasticRl, "field 'elasticRl'");
    view = finder.findRequiredView(source, R.id.root_elastic_rl, "field 'rootElasticRl'");
    target.rootElasticRl = finder.castView(view, R.id.root_elastic_rl, "field 'rootElasticRl'");
    view = finder.findRequiredView(source, R.id.header_rl, "field 'scrollHeaderView'");
    target.scrollHeaderView = view;
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    view = finder.findRequiredView(source, R.id.rl_rw_open_switch_btn, "field 'rlOpenSwitch' and method 'onClick'");
    target.rlOpenSwitch = finder.castView(view, R.id.rl_rw_open_switch_btn, "field 'rlOpenSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rw_open_switch_btn, "field 'openSwitch' and method 'onClick'");
    target.openSwitch = finder.castView(view, R.id.rw_open_switch_btn, "field 'openSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_rw_close_switch_btn, "field 'rlCloseSwitch' and method 'onClick'");
    target.rlCloseSwitch = finder.castView(view, R.id.rl_rw_close_switch_btn, "field 'rlCloseSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rw_close_switch_btn, "field 'closeSwitch' and method 'onClick'");
    target.closeSwitch = finder.castView(view, R.id.rw_close_switch_btn, "field 'closeSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The three title bar ids get only a click binding and no field. They are looked up in the
    // same source, so the title bar's inner views must be part of this layout or bind throws.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the references that bind stored. After this call any use of these fields in the
   * activity sees null, while the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.messageLv = null;
    target.pullRefreshFrameLayout = null;
    target.titleBarView = null;
    target.deleteBtn = null;
    target.rlOnoffTimeButton = null;
    target.viewOnOffDivider = null;
    target.deleteLayout = null;
    target.receiveMsgCloseLayout = null;
    target.receiveMsgOpenLayout = null;
    target.mTvMaskStranger = null;
    target.elasticRl = null;
    target.rootElasticRl = null;
    target.scrollHeaderView = null;
    target.mOnlineStaDisplayer = null;
    target.rlOpenSwitch = null;
    target.openSwitch = null;
    target.rlCloseSwitch = null;
    target.closeSwitch = null;
  }
}
