/*
 * Wires the forget-password screen's views to the activity. bind looks up each required view by
 * id, stores three of them in the target's fields, and gives the next button and the title-bar
 * back icon debounced click listeners that both call the target's single onClick. unbind clears
 * the three fields again.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

/**
 * ForgetPasswordActivity view binder
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The description strings passed to findRequiredView and castView only feed the error
     * ButterKnife raises when an id is missing from source or has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        /***********************************************************************
         * findViewById START
         **********************************************************************/
        /* find change_pass_1 */
        target.rlChangePassword1 = finder.castView(finder.findRequiredView(
                        source,
                        R.id.change_pass_1,
                        "field 'rlChangePassword1'"),
                R.id.change_pass_1,
                "field 'rlChangePassword1'");

        /* find change_pass_2 */
        target.rlChangePassword2 = finder.castView(finder.findRequiredView(
                        source,
                        R.id.change_pass_2,
                        "field 'rlChangePassword2'"),
                R.id.change_pass_2,
                "field 'rlChangePassword2'");

        /* find change_password_next_btn */
        View view = finder.findRequiredView(
                source,
                R.id.change_password_next_btn,
                "field 'forgetPasswordNextBtn' and method 'onClick'");
        // The view found once above is used both for the field and as the click source, so the
        // lookup is not repeated.
        target.forgetPasswordNextBtn = finder.castView(view,
                R.id.change_password_next_btn,
                "field 'forgetPasswordNextBtn'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid
        // taps on the next button do not start several submissions at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The back icon only gets a listener and no field, so unbind has nothing of its own to
        // clear for it.
        view = finder.findRequiredView(
                source,
                R.id.iv_titleBarView_left,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        /***********************************************************************
         * findViewById END
         **********************************************************************/
    }


    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the click listeners set in bind are not removed.
        target.rlChangePassword1 = null;
        target.rlChangePassword2 = null;
        target.forgetPasswordNextBtn = null;
    }
}
