/*
 * Connects ClassModeActivity's annotated view fields and click handler to the inflated layout, and
 * ButterKnife.bind calls it with the activity as target. bind looks up each id through the Finder
 * on the given source and casts it into the matching target field. It attaches debounced click
 * listeners that all pass into target.onClick, and unbind later sets the same fields back to null.
 * Each lookup is required, so the ids and field types must match the activity's layout.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.widget.ClassModeListView;

/**
 * The bound T lets this binder also serve subclasses of ClassModeActivity, because they inherit
 * its package-visible fields.
 */
public class ClassModeActivity$$ViewBinder<T extends ClassModeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is missing from source, so
        // a layout without any of these ids fails at bind time; the quoted text only names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.class_mode_listview, "field 'listView'");
        // castView casts to the declared field type, here ClassModeListView, and fails with the
        // same description if the view belongs to a different class.
        target.listView = finder.castView(view, R.id.class_mode_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.rl_class_mode, "field 'rlClassModeBanner'");
        target.rlClassModeBanner = finder.castView(view, R.id.rl_class_mode, "field 'rlClassModeBanner'");
        view = finder.findRequiredView(source, R.id.iv_banner_image, "field 'classModeBanner'");
        target.classModeBanner = finder.castView(view, R.id.iv_banner_image, "field 'classModeBanner'");
        view = finder.findRequiredView(source, R.id.rl_class_mode_run_layout, "field 'runLayout'");
        target.runLayout = finder.castView(view, R.id.rl_class_mode_run_layout, "field 'runLayout'");
        view = finder.findRequiredView(source, R.id.rl_class_anim_layout, "field 'animLayout'");
        target.animLayout = finder.castView(view, R.id.rl_class_anim_layout, "field 'animLayout'");
        view = finder.findRequiredView(source, R.id.tv_cm_status_content, "field 'statusContent'");
        target.statusContent = finder.castView(view, R.id.tv_cm_status_content, "field 'statusContent'");
        view = finder.findRequiredView(source, R.id.iv_cm_status_icon, "field 'statusIcon'");
        target.statusIcon = finder.castView(view, R.id.iv_cm_status_icon, "field 'statusIcon'");
        view = finder.findRequiredView(source, R.id.iv_cm_outer_ring_animation, "field 'ringAnimation'");
        target.ringAnimation = finder.castView(view, R.id.iv_cm_outer_ring_animation, "field 'ringAnimation'");
        // This single lookup serves both the bottomStatusView field and the onClick handler, which
        // is why its description names both.
        view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
        target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
        // DebouncingOnClickListener ignores further clicks until the re-enable it posts to the
        // main thread has run, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
        target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
        view = finder.findRequiredView(source, R.id.titleBar_classmode_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_classmode_top, "field 'titleBarView'");
        // The title bar's back icon, its right text and the add icon get no fields; they only
        // forward clicks, and onClick tells them apart by view id.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_class_mode_add_image, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the eleven fields that bind assigned, so the activity no longer
        // holds view references; the click listeners set in bind stay attached to the views.
        target.listView = null;
        target.rlClassModeBanner = null;
        target.classModeBanner = null;
        target.runLayout = null;
        target.animLayout = null;
        target.statusContent = null;
        target.statusIcon = null;
        target.ringAnimation = null;
        target.bottomStatusView = null;
        target.mOnlineStaDisplayer = null;
        target.titleBarView = null;
    }
}
