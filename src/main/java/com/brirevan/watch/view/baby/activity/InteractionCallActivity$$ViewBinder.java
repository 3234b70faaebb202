/*
 * ButterKnife view binder that fills five InteractionCallActivity fields: the switch container,
 * the switch label, the bottom status view, the title bar and the online status view. It routes
 * clicks on the first three and on the title bar's left icon to the activity's single onClick,
 * which branches on view id. unbind nulls the five fields but leaves the listeners in place.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;

public class InteractionCallActivity$$ViewBinder<T extends InteractionCallActivity>
    implements ButterKnife.ViewBinder<T>
{

    public InteractionCallActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T interactioncallactivity, Object obj)
    {
        // One lookup serves both the field and the click listener, and the description names both
        // for the error that findRequiredView raises when the id is missing.
        View view = (View)finder.findRequiredView(obj, R.id.rl_interaction_call_switch_btn, "field 'rlSwitchButton' and method 'onClick'");
        interactioncallactivity.rlSwitchButton = (RelativeLayout)finder.castView(view, R.id.rl_interaction_call_switch_btn, "field 'rlSwitchButton'");
        // Debouncing collapses rapid taps, so a burst reaches onClick once and onClick starts one
        // switch request.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                interactioncallactivity.onClick(view1);
            }

        });
        // The label inside the container is bound separately and gets its own listener; onClick
        // treats both ids the same way.
        view = (View)finder.findRequiredView(obj, R.id.interaction_call_switch_btn, "field 'switchButton' and method 'onClick'");
        interactioncallactivity.switchButton = (TextView)finder.castView(view, R.id.interaction_call_switch_btn, "field 'switchButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                interactioncallactivity.onClick(view1);
            }

        });
        // The bottom status view is bound as a field and is also clickable; onClick hides its
        // animation.
        view = (View)finder.findRequiredView(obj, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
        interactioncallactivity.bottomStatusView = (BottomStatusView)finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                interactioncallactivity.onClick(view1);
            }

        });
        // The title bar is bound as a field only; its left icon is looked up separately for the
        // back click.
        interactioncallactivity.titleBarView = (TitleBarView)finder.castView((View)finder.findRequiredView(obj, R.id.titleBar_interactionCall_top, "field 'titleBarView'"), R.id.titleBar_interactionCall_top, "field 'titleBarView'");
        // The online status view gets no listener. The activity hands it to OnlineStaController,
        // which drives its display.
        interactioncallactivity.mOnlineStaDisplayer = (NetStaView)finder.castView((View)finder.findRequiredView(obj, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
        ((View)finder.findRequiredView(obj, R.id.iv_titleBarView_left, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                interactioncallactivity.onClick(view1);
            }

        });
    }

    @Override
    public void unbind(T interactioncallactivity)
    {
        // Every field assigned in bind is cleared here, in the same order.
        interactioncallactivity.rlSwitchButton = null;
        interactioncallactivity.switchButton = null;
        interactioncallactivity.bottomStatusView = null;
        interactioncallactivity.titleBarView = null;
        interactioncallactivity.mOnlineStaDisplayer = null;
    }
}
