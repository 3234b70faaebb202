/*
 * Wires the baby name and head screen's views and click handlers for BabyNameHeadActivity. bind
 * looks up each view by id, casting two of them into the activity's headImageView and tvBabyName
 * fields. It gives three clickable views a DebouncingOnClickListener that forwards to
 * target.onClick, which tells them apart by view id. bind must run after the layout is set, since
 * every lookup is a required one. unbind only clears the two fields.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;

public class BabyNameHeadActivity$$ViewBinder<T extends BabyNameHeadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.headImageView = finder.castView(finder.findRequiredView(source, R.id.baby_info_basic_head, "field 'headImageView'"), R.id.baby_info_basic_head, "field 'headImageView'");
        target.tvBabyName = finder.castView(finder.findRequiredView(source, R.id.tv_baby_name, "field 'tvBabyName'"), R.id.tv_baby_name, "field 'tvBabyName'");
        View view;
        // Each of these three ids must exist in the layout, and all three share the activity's
        // single onClick method.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_baby_head_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_baby_name, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners attached in bind stay on their views; only the field references are
        // released here.
        target.headImageView = null;
        target.tvBabyName = null;
    }
}
