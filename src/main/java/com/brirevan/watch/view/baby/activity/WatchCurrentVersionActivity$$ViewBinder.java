/*
 * Butter Knife binder that fills three view fields of WatchCurrentVersionActivity from the given
 * source, then clears them again. bind looks up each view by id with findRequiredView, which fails
 * with the quoted field description when the id is missing, and casts it to the field's type.
 * unbind sets the same fields back to null, so the activity no longer holds the views.
 */
package com.brirevan.watch.view.baby.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class WatchCurrentVersionActivity$$ViewBinder<T extends WatchCurrentVersionActivity>
    implements ButterKnife.ViewBinder<T>
{

    public WatchCurrentVersionActivity$$ViewBinder()
    {
    }

    /**
     * obj is the source the finder searches for the ids; the quoted strings name the field in
     * failure messages.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T watchcurrentversionactivity, Object obj)
    {
        watchcurrentversionactivity.crvShowDetail = (RecyclerView)finder.castView((View)finder.findRequiredView(obj, R.id.rcv_watch_version_show_detail, "field 'crvShowDetail'"), R.id.rcv_watch_version_show_detail, "field 'crvShowDetail'");
        watchcurrentversionactivity.tvVersionTitle = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_version_title, "field 'tvVersionTitle'"), R.id.tv_version_title, "field 'tvVersionTitle'");
        watchcurrentversionactivity.rlCurrentVersionTitle = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, R.id.rl_current_version_title, "field 'rlCurrentVersionTitle'"), R.id.rl_current_version_title, "field 'rlCurrentVersionTitle'");
    }

    @Override
    public void unbind(T watchcurrentversionactivity)
    {
        watchcurrentversionactivity.crvShowDetail = null;
        watchcurrentversionactivity.tvVersionTitle = null;
        watchcurrentversionactivity.rlCurrentVersionTitle = null;
    }
}
