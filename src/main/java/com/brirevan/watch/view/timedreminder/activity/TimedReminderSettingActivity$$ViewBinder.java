/*
 * Wires the views of the reminder setting screen into the fields of a
 * TimedReminderSettingActivity. bind looks up each view in the given source by resource id and
 * stores it in the matching field, and unbind sets the same fifteen fields back to null. The
 * activity calls ButterKnife.bind(this) right after setContentView, so every id here must exist in
 * that layout. The quoted field names only describe the field when a lookup or cast fails.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * Generic over T so the same binder serves the activity and any subclass; it writes the activity's
 * package-visible fields directly, which needs the same package.
 */
public class TimedReminderSettingActivity$$ViewBinder<T extends TimedReminderSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is absent, so a layout that drops any
    // of these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.titlebar_remindsetting_top, "field 'titleBarView'");
    // castView converts the found View to the field's declared type, TitleBarView here, and
    // reports the field name if the view is of another type.
    target.titleBarView = finder.castView(view, R.id.titlebar_remindsetting_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.ll_setting_subject, "field 'llSubject'");
    target.llSubject = finder.castView(view, R.id.ll_setting_subject, "field 'llSubject'");
    view = finder.findRequiredView(source, R.id.tv_subject_name, "field 'tvSubjectName'");
    target.tvSubjectName = finder.castView(view, R.id.tv_subject_name, "field 'tvSubjectName'");
    view = finder.findRequiredView(source, R.id.ll_setting_time, "field 'llTime'");
    target.llTime = finder.castView(view, R.id.ll_setting_time, "field 'llTime'");
    view = finder.findRequiredView(source, R.id.tv_subject_time, "field 'tvSubjectTime'");
    target.tvSubjectTime = finder.castView(view, R.id.tv_subject_time, "field 'tvSubjectTime'");
    view = finder.findRequiredView(source, R.id.ll_setting_repeat, "field 'llRepeat'");
    target.llRepeat = finder.castView(view, R.id.ll_setting_repeat, "field 'llRepeat'");
    view = finder.findRequiredView(source, R.id.tv_subject_repeat, "field 'tvSubjectRepeat'");
    target.tvSubjectRepeat = finder.castView(view, R.id.tv_subject_repeat, "field 'tvSubjectRepeat'");
    view = finder.findRequiredView(source, R.id.sb_status, "field 'sbStatus'");
    target.sbStatus = finder.castView(view, R.id.sb_status, "field 'sbStatus'");
    view = finder.findRequiredView(source, R.id.v_last_divider, "field 'lastDivider'");
    // lastDivider is declared as a plain View, so the found view is assigned without a cast;
    // viewReminderType below is handled the same way.
    target.lastDivider = view;
    view = finder.findRequiredView(source, R.id.rl_setting_voice_report, "field 'rlSettingVoice'");
    target.rlSettingVoice = finder.castView(view, R.id.rl_setting_voice_report, "field 'rlSettingVoice'");
    view = finder.findRequiredView(source, R.id.sb_voice_status, "field 'sbVoiceStatus'");
    target.sbVoiceStatus = finder.castView(view, R.id.sb_voice_status, "field 'sbVoiceStatus'");
    view = finder.findRequiredView(source, R.id.view_reminder_type, "field 'viewReminderType'");
    target.viewReminderType = view;
    view = finder.findRequiredView(source, R.id.ll_reminder_type, "field 'llReminderType'");
    target.llReminderType = finder.castView(view, R.id.ll_reminder_type, "field 'llReminderType'");
    view = finder.findRequiredView(source, R.id.tv_reminder_type, "field 'tvReminderType'");
    target.tvReminderType = finder.castView(view, R.id.tv_reminder_type, "field 'tvReminderType'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottomBtn'");
    target.tvBottomBtn = finder.castView(view, R.id.tv_bottom, "field 'tvBottomBtn'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every one of these fields is null, so nothing may touch them once the views are
    // released.
    target.titleBarView = null;
    target.llSubject = null;
    target.tvSubjectName = null;
    target.llTime = null;
    target.tvSubjectTime = null;
    target.llRepeat = null;
    target.tvSubjectRepeat = null;
    target.sbStatus = null;
    target.lastDivider = null;
    target.rlSettingVoice = null;
    target.sbVoiceStatus = null;
    target.viewReminderType = null;
    target.llReminderType = null;
    target.tvReminderType = null;
    target.tvBottomBtn = null;
  }
}
