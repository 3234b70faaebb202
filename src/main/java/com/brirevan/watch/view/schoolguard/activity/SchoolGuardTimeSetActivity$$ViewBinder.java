/*
 * Connects SchoolGuardTimeSetActivity to its layout through ButterKnife. bind looks up each view
 * by resource id, casts it into the matching package-private field on the activity, and attaches
 * debounced click listeners that all forward to the activity's single onClick method. The activity
 * calls ButterKnife.bind after setContentView, so the layout must already contain every id listed
 * here. unbind clears the view fields so they no longer point at views, but it leaves the click
 * listeners in place.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type bound lets the same binder serve SchoolGuardTimeSetActivity or a subclass, since it
 * only touches fields and the onClick method declared on that activity.
 */
public class SchoolGuardTimeSetActivity$$ViewBinder<T extends SchoolGuardTimeSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required lookup. If an id is missing from the source hierarchy, the finder
   * fails and quotes the description naming the field or method, so a layout change that drops one
   * of these ids breaks the screen at bind time rather than later. The single local view is reused
   * for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cast in the next step uses the declared type of the target field, so the layout element
    // must be that type or a subclass of it, for example a TextView for homeTimeText.
    view = finder.findRequiredView(source, R.id.tv_sg_home_time, "field 'homeTimeText'");
    target.homeTimeText = finder.castView(view, R.id.tv_sg_home_time, "field 'homeTimeText'");
    view = finder.findRequiredView(source, R.id.tv_sg_repeat, "field 'repeatText'");
    target.repeatText = finder.castView(view, R.id.tv_sg_repeat, "field 'repeatText'");
    view = finder.findRequiredView(source, R.id.tv_sg_morning_begin, "field 'morningBeginText'");
    target.morningBeginText = finder.castView(view, R.id.tv_sg_morning_begin, "field 'morningBeginText'");
    view = finder.findRequiredView(source, R.id.tv_sg_morning_end, "field 'morningEndText'");
    target.morningEndText = finder.castView(view, R.id.tv_sg_morning_end, "field 'morningEndText'");
    view = finder.findRequiredView(source, R.id.tv_sg_afternoon_begin, "field 'afterBeginText'");
    target.afterBeginText = finder.castView(view, R.id.tv_sg_afternoon_begin, "field 'afterBeginText'");
    view = finder.findRequiredView(source, R.id.tv_sg_afternoon_end, "field 'afterEndText'");
    target.afterEndText = finder.castView(view, R.id.tv_sg_afternoon_end, "field 'afterEndText'");
    view = finder.findRequiredView(source, R.id.tv_sg_morning_notice, "field 'tvMorningNotice'");
    target.tvMorningNotice = finder.castView(view, R.id.tv_sg_morning_notice, "field 'tvMorningNotice'");
    view = finder.findRequiredView(source, R.id.tv_sg_afternoon_notice, "field 'tvAfternoonNotice'");
    target.tvAfternoonNotice = finder.castView(view, R.id.tv_sg_afternoon_notice, "field 'tvAfternoonNotice'");
    view = finder.findRequiredView(source, R.id.sg_legal_holiday_switch, "field 'legalHolidaySwitch'");
    target.legalHolidaySwitch = finder.castView(view, R.id.sg_legal_holiday_switch, "field 'legalHolidaySwitch'");
    view = finder.findRequiredView(source, R.id.rl_sg_legal_holiday, "field 'rlLegalHoliday'");
    target.rlLegalHoliday = finder.castView(view, R.id.rl_sg_legal_holiday, "field 'rlLegalHoliday'");
    view = finder.findRequiredView(source, R.id.rl_divier_line, "field 'rlDivierLine'");
    target.rlDivierLine = finder.castView(view, R.id.rl_divier_line, "field 'rlDivierLine'");
    view = finder.findRequiredView(source, R.id.tv_tip_morning, "field 'tvTipMorning'");
    target.tvTipMorning = finder.castView(view, R.id.tv_tip_morning, "field 'tvTipMorning'");
    view = finder.findRequiredView(source, R.id.tv_go_school_time, "field 'tvGoSchoolTime'");
    target.tvGoSchoolTime = finder.castView(view, R.id.tv_go_school_time, "field 'tvGoSchoolTime'");
    view = finder.findRequiredView(source, R.id.tv_leave_school_time, "field 'tvLeaveSchoolTime'");
    target.tvLeaveSchoolTime = finder.castView(view, R.id.tv_leave_school_time, "field 'tvLeaveSchoolTime'");
    view = finder.findRequiredView(source, R.id.tv_schoolguard_time_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_schoolguard_time_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.rl_sg_afternoon_notice, "field 'rlSgAfternoonNotice'");
    target.rlSgAfternoonNotice = finder.castView(view, R.id.rl_sg_afternoon_notice, "field 'rlSgAfternoonNotice'");
    view = finder.findRequiredView(source, R.id.ll_support_after, "field 'llSpportAfter'");
    target.llSpportAfter = finder.castView(view, R.id.ll_support_after, "field 'llSpportAfter'");
    // The nine clickable ids share one pattern. A DebouncingOnClickListener swallows a rapid
    // repeat click and then calls target.onClick with the clicked view, where a switch on the id
    // chooses the action. The title bar's left text and left icon both lead to the same back
    // handling.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_morning_begin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_morning_end, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_afternoon_begin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_afternoon_end, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_home_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_repeat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the seventeen fields assigned in bind, in the same order. Nothing here touches
   * the listeners or the activity's own time and week state.
   */
  @Override public void unbind(T target) {
    target.homeTimeText = null;
    target.repeatText = null;
    target.morningBeginText = null;
    target.morningEndText = null;
    target.afterBeginText = null;
    target.afterEndText = null;
    target.tvMorningNotice = null;
    target.tvAfternoonNotice = null;
    target.legalHolidaySwitch = null;
    target.rlLegalHoliday = null;
    target.rlDivierLine = null;
    target.tvTipMorning = null;
    target.tvGoSchoolTime = null;
    target.tvLeaveSchoolTime = null;
    target.tvTip = null;
    target.rlSgAfternoonNotice = null;
    target.llSpportAfter = null;
  }
}
