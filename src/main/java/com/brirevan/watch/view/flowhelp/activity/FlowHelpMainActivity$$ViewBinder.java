/*
 * Copies the flow-help screen's views into FlowHelpMainActivity's fields using ButterKnife's
 * Finder, and clears those fields again. bind looks up each required view in source by resource
 * id, casts it to the field's type and stores it on target. The three list rows also get a
 * DebouncingOnClickListener that forwards to target.onViewClicked, so a single method handles all
 * three and tells them apart by view id. unbind nulls the same seventeen fields so the activity
 * stops holding the view tree; it leaves the click listeners on the views.
 */
package com.brirevan.watch.view.flowhelp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class FlowHelpMainActivity$$ViewBinder<T extends FlowHelpMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup. Each findRequiredView and castView pair must use
    // the same id. The quoted description names the field in the failure the Finder reports when
    // the view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.refresh_frame, "field 'pullRefreshLayout'");
    target.pullRefreshLayout = finder.castView(view, R.id.refresh_frame, "field 'pullRefreshLayout'");
    view = finder.findRequiredView(source, R.id.shadow_progress_bar, "field 'shadowProgress'");
    target.shadowProgress = finder.castView(view, R.id.shadow_progress_bar, "field 'shadowProgress'");
    view = finder.findRequiredView(source, R.id.rl_flow_control, "field 'flowControl' and method 'onViewClicked'");
    target.flowControl = finder.castView(view, R.id.rl_flow_control, "field 'flowControl'");
    // The listener goes on the found view itself, so onViewClicked receives that row and can
    // switch on its id. The debouncing base ignores repeated taps that arrive in quick succession,
    // so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This row is bound the same way as the threshold row: a field plus a listener that goes to
    // the shared click handler.
    view = finder.findRequiredView(source, R.id.rl_flow_detail, "field 'flowDetail' and method 'onViewClicked'");
    target.flowDetail = finder.castView(view, R.id.rl_flow_detail, "field 'flowDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the billing-day row, with the same field-plus-listener pattern. A click here leads
    // to the day picker rather than to another screen.
    view = finder.findRequiredView(source, R.id.rl_monthly_knot_day, "field 'monthlyKnotDay' and method 'onViewClicked'");
    target.monthlyKnotDay = finder.castView(view, R.id.rl_monthly_knot_day, "field 'monthlyKnotDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The views from here to the end of bind are stored as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.oav_watch_app_state, "field 'mOnlineStaDisplayer'");
    view = finder.findRequiredView(source, R.id.flow_out_tip, "field 'tvFlowOutTip'");
    target.tvFlowOutTip = finder.castView(view, R.id.flow_out_tip, "field 'tvFlowOutTip'");
    view = finder.findRequiredView(source, R.id.tv_top_update_time, "field 'topUpdateTime'");
    target.topUpdateTime = finder.castView(view, R.id.tv_top_update_time, "field 'topUpdateTime'");
    view = finder.findRequiredView(source, R.id.tv_top_no_limit, "field 'topNoLimit'");
    target.topNoLimit = finder.castView(view, R.id.tv_top_no_limit, "field 'topNoLimit'");
    view = finder.findRequiredView(source, R.id.rl_top_flow_count, "field 'rlFlowCount'");
    target.rlFlowCount = finder.castView(view, R.id.rl_top_flow_count, "field 'rlFlowCount'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_one, "field 'numberOne'");
    target.numberOne = finder.castView(view, R.id.iv_flow_number_one, "field 'numberOne'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_two, "field 'numberTwo'");
    target.numberTwo = finder.castView(view, R.id.iv_flow_number_two, "field 'numberTwo'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_three, "field 'numberThree'");
    target.numberThree = finder.castView(view, R.id.iv_flow_number_three, "field 'numberThree'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_four, "field 'numberFour'");
    target.numberFour = finder.castView(view, R.id.iv_flow_number_four, "field 'numberFour'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_five, "field 'numberFive'");
    target.numberFive = finder.castView(view, R.id.iv_flow_number_five, "field 'numberFive'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_point, "field 'numberPoint'");
    target.numberPoint = finder.castView(view, R.id.iv_flow_number_point, "field 'numberPoint'");
    view = finder.findRequiredView(source, R.id.iv_flow_number_point_one, "field 'numberPointOne'");
    target.numberPointOne = finder.castView(view, R.id.iv_flow_number_point_one, "field 'numberPointOne'");
  }

  /**
   * unbind clears exactly the fields bind filled. A field added to bind needs a matching null
   * assignment here, or the activity keeps a reference to that view.
   */
  @Override
  public void unbind(T target) {
    target.pullRefreshLayout = null;
    target.shadowProgress = null;
    target.flowControl = null;
    target.flowDetail = null;
    target.monthlyKnotDay = null;
    target.mOnlineStaDisplayer = null;
    target.tvFlowOutTip = null;
    target.topUpdateTime = null;
    target.topNoLimit = null;
    target.rlFlowCount = null;
    target.numberOne = null;
    target.numberTwo = null;
    target.numberThree = null;
    target.numberFour = null;
    target.numberFive = null;
    target.numberPoint = null;
    target.numberPointOne = null;
  }
}
