/*
 * Wires the watch settings screen's layout views into the activity's fields and routes clicks on
 * six rows to its onViewClicked method. bind looks up each id in the source through the Finder and
 * casts the view into the matching target field. Each clickable row gets a
 * DebouncingOnClickListener that passes the clicked view on, so onViewClicked must tell the rows
 * apart by view id. unbind nulls the eleven fields that bind set. bind has to run before the
 * activity reads any of these fields, and after unbind every one of them is null again.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

// Generated code from Butter Knife. Do not modify!
public class WatchSettingActivity$$ViewBinder<T extends com.brirevan.watch.view.watchsetting.activity.WatchSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted string names the field or method that needed the view; Butter Knife puts it in the
   * error it raises when a required id is absent from the source layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_watch_setting_light_time, "field 'tvWatchSettingLightTime'");
    target.tvWatchSettingLightTime = finder.castView(view, R.id.tv_watch_setting_light_time, "field 'tvWatchSettingLightTime'");
    view = finder.findRequiredView(source, R.id.tv_watch_setting_time_spect, "field 'tvWatchSettingTimeSpect'");
    target.tvWatchSettingTimeSpect = finder.castView(view, R.id.tv_watch_setting_time_spect, "field 'tvWatchSettingTimeSpect'");
    view = finder.findRequiredView(source, R.id.ll_watch_setting_time_spec, "field 'llWatchSettingTimeSpec' and method 'onViewClicked'");
    target.llWatchSettingTimeSpec = finder.castView(view, R.id.ll_watch_setting_time_spec, "field 'llWatchSettingTimeSpec'");
    // The debouncing listener ignores a second tap that lands before the first has been handled,
    // so a quick double tap cannot open the same sub-screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The online-status view is only stored here; the activity registers it with
    // OnlineStaController itself, in initOnlineStatus.
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    // The bottom status bar is both kept in a field and made clickable, and a click on it hides
    // its animation.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onViewClicked'");
    target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_watch_setting_language, "field 'llWatchSettingLanguage' and method 'onViewClicked'");
    target.llWatchSettingLanguage = finder.castView(view, R.id.ll_watch_setting_language, "field 'llWatchSettingLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_watch_setting_language, "field 'tvWatchLanguage'");
    target.tvWatchLanguage = finder.castView(view, R.id.tv_watch_setting_language, "field 'tvWatchLanguage'");
    view = finder.findRequiredView(source, R.id.ll_watch_time_zone_content, "field 'llWatchTimeZoneContent'");
    target.llWatchTimeZoneContent = finder.castView(view, R.id.ll_watch_time_zone_content, "field 'llWatchTimeZoneContent'");
    view = finder.findRequiredView(source, R.id.sb_time_zone, "field 'sbTimeZone'");
    target.sbTimeZone = finder.castView(view, R.id.sb_time_zone, "field 'sbTimeZone'");
    view = finder.findRequiredView(source, R.id.ll_watch_setting_timezone, "field 'llWatchSettingTimezone' and method 'onViewClicked'");
    target.llWatchSettingTimezone = finder.castView(view, R.id.ll_watch_setting_timezone, "field 'llWatchSettingTimezone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The time-zone text view gets no listener of its own, because clicks are taken by its
    // enclosing timezone row.
    view = finder.findRequiredView(source, R.id.tv_watch_setting_timezone, "field 'zoneView'");
    target.zoneView = finder.castView(view, R.id.tv_watch_setting_timezone, "field 'zoneView'");
    // The light-time row and the sound/vibration row below only need click handling, so their
    // views are not kept in fields and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_watch_setting_light_time, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_watch_setting_sound_shake, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing the references lets the views be collected after unbind; fields are nulled in the
   * same order bind assigned them.
   */
  @Override public void unbind(T target) {
    target.tvWatchSettingLightTime = null;
    target.tvWatchSettingTimeSpect = null;
    target.llWatchSettingTimeSpec = null;
    target.mOnlineStaDisplayer = null;
    target.bottomStatusView = null;
    target.llWatchSettingLanguage = null;
    target.tvWatchLanguage = null;
    target.llWatchTimeZoneContent = null;
    target.sbTimeZone = null;
    target.llWatchSettingTimezone = null;
    target.zoneView = null;
  }
}
