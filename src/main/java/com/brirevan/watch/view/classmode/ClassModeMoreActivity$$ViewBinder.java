/*
 * Connects ClassModeMoreActivity's nine view fields to views found by resource id in the source,
 * and attaches debounced click handlers that forward to the activity's onClick. bind must run
 * before the activity uses any of these fields. unbind clears the same nine fields.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ClassModeMoreActivity$$ViewBinder<T extends ClassModeMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView looks up the view, and castView converts it
        // to the field's declared type. The quoted description names the field in the finder's
        // error message if the view is missing.
        view = finder.findRequiredView(source, R.id.rl_legal_status, "field \'rlLegalStatus\'");
        target.rlLegalStatus = finder.castView(view, R.id.rl_legal_status, "field \'rlLegalStatus\'");
        view = finder.findRequiredView(source, R.id.tv_legal_notice, "field \'tvLegalNotice\'");
        target.tvLegalNotice = finder.castView(view, R.id.tv_legal_notice, "field \'tvLegalNotice\'");
        view = finder.findRequiredView(source, R.id.rl_call_status, "field \'rlCallStatus\'");
        target.rlCallStatus = finder.castView(view, R.id.rl_call_status, "field \'rlCallStatus\'");
        view = finder.findRequiredView(source, R.id.tv_call_notice, "field \'tvCallNotice\'");
        target.tvCallNotice = finder.castView(view, R.id.tv_call_notice, "field \'tvCallNotice\'");
        view = finder.findRequiredView(source, R.id.legal_holiday_switch, "field \'legalHolidaySwitch\'");
        target.legalHolidaySwitch = finder.castView(view, R.id.legal_holiday_switch, "field \'legalHolidaySwitch\'");
        view = finder.findRequiredView(source, R.id.call_switch, "field \'disableCallSwitch\'");
        target.disableCallSwitch = finder.castView(view, R.id.call_switch, "field \'disableCallSwitch\'");
        // This single view both fills bottomStatusView and receives a click handler, so its
        // description names the field and the method together.
        view = finder.findRequiredView(source, R.id.rl_normal_hint, "field \'bottomStatusView\' and method \'onClick\'");
        target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field \'bottomStatusView\'");
        // DebouncingOnClickListener passes clicks through doClick, which hands the view to
        // target.onClick; the activity's switch on the view id decides what happens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field \'mOnlineStaDisplayer\'");
        target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field \'mOnlineStaDisplayer\'");
        view = finder.findRequiredView(source, R.id.normal_hint_iv, "field \'rlHintIv\'");
        target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field \'rlHintIv\'");
        // The title-bar left button has no field, only a click handler, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are reset here; the click listeners set in bind stay attached to their
        // views.
        target.rlLegalStatus = null;
        target.tvLegalNotice = null;
        target.rlCallStatus = null;
        target.tvCallNotice = null;
        target.legalHolidaySwitch = null;
        target.disableCallSwitch = null;
        target.bottomStatusView = null;
        target.mOnlineStaDisplayer = null;
        target.rlHintIv = null;
    }
}
