/*
 * Binds six required views of BindWatchInfoActivity to its fields by id and clears all six in
 * unbind. No click listeners are set here, so the activity attaches its own in onCreate.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class BindWatchInfoActivity$$ViewBinder<T extends BindWatchInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field name if the id is missing. castView then
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_watch_info_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.tv_watch_info_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.tv_watch_info_subtitle, "field 'mSubtitleTextView'");
    target.mSubtitleTextView = finder.castView(view, R.id.tv_watch_info_subtitle, "field 'mSubtitleTextView'");
    view = finder.findRequiredView(source, R.id.iv_watch_info, "field 'mWatchImageView'");
    target.mWatchImageView = finder.castView(view, R.id.iv_watch_info, "field 'mWatchImageView'");
    view = finder.findRequiredView(source, R.id.tv_watch_model, "field 'mModelTextView'");
    target.mModelTextView = finder.castView(view, R.id.tv_watch_model, "field 'mModelTextView'");
    view = finder.findRequiredView(source, R.id.tv_watch_bind_number, "field 'mBindNumberTextView'");
    target.mBindNumberTextView = finder.castView(view, R.id.tv_watch_bind_number, "field 'mBindNumberTextView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the target no longer holds the views after unbinding.
    target.titleBar = null;
    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mWatchImageView = null;
    target.mModelTextView = null;
    target.mBindNumberTextView = null;
  }
}
