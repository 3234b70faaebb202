/*
 * Wires the lost-mode screen's layout to its activity: bind looks up each required view by id,
 * casts it to the field's type and stores it on the target, and attaches click forwarding on five
 * views. Three of those clickable views also fill a field; the back arrow and the see-more row are
 * looked up only to take a listener. unbind must come after bind and clears every stored view
 * reference. Field names, ids and view types here must match the activity's annotations and the
 * layout.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;

/**
 * T is bounded by LostManageActivity so that the package-visible fields and the public onClick of
 * the activity can be set and called directly.
 */
public class LostManageActivity$$ViewBinder<T extends LostManageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is missing from the
        // inflated layout, and castView fails if the view is not of the field's type, so a layout
        // change that renames or retypes a view breaks here at bind time.
        target.openingImg = (SimpleDraweeView)finder.castView((View)finder.findRequiredView(source, R.id.img_lost_opening_remind, "field \'openingImg\'"), R.id.img_lost_opening_remind, "field \'openingImg\'");
        target.imgCenter = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.img_center, "field \'imgCenter\'"), R.id.img_center, "field \'imgCenter\'");
        target.imgWatch = (SimpleDraweeView)finder.castView((View)finder.findRequiredView(source, R.id.img_watch, "field \'imgWatch\'"), R.id.img_watch, "field \'imgWatch\'");
        // A single lookup serves both the field and the click listener, which is why the
        // description names the field and the method together.
        View view = (View)finder.findRequiredView(source, R.id.rl_normal_hint, "field \'bottomStatusView\' and method \'onClick\'");
        target.bottomStatusView = (BottomStatusView)finder.castView(view, R.id.rl_normal_hint, "field \'bottomStatusView\'");
        // The debouncing listener suppresses rapid repeat clicks before forwarding to
        // target.onClick, which tells the views apart by id; target is final so the anonymous
        // class can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlLostBg = (BannerView)finder.castView((View)finder.findRequiredView(source, R.id.rl_lost_bg, "field \'rlLostBg\'"), R.id.rl_lost_bg, "field \'rlLostBg\'");
        target.rlLostOpeningBg = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_lost_opening_bg, "field \'rlLostOpeningBg\'"), R.id.rl_lost_opening_bg, "field \'rlLostOpeningBg\'");
        target.mScrollView = (ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.scrollView, "field \'mScrollView\'"), R.id.scrollView, "field \'mScrollView\'");
        target.lostWatchOpeningHint = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.lost_watch_opening_hint, "field \'lostWatchOpeningHint\'"), R.id.lost_watch_opening_hint, "field \'lostWatchOpeningHint\'");
        View view1 = (View)finder.findRequiredView(source, R.id.rl_lost_operation, "field \'rlLostOperation\' and method \'onClick\'");
        target.rlLostOperation = (RelativeLayout)finder.castView(view1, R.id.rl_lost_operation, "field \'rlLostOperation\'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = (View)finder.findRequiredView(source, R.id.txt_lost_operation, "field \'txtLostOperation\' and method \'onClick\'");
        target.txtLostOperation = (TextView)finder.castView(view2, R.id.txt_lost_operation, "field \'txtLostOperation\'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mOnlineStaDisplayer = (NetStaView)finder.castView((View)finder.findRequiredView(source, R.id.osv_watch_app_state, "field \'mOnlineStaDisplayer\'"), R.id.osv_watch_app_state, "field \'mOnlineStaDisplayer\'");
        target.rlLostLock = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_lost_lock, "field \'rlLostLock\'"), R.id.rl_lost_lock, "field \'rlLostLock\'");
        target.rlLostSafe = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_lost_safe, "field \'rlLostSafe\'"), R.id.rl_lost_safe, "field \'rlLostSafe\'");
        target.rlLostRing = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_lost_ring, "field \'rlLostRing\'"), R.id.rl_lost_ring, "field \'rlLostRing\'");
        target.tvLostOpeningHint = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_lost_opening_hint, "field \'tvLostOpeningHint\'"), R.id.txt_lost_opening_hint, "field \'tvLostOpeningHint\'");
        // The three divider lines are kept as plain View, so no cast is needed.
        target.line1 = (View)finder.findRequiredView(source, R.id.line1, "field \'line1\'");
        target.line2 = (View)finder.findRequiredView(source, R.id.line2, "field \'line2\'");
        target.line3 = (View)finder.findRequiredView(source, R.id.line3, "field \'line3\'");
        ((View)finder.findRequiredView(source, R.id.iv_titleBarView_left, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            // This listener and the see-more one below are attached without storing the view, so
            // unbind has nothing to clear for them.
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.ll_lost_see_more, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the 18 fields set in bind so the activity no longer holds its views; the click
     * listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.openingImg = null;
        target.imgCenter = null;
        target.imgWatch = null;
        target.bottomStatusView = null;
        target.rlLostBg = null;
        target.rlLostOpeningBg = null;
        target.mScrollView = null;
        target.lostWatchOpeningHint = null;
        target.rlLostOperation = null;
        target.txtLostOperation = null;
        target.mOnlineStaDisplayer = null;
        target.rlLostLock = null;
        target.rlLostSafe = null;
        target.rlLostRing = null;
        target.tvLostOpeningHint = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
    }
}
