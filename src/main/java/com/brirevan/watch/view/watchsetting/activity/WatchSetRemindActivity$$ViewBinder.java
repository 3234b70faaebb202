/*
 * Wires the views of WatchSetRemindActivity's layout to its fields and routes their clicks. bind
 * looks up each view in source by id and casts it into the matching field. For the four switches
 * it also installs a DebouncingOnClickListener that casts the clicked view to SwitchButton and
 * calls target.onClickedView. unbind clears those fields, and bind must run before the activity
 * reads any of them.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class WatchSetRemindActivity$$ViewBinder<T extends WatchSetRemindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is missing from the layout, so
        // binding stops instead of leaving a null field for later code to trip on.
        view = finder.findRequiredView(source, R.id.sb_call_income_sound, "field 'mSbCallIncomeSound' and method 'onClickedView'");
        target.mSbCallIncomeSound = finder.castView(view, R.id.sb_call_income_sound, "field 'mSbCallIncomeSound'");
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // fast double tap reaches onClickedView only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is a SwitchButton, the parameter type of
                // onClickedView, and names the handler and argument position if it is not; all
                // four switches share this one handler, which tells them apart by id.
                target.onClickedView(finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.sb_call_income_shake, "field 'mSbCallIncomeShake' and method 'onClickedView'");
        target.mSbCallIncomeShake = finder.castView(view, R.id.sb_call_income_shake, "field 'mSbCallIncomeShake'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedView(finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.sb_message_sound, "field 'mSbMessageSound' and method 'onClickedView'");
        target.mSbMessageSound = finder.castView(view, R.id.sb_message_sound, "field 'mSbMessageSound'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedView(finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.sb_message_shake, "field 'mSbMessageShake' and method 'onClickedView'");
        target.mSbMessageShake = finder.castView(view, R.id.sb_message_shake, "field 'mSbMessageShake'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedView(finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0));
            }
        });
        // The status view gets no click listener; it is only bound so the activity can hand it to
        // its online status controller.
        view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
        target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    }

    @Override
    public void unbind(T target) {
        target.mSbCallIncomeSound = null;
        target.mSbCallIncomeShake = null;
        target.mSbMessageSound = null;
        target.mSbMessageShake = null;
        target.mOnlineStaDisplayer = null;
    }
}
