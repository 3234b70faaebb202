/*
 * Connects CommonTitleActivity's annotated fields and its left title-bar click handler to views in
 * the inflated layout. bind must run after the layout is set because every lookup is required, and
 * unbind clears only the three fields.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;

public class CommonTitleActivity$$ViewBinder<T extends com.brirevan.watch.view.classmode.CommonTitleActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so each of
        // these ids must exist in the view tree passed as source.
        view = finder.findRequiredView(source, R.id.et_class_mode_title, "field 'editText'");
        target.editText = (BaseEditText) finder.castView(view, R.id.et_class_mode_title,
                "field 'editText'");
        view = finder.findRequiredView(source, R.id.class_mode_title_content,
                "field 'titleBarView'");
        target.titleBarView = (TitleBarView) finder.castView(view, R.id.class_mode_title_content,
                "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.ft_text_counter,
                "field 'mTextCounterLabel'");
        target.mTextCounterLabel = (FooterItem) finder.castView(view, R.id.ft_text_counter,
                "field 'mTextCounterLabel'");
        view = finder.findRequiredView(source, R.id.tv_titleBarView_left,
                "method 'onClick'");
        // The debouncing listener suppresses rapid repeat clicks, so a burst of taps on the back
        // button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listener set in bind is left in place here; only the field references are
        // dropped.
        target.editText = null;
        target.titleBarView = null;
        target.mTextCounterLabel = null;
    }
}
