/*
 * Connects the activity's view fields and its click handling to the inflated layout. bind looks up
 * each view by id in the source and casts it, failing with the quoted field or method name if a
 * view is missing or has the wrong type. It stores each view in the matching field of the target.
 * Five views get click listeners that all forward to target.onClick, and two of those have no
 * field. unbind undoes only the field assignments.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.seekbarview.GradientSeekBar;

public class GuardAddressEditActivity$$ViewBinder<T extends GuardAddressEditActivity> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The map container is only looked up and stored; the activity hands it to the map client,
        // which draws into it.
        target.mapView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_address_edit_mapview, "field 'mapView'"), R.id.rl_address_edit_mapview, "field 'mapView'");
        View view;
        // One lookup serves both the field and the listener, so each clickable view is fetched
        // once per id.
        view = (View) finder.findRequiredView(source, R.id.ib_address_edit_zoomout, "field 'zoomOut' and method 'onClick'");
        target.zoomOut = (LinearLayout) finder.castView(view, R.id.ib_address_edit_zoomout, "field 'zoomOut'");
        // DebouncingOnClickListener ignores a click while an earlier one is still being handled.
        // Its guard is shared by all such listeners, so a quick tap on a second bound view is
        // dropped as well.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ib_address_edit_zoomin, "field 'zoomIn' and method 'onClick'");
        target.zoomIn = (LinearLayout) finder.castView(view, R.id.ib_address_edit_zoomin, "field 'zoomIn'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "field 'titleBarViewRight' and method 'onClick'");
        target.titleBarViewRight = (TextView) finder.castView(view, R.id.tv_titleBarView_right, "field 'titleBarViewRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The remaining views are bound without listeners. The seek bar must really be a
        // GradientSeekBar, or the cast fails during bind.
        target.addressText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address_edit_show_address, "field 'addressText'"), R.id.tv_address_edit_show_address, "field 'addressText'");
        target.adjustRadiusLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.adjust_raduis_layout, "field 'adjustRadiusLayout'"), R.id.adjust_raduis_layout, "field 'adjustRadiusLayout'");
        target.mySeekBar = (GradientSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.adjust_radius_seekbar, "field 'mySeekBar'"), R.id.adjust_radius_seekbar, "field 'mySeekBar'");
        target.leftMinRadiusText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left_min_radius, "field 'leftMinRadiusText'"), R.id.tv_left_min_radius, "field 'leftMinRadiusText'");
        target.rightMaxRadiusText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right_max_radius, "field 'rightMaxRadiusText'"), R.id.tv_right_max_radius, "field 'rightMaxRadiusText'");
        target.precisionCircleScope = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_precision_circle_scope, "field 'precisionCircleScope'"), R.id.ll_precision_circle_scope, "field 'precisionCircleScope'");
        target.precisionCircleLabel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_precision_circle_label, "field 'precisionCircleLabel'"), R.id.iv_precision_circle_label, "field 'precisionCircleLabel'");
        target.precisionCircleDescribe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_precision_circle_describe, "field 'precisionCircleDescribe'"), R.id.tv_precision_circle_describe, "field 'precisionCircleDescribe'");
        target.precisionCircleRadius = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_precision_circle_radius, "field 'precisionCircleRadius'"), R.id.tv_precision_circle_radius, "field 'precisionCircleRadius'");
        // The title-bar left button and the map-type toggle are needed only for their clicks, so
        // they are looked up but not stored.
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_location_main_map_type, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the thirteen fields are cleared here; the click listeners set in bind stay attached
        // to the views.
        target.mapView = null;
        target.zoomOut = null;
        target.zoomIn = null;
        target.titleBarViewRight = null;
        target.addressText = null;
        target.adjustRadiusLayout = null;
        target.mySeekBar = null;
        target.leftMinRadiusText = null;
        target.rightMaxRadiusText = null;
        target.precisionCircleScope = null;
        target.precisionCircleLabel = null;
        target.precisionCircleDescribe = null;
        target.precisionCircleRadius = null;
    }
}
