/*
 * Binds the holiday-guard screen's views to the activity's fields by resource id and wires three
 * clickable views to the activity's onClick. bind looks up each id with findRequiredView, which
 * fails with the given field description when the id is absent from the inflated layout. castView
 * converts the result to the field's type. unbind clears every field that bind set. The click
 * listeners stay attached to the views.
 */
package com.brirevan.watch.view.holidayguard.activity;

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
import com.brirevan.watch.view.holidayguard.view.HolidayGuardListView;

/**
 * The type bound lets one binder fill the fields for HolidayGuardMainActivity or any subclass. The
 * fields must be non-private for these direct assignments to compile.
 */
public class HolidayGuardMainActivity$$ViewBinder<T extends HolidayGuardMainActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Each required lookup throws with the quoted description if the layout lacks the id, so a
    // missing view fails at bind time rather than later as a null field.
    target.emptyView = ((View)finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'"));
    target.listView = ((HolidayGuardListView)finder.castView((View)finder.findRequiredView(source, R.id.hg_guard_record_listview, "field 'listView'"), R.id.hg_guard_record_listview, "field 'listView'"));
    // A single lookup serves both the imgAdd field and its click listener, so the description
    // names both in case the view is missing.
    View view = (View)finder.findRequiredView(source, R.id.holiday_guard_add_image, "field 'imgAdd' and method 'onClick'");
    target.imgAdd = ((ImageView)finder.castView(view, R.id.holiday_guard_add_image, "field 'imgAdd'"));
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding, so the add button
    // cannot open the setting screen twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.statusIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.img_hg_status_icon, "field 'statusIcon'"), R.id.img_hg_status_icon, "field 'statusIcon'"));
    target.rlRingAnime = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.hg_ring_anime, "field 'rlRingAnime'"), R.id.hg_ring_anime, "field 'rlRingAnime'"));
    target.hgNull = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.hg_null, "field 'hgNull'"), R.id.hg_null, "field 'hgNull'"));
    target.outerRingAnime = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.hg_outer_ring_animation, "field 'outerRingAnime'"), R.id.hg_outer_ring_animation, "field 'outerRingAnime'"));
    target.statusContent = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_hg_status_content, "field 'statusContent'"), R.id.txt_hg_status_content, "field 'statusContent'"));
    target.txtNeverUse = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_never_use, "field 'txtNeverUse'"), R.id.txt_never_use, "field 'txtNeverUse'"));
    target.mHeader = ((BannerView)finder.castView((View)finder.findRequiredView(source, R.id.hg_status_bg, "field 'mHeader'"), R.id.hg_status_bg, "field 'mHeader'"));
    target.tvBannerHead = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_banner_head, "field 'tvBannerHead'"), R.id.tv_banner_head, "field 'tvBannerHead'"));
    target.tvBannerContent = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_banner_content, "field 'tvBannerContent'"), R.id.tv_banner_content, "field 'tvBannerContent'"));
    target.animCerterAnimIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.hg_center_animation, "field 'animCerterAnimIv'"), R.id.hg_center_animation, "field 'animCerterAnimIv'"));
    // Same pattern as the add image: one view becomes bottomStatusView and also forwards clicks to
    // onClick, which hides its animation.
    view = (View)finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = ((BottomStatusView)finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.thirdStatusRl = ((BannerView)finder.castView((View)finder.findRequiredView(source, R.id.rl_hg_third_status, "field 'thirdStatusRl'"), R.id.rl_hg_third_status, "field 'thirdStatusRl'"));
    target.thirdStatusIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.hg_third_status_icon_iv, "field 'thirdStatusIv'"), R.id.hg_third_status_icon_iv, "field 'thirdStatusIv'"));
    target.thirdStatusTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hg_third_status_notice_tv, "field 'thirdStatusTv'"), R.id.hg_third_status_notice_tv, "field 'thirdStatusTv'"));
    target.thirdStatusTv2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hg_third_status_notice_tv2, "field 'thirdStatusTv2'"), R.id.hg_third_status_notice_tv2, "field 'thirdStatusTv2'"));
    target.mOnlineStaDisplayer = ((NetStaView)finder.castView((View)finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"), R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'"));
    target.titleBarView = ((TitleBarView)finder.castView((View)finder.findRequiredView(source, R.id.titleBar_holidayGuard_top, "field 'titleBarView'"), R.id.titleBar_holidayGuard_top, "field 'titleBarView'"));
    ((View)finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // The title bar's left icon only receives a listener and has no field, so unbind has nothing
      // to clear for it.
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  /**
   * Only the field references are cleared. Listeners set in bind remain on the views and still
   * hold the target until the views themselves are released.
   */
  @Override
  public void unbind(T target)
  {
    target.emptyView = null;
    target.listView = null;
    target.imgAdd = null;
    target.statusIcon = null;
    target.rlRingAnime = null;
    target.hgNull = null;
    target.outerRingAnime = null;
    target.statusContent = null;
    target.txtNeverUse = null;
    target.mHeader = null;
    target.tvBannerHead = null;
    target.tvBannerContent = null;
    target.animCerterAnimIv = null;
    target.bottomStatusView = null;
    target.thirdStatusRl = null;
    target.thirdStatusIv = null;
    target.thirdStatusTv = null;
    target.thirdStatusTv2 = null;
    target.mOnlineStaDisplayer = null;
    target.titleBarView = null;
  }
}
