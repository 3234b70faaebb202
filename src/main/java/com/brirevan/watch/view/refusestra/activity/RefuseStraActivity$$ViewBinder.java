/*
 * Wires RefuseStraActivity to its layout: bind finds each view the activity needs, stores it in
 * the matching field and routes clicks from four views to the activity's onClick, and unbind
 * clears the fields again. Each lookup goes through the ButterKnife Finder with the same source,
 * so bind must run after the activity's content view is set, which the activity does in onCreate
 * before ButterKnife.bind.
 */
package com.brirevan.watch.view.refusestra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.FlipImgEffectView;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

/**
 * The type bound lets the binder also serve subclasses of RefuseStraActivity, and target is typed
 * as T so the package-private fields can be written directly.
 */
public class RefuseStraActivity$$ViewBinder<T extends RefuseStraActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each field is cast from it right after
    // its own findRequiredView.
    View view;
    // findRequiredView throws if the id is missing from the source, and its message quotes the
    // description string, so a layout without one of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.refuse_stra_close_layout, "field 'closeLayout'");
    target.closeLayout = finder.castView(view, R.id.refuse_stra_close_layout, "field 'closeLayout'");
    view = finder.findRequiredView(source, R.id.rl_refuse_stra_func_close_banner, "field 'closeImageView'");
    target.closeImageView = finder.castView(view, R.id.rl_refuse_stra_func_close_banner, "field 'closeImageView'");
    view = finder.findRequiredView(source, R.id.refuse_stra_open_layout, "field 'openLayout'");
    target.openLayout = finder.castView(view, R.id.refuse_stra_open_layout, "field 'openLayout'");
    view = finder.findRequiredView(source, R.id.refuse_stra_open_lv, "field 'openListView'");
    target.openListView = finder.castView(view, R.id.refuse_stra_open_lv, "field 'openListView'");
    view = finder.findRequiredView(source, R.id.refuse_stra_open_title_tv, "field 'openTitleTextView'");
    target.openTitleTextView = finder.castView(view, R.id.refuse_stra_open_title_tv, "field 'openTitleTextView'");
    // This view is both stored in a field and given a click listener, so the description names
    // both uses for the error message.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap on this view reaches onClick only once; onClick tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refuse_stra_open_empty_rl, "field 'emptyRelativeLayout'");
    target.emptyRelativeLayout = finder.castView(view, R.id.refuse_stra_open_empty_rl, "field 'emptyRelativeLayout'");
    view = finder.findRequiredView(source, R.id.refuse_stra_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.refuse_stra_switch_btn, "field 'switchButton'");
    // The switch button and its container at the next lookup both forward to onClick, which
    // handles either id as the same toggle action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_refuse_stra_func, "field 'rlFunc' and method 'onClick'");
    target.rlFunc = finder.castView(view, R.id.rl_refuse_stra_func, "field 'rlFunc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_func_switch_divider, "field 'viewSwitchDivider'");
    target.viewSwitchDivider = view;
    view = finder.findRequiredView(source, R.id.stra_list_load_more_container, "field 'straLoadMoreContainer'");
    target.straLoadMoreContainer = finder.castView(view, R.id.stra_list_load_more_container, "field 'straLoadMoreContainer'");
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_iv, "field 'headerIv'");
    target.headerIv = finder.castView(view, R.id.refuse_stra_header_iv, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.refuse_stra_number_ll, "field 'numberLl'");
    target.numberLl = finder.castView(view, R.id.refuse_stra_number_ll, "field 'numberLl'");
    view = finder.findRequiredView(source, R.id.count_quantifier_tv, "field 'countQuantifierTv'");
    target.countQuantifierTv = finder.castView(view, R.id.count_quantifier_tv, "field 'countQuantifierTv'");
    view = finder.findRequiredView(source, R.id.number_decade_iv, "field 'numberDecadeIv'");
    target.numberDecadeIv = finder.castView(view, R.id.number_decade_iv, "field 'numberDecadeIv'");
    view = finder.findRequiredView(source, R.id.number_hundred_iv, "field 'numberHundredIv'");
    target.numberHundredIv = finder.castView(view, R.id.number_hundred_iv, "field 'numberHundredIv'");
    view = finder.findRequiredView(source, R.id.number_one_iv, "field 'numberOneIv'");
    target.numberOneIv = finder.castView(view, R.id.number_one_iv, "field 'numberOneIv'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_tv, "field 'headerTv'");
    target.headerTv = finder.castView(view, R.id.refuse_stra_header_tv, "field 'headerTv'");
    view = finder.findRequiredView(source, R.id.header_ll, "field 'headerRl'");
    target.headerRl = finder.castView(view, R.id.header_ll, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_center_rl, "field 'headerCenterRl'");
    target.headerCenterRl = finder.castView(view, R.id.refuse_stra_header_center_rl, "field 'headerCenterRl'");
    view = finder.findRequiredView(source, R.id.plus_large, "field 'plusLarge'");
    // plusLarge is also a plain View and needs no cast; displayCount toggles its visibility when
    // the count passes 999.
    target.plusLarge = view;
    view = finder.findRequiredView(source, R.id.header_rotate_iv, "field 'rotateIv'");
    target.rotateIv = finder.castView(view, R.id.header_rotate_iv, "field 'rotateIv'");
    // The title-bar back view is looked up only to attach a listener; it has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views
   * and still hold the target.
   */
  @Override
  public void unbind(T target) {
    target.closeLayout = null;
    target.closeImageView = null;
    target.openLayout = null;
    target.openListView = null;
    target.openTitleTextView = null;
    target.bottomStatusView = null;
    target.emptyRelativeLayout = null;
    target.switchButton = null;
    target.rlFunc = null;
    target.viewSwitchDivider = null;
    target.straLoadMoreContainer = null;
    target.mOnlineStaDisplayer = null;
    target.headerIv = null;
    target.numberLl = null;
    target.countQuantifierTv = null;
    target.numberDecadeIv = null;
    target.numberHundredIv = null;
    target.numberOneIv = null;
    target.headerTv = null;
    target.headerRl = null;
    target.headerCenterRl = null;
    target.plusLarge = null;
    target.rotateIv = null;
  }
}
