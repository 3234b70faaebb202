/*
 * Connects a NeedBindActivity to its inflated layout. bind looks up the bind illustration image,
 * which must exist, and stores it in the activity's field. It then gives the three text views
 * debounced click listeners that all forward to the activity's single onClick, which branches on
 * the view id. unbind clears only the image field.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class NeedBindActivity$$ViewBinder<T extends NeedBindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails the binding when the id is absent, and the description string
        // names the field in that failure.
        target.imgNeedBind = (ImageView) finder.castView((View) finder.findRequiredView(source, com.brirevan.watch.R.id.img_need_bind, "field 'imgNeedBind'"), com.brirevan.watch.R.id.img_need_bind, "field 'imgNeedBind'");
        View view;
        view = (View) finder.findRequiredView(source, com.brirevan.watch.R.id.tv_need_bind, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, com.brirevan.watch.R.id.tv_switch_account, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, com.brirevan.watch.R.id.tv_code_not_find, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The click listeners stay attached to the views; only the image field reference is dropped
     * here.
     */
    @Override
    public void unbind(T target) {
        target.imgNeedBind = null;
    }
}
