/*
 * Connects CameraActivity's annotated fields and click handler to the views of its inflated
 * layout. bind looks up each id in source, casts the view to the field's type and stores it on the
 * target, then gives four ids a debouncing listener that sends the tap to target.onClick. unbind
 * only clears the stored fields, so the target stops holding those views while the listeners set
 * in bind stay on them.
 */
package com.brirevan.watch.view.weichat.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.view.TakePhotoClickView;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView rejects an id that is absent from source, and the quoted description names
    // the member in that failure message, so it has to match the field or method that the view
    // feeds.
    view = (View) finder.findRequiredView(source, R.id.titleBar_take_SelfPhoto_top, "field 'selfPhotoTitleBar'");
    target.selfPhotoTitleBar = (TitleBarView) finder.castView(view, R.id.titleBar_take_SelfPhoto_top, "field 'selfPhotoTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.rl_take_self_photo, "field 'rlTakeSelfPhoto'");
    target.rlTakeSelfPhoto = (RelativeLayout) finder.castView(view, R.id.rl_take_self_photo, "field 'rlTakeSelfPhoto'");
    view = (View) finder.findRequiredView(source, R.id.rl_deal_self_photo, "field 'rlDealSelfPhoto'");
    target.rlDealSelfPhoto = (RelativeLayout) finder.castView(view, R.id.rl_deal_self_photo, "field 'rlDealSelfPhoto'");
    view = (View) finder.findRequiredView(source, R.id.tv_click_start_take, "field 'clickStartTake'");
    target.clickStartTake = (TextView) finder.castView(view, R.id.tv_click_start_take, "field 'clickStartTake'");
    // This view fills a field and also drives the click handler, so its description names both.
    // The listener is attached to the uncast view because setOnClickListener comes from View.
    view = (View) finder.findRequiredView(source, R.id.tv_take_photo, "field 'photoClickView' and method 'onClick'");
    target.photoClickView = (TakePhotoClickView) finder.castView(view, R.id.tv_take_photo, "field 'photoClickView'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_take_photo_bottom, "field 'rlTakePhotoBom'");
    target.rlTakePhotoBom = (RelativeLayout) finder.castView(view, R.id.rl_take_photo_bottom, "field 'rlTakePhotoBom'");
    view = (View) finder.findRequiredView(source, R.id.ll_take_photo, "field 'rlTakePhoto'");
    target.rlTakePhoto = (LinearLayout) finder.castView(view, R.id.ll_take_photo, "field 'rlTakePhoto'");
    view = (View) finder.findRequiredView(source, R.id.iv_confim_take_photo, "field 'ivConfimPhoto' and method 'onClick'");
    target.ivConfimPhoto = (ImageView) finder.castView(view, R.id.iv_confim_take_photo, "field 'ivConfimPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_cancle_take_photo, "field 'ivCancelTake' and method 'onClick'");
    target.ivCancelTake = (ImageView) finder.castView(view, R.id.iv_cancle_take_photo, "field 'ivCancelTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar's left icon has no field on the target. It is looked up only to attach the
    // back handler, which is why unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine bound fields are cleared here; no view is detached and no listener removed.
    target.selfPhotoTitleBar = null;
    target.rlTakeSelfPhoto = null;
    target.rlDealSelfPhoto = null;
    target.clickStartTake = null;
    target.photoClickView = null;
    target.rlTakePhotoBom = null;
    target.rlTakePhoto = null;
    target.ivConfimPhoto = null;
    target.ivCancelTake = null;
  }
}
