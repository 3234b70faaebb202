/*
 * Connects HolidayGuardSettingActivity's layout to its fields. bind looks up each id in the
 * source, casts it to the field's widget type and stores it. On eight clickable views it also
 * installs a listener that forwards the click to the activity's single onClick, which switches on
 * the view id. unbind sets the thirteen view fields back to null, so the activity no longer refers
 * to its views once unbound.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class HolidayGuardSettingActivity$$ViewBinder<T extends HolidayGuardSettingActivity> implements ButterKnife.ViewBinder<T>{

    /**
     * Every lookup is required: an id missing from the layout makes the finder fail with the
     * quoted field or method description, so layout ids and field names must change together. The
     * local view variable is reused for each view that gets both a field and a listener.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        //titlebar_guard_setting_top
        target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_guard_setting_top, "field 'titleBarView'"), R.id.titlebar_guard_setting_top, "field 'titleBarView'");
        //rl_holiday_guard_theme
        View view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_theme, "field 'hgTheme' and method 'onClick'");
        target.hgTheme = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_theme, "field 'hgTheme'");
        // DebouncingOnClickListener filters repeated clicks, and the activity's onClick then
        // applies its own 500 ms check on top of that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener calls the same onClick, which tells the views apart by id, so an
                // id that has no case in that switch is simply ignored.
                target.onClick(view);
            }
        });
        //rl_holiday_guard_begintime
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_begintime, "field 'hgBeginTime' and method 'onClick'");
        target.hgBeginTime = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_begintime, "field 'hgBeginTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //tv_begin_time
        target.txtBeginTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_begin_time, "field 'txtBeginTime'"), R.id.tv_begin_time, "field 'txtBeginTime'");
        //rl_holiday_guard_endtime
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_endtime, "field 'hgEndTime' and method 'onClick'");
        target.hgEndTime = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_endtime, "field 'hgEndTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //tv_end_time
        target.txtEndTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time, "field 'txtEndTime'"), R.id.tv_end_time, "field 'txtEndTime'");
        //rl_setting_week
        view = (View) finder.findRequiredView(source, R.id.rl_setting_week, "field 'hgWeek' and method 'onClick'");
        target.hgWeek = (RelativeLayout) finder.castView(view, R.id.rl_setting_week, "field 'hgWeek'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //rl_holiday_guard_wifi
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_wifi, "field 'hgWifi' and method 'onClick'");
        target.hgWifi = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_wifi, "field 'hgWifi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //tv_homewifi
        target.hgWifiName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_homewifi, "field 'hgWifiName'"), R.id.tv_homewifi, "field 'hgWifiName'");
        //tv_hg_week
        target.txtWeek = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hg_week, "field 'txtWeek'"), R.id.tv_hg_week, "field 'txtWeek'");
        //tv_setting_notice_hint
        target.hgNoticeHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_setting_notice_hint, "field 'hgNoticeHint'"), R.id.tv_setting_notice_hint, "field 'hgNoticeHint'");
        //tv_setting_theme
        target.settingTheme = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_setting_theme, "field 'settingTheme'"), R.id.tv_setting_theme, "field 'settingTheme'");
        //tv_hg_save
        view = (View) finder.findRequiredView(source, R.id.tv_hg_save, "field 'saveTxt' and method 'onClick'");
        target.saveTxt = (TextView) finder.castView(view, R.id.tv_hg_save, "field 'saveTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //tv_titleBarView_left
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //tv_titleBarView_right
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the field references are cleared here; the listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.titleBarView = null;
        target.hgTheme = null;
        target.hgBeginTime = null;
        target.txtBeginTime = null;
        target.hgEndTime = null;
        target.txtEndTime = null;
        target.hgWeek = null;
        target.hgWifi = null;
        target.hgWifiName = null;
        target.txtWeek = null;
        target.hgNoticeHint = null;
        target.settingTheme = null;
        target.saveTxt = null;
    }
}
