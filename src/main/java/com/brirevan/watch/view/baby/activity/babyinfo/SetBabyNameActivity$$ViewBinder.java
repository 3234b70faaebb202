/*
 * Binds the name screen's views. The name field, the title bar and the counter footer are looked
 * up by id as required views, cast, and stored in the target's fields. The title bar's left view
 * gets a debounced click listener that forwards to the target's onClick, and unbind nulls the
 * three fields.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;

/**
 * SetBabyNameActivity$$ViewBinder
 */
public class SetBabyNameActivity$$ViewBinder<T extends SetBabyNameActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editText = finder.castView((View) finder.findRequiredView(source, R.id.et_baby_name, "field 'editText'"), R.id.et_baby_name, "field 'editText'");
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.baby_baisic_top_content, "field 'titleBarView'"), R.id.baby_baisic_top_content, "field 'titleBarView'");
    target.mTextCounterLabel = finder.castView((View) finder.findRequiredView(source, R.id.label_text_counter, "field 'mTextCounterLabel'"), R.id.label_text_counter, "field 'mTextCounterLabel'");
    View view;
    // This view is only a click source, so it is looked up but never stored.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.titleBarView = null;
    target.mTextCounterLabel = null;
  }
}
