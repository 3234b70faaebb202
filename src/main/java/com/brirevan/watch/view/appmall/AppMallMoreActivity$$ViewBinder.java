/*
 * Attaches the views of AppMallMoreActivity to its fields by id and routes two clickable views to
 * its onClick, then releases those fields again. bind looks each view up in source, casts it to
 * the field's type and assigns it; unbind clears the same fields. The description strings name the
 * field or method, so ButterKnife can say which binding is at fault if a required view is absent.
 */
package com.brirevan.watch.view.appmall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class AppMallMoreActivity$$ViewBinder<T extends com.brirevan.watch.view.appmall
        .AppMallMoreActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Fills every bound field of target from source, so it must run after the layout with these
     * ids is in place and before the activity reads any of these fields.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source,
                R.id.titleBar_app_mall_more, "field 'titleBarView'"),
                R.id.titleBar_app_mall_more, "field 'titleBarView'");

        target.autoUpdateSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source,
                R.id.sb_wifi_auto_update, "field 'autoUpdateSwitch'"),
                R.id.sb_wifi_auto_update, "field 'autoUpdateSwitch'");

        target.ivDownChannel = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.iv_allow_flow_switch, "field 'ivDownChannel'"),
                R.id.iv_allow_flow_switch, "field 'ivDownChannel'");

        target.rlAllowFlow =
                (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_allow_flow,
                        "field 'rlAllowFlow'"), R.id.rl_allow_flow, "field 'rlAllowFlow'");

        // One lookup serves both the rlAllowFlowIcon field and its click listener, which is why
        // the description names both the field and the onClick method.
        View view = (View) finder.findRequiredView(source, R.id.rl_allow_flow_icon,
                "field 'rlAllowFlowIcon' and method 'onClick'");

        target.rlAllowFlowIcon =
                (RelativeLayout) finder.castView(view, R.id.rl_allow_flow_icon, "field 'rlAllowFlowIcon'");
        // The debouncing listener filters clicks that come in quick succession before passing the
        // view to doClick, which forwards it to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.rlAllowWatch =
                (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_allow_watch,
                        "field 'rlAllowWatch'"), R.id.rl_allow_watch, "field 'rlAllowWatch'");

        target.watchUpdateSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source,
                R.id.sb_watch_allow_update, "field 'watchUpdateSwitch'"),
                R.id.sb_watch_allow_update, "field 'watchUpdateSwitch'");
        // The title bar's back icon is not stored in a field; only its click is wired, and onClick
        // tells it apart by its id.
        view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left,
                "method 'onClick'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the same seven fields that bind set; the click listeners set in bind are not removed
     * here.
     */
    @Override
    public void unbind(T target) {
        target.titleBarView = null;
        target.autoUpdateSwitch = null;
        target.ivDownChannel = null;
        target.rlAllowFlow = null;
        target.rlAllowFlowIcon = null;
        target.rlAllowWatch = null;
        target.watchUpdateSwitch = null;
    }
}
