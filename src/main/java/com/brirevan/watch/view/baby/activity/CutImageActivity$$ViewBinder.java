/*
 * ButterKnife view binder that fills CutImageActivity's crop view and title bar fields from the
 * inflated layout. It routes clicks on the title bar's left and right views to the activity's
 * onClick. unbind clears the two fields so the activity no longer holds the views.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.cutimageview.CutImageView;

public class CutImageActivity$$ViewBinder<T extends CutImageActivity>
    implements ButterKnife.ViewBinder<T>
{

    public CutImageActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T cutimageactivity, Object obj)
    {
        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // names the field in that error. castView then checks the view's type.
        cutimageactivity.cutImageView = (CutImageView)finder.castView((View)finder.findRequiredView(obj, R.id.iv_cut_image, "field 'cutImageView'"), R.id.iv_cut_image, "field 'cutImageView'");
        cutimageactivity.cutImageTitle = (TitleBarView)finder.castView((View)finder.findRequiredView(obj, R.id.tbv_cut_image_title_content, "field 'cutImageTitle'"), R.id.tbv_cut_image_title_content, "field 'cutImageTitle'");
        View view = (View)finder.findRequiredView(obj, R.id.tv_titleBarView_left, "method 'onClick'");
        // DebouncingOnClickListener collapses rapid repeated clicks, so a burst of taps reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                cutimageactivity.onClick(view1);
            }

        });
        // The right view shares the same onClick; the activity tells cancel from confirm by view
        // id.
        view = (View)finder.findRequiredView(obj, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                cutimageactivity.onClick(view1);
            }

        });
    }

    @Override
    public void unbind(T cutimageactivity)
    {
        // Only the two fields are cleared; the click listeners stay on the views.
        cutimageactivity.cutImageView = null;
        cutimageactivity.cutImageTitle = null;
    }
}
