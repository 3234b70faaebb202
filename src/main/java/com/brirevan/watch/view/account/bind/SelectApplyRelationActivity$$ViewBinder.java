/*
 * Connects SelectApplyRelationActivity to its views by resource id. bind looks up the relation
 * grid and the title bar and stores them in the target's fields. It also gives the title bar's
 * left icon and right text click listeners that both call target.onClick. unbind clears only the
 * two view fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class SelectApplyRelationActivity$$ViewBinder<T extends SelectApplyRelationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The required lookup fails when the id is missing from the inflated layout, and the
        // quoted text names the field in that failure message.
        view = finder.findRequiredView(source, R.id.bind_relation_select_gv, "field 'bindRelationSelectGv'");
        target.bindRelationSelectGv = finder.castView(view, R.id.bind_relation_select_gv, "field 'bindRelationSelectGv'");
        view = finder.findRequiredView(source, R.id.titleBar_bindRelation_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_bindRelation_top, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        // DebouncingOnClickListener drops a click that comes right after another one, so a double
        // tap on the right button cannot start two bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay on the views; only the field references are released.
        target.bindRelationSelectGv = null;
        target.titleBarView = null;
    }
}
