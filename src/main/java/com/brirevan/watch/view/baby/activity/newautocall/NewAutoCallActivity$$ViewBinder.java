/*
 * Connects NewAutoCallActivity's layout to its view fields and its click handler. bind looks up
 * each required view in the source by resource id, casts it to the field's widget type and stores
 * it. It also gives six views a DebouncingOnClickListener that forwards every click to
 * target.onClick, where the view id picks the action. unbind later clears the seven view fields;
 * the click listeners stay on their views.
 */
package com.brirevan.watch.view.baby.activity.newautocall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;

public class NewAutoCallActivity$$ViewBinder<T extends NewAutoCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the layout lacks this id, and
    // castView fails when the widget has a different type. Either way, a layout mismatch shows up
    // during binding rather than at the view's first use.
    target.saveLayout = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_authorize_save_layout, "field 'saveLayout'"), R.id.ll_authorize_save_layout, "field 'saveLayout'"));
    target.buttomLayout = (View) finder.findRequiredView(source, R.id.rl_authorize_button_layout, "field 'buttomLayout'");
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both the field and the method.
    view = (View) finder.findRequiredView(source, R.id.rl_authorize_switch_btn, "field 'rlSwitchButton' and method 'onClick'");
    target.rlSwitchButton = (RelativeLayout) finder.castView(view, R.id.rl_authorize_switch_btn, "field 'rlSwitchButton'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // re-enabled, so a quick double tap on the switch reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_authorize_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = (TextView) finder.castView(view, R.id.tv_authorize_switch_btn, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = (BottomStatusView) finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView = ((ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_baby_authorize_listview, "field 'listView'"), R.id.lv_baby_authorize_listview, "field 'listView'"));
    target.mOnlineStaDisplayer = ((NetStaView) finder.castView((View) finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"));
    // The back arrow and the two save-panel buttons have no field; they are looked up only to
    // attach the forwarding listener.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_authorize_ensure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_authorize_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; views that were bound just for clicks hold no reference in
    // the activity.
    target.saveLayout = null;
    target.buttomLayout = null;
    target.rlSwitchButton = null;
    target.switchButton = null;
    target.bottomStatusView = null;
    target.listView = null;
    target.mOnlineStaDisplayer = null;
  }
}
