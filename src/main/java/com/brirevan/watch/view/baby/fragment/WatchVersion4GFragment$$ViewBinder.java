/*
 * Looks up each view the fragment declares in its inflated layout by resource id, casts it to that
 * field's widget type and stores it on the fragment. It also attaches click listeners that pass
 * taps to the fragment's onClick. bind must run before the fragment touches any of these fields.
 * unbind clears the same fourteen fields so the fragment stops holding views once its layout is
 * gone. Three ids get click handling, and one of them, the traffic row, is both stored in a field
 * and made clickable.
 */
package com.brirevan.watch.view.baby.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.listitem.choice.SubtitleRightChoiceListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;

public class WatchVersion4GFragment$$ViewBinder<T extends com.brirevan.watch.view.baby.fragment.WatchVersion4GFragment>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * For each id, findRequiredView throws when the layout lacks that view, and its message carries
   * the field or method text passed here. A renamed layout id therefore fails at bind time rather
   * than leaving a null field to crash later.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // castView checks that the found view fits the declared widget type and, if not, reports the
    // same id and field text. That is why both are passed a second time.
    target.tvWatchName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_watch_version_watchname, "field 'tvWatchName'"), R.id.tv_watch_version_watchname, "field 'tvWatchName'"));
    target.tvWatchVersion = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_watch_version_watchversion, "field 'tvWatchVersion'"), R.id.tv_watch_version_watchversion, "field 'tvWatchVersion'"));
    target.civHeaderImage = ((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.civ_watch_version_headerImage, "field 'civHeaderImage'"), R.id.civ_watch_version_headerImage, "field 'civHeaderImage'"));
    // The traffic row is looked up once into a local so the same view can be stored in
    // rl4GCheckTraffic and also given a click listener. Its message text names both uses.
    View view = (View)finder.findRequiredView(source, R.id.rl_watch_version_i11_check_traffic, "field 'rl4GCheckTraffic' and method 'onClick'");
    target.rl4GCheckTraffic = ((SubtitleRightChoiceListItem)finder.castView(view, R.id.rl_watch_version_i11_check_traffic, "field 'rl4GCheckTraffic'"));
    // DebouncingOnClickListener ignores a quick repeated tap before passing the view on. The
    // fragment's onClick then picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.rlAutoUpdate = ((SubtitleSwitchListItem)finder.castView((View)finder.findRequiredView(source, R.id.rl_watch_version_auto_update, "field 'rlAutoUpdate'"), R.id.rl_watch_version_auto_update, "field 'rlAutoUpdate'"));
    target.rlBottomButtonUpdata = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_watch_version_content_button_updata, "field 'rlBottomButtonUpdata'"), R.id.rl_watch_version_content_button_updata, "field 'rlBottomButtonUpdata'"));
    target.rlLatestVersionImg = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_latest_version_img, "field 'rlLatestVersionImg'"), R.id.rl_latest_version_img, "field 'rlLatestVersionImg'"));
    target.rlContectShowMessage = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_watch_version_show_version_detail, "field 'rlContectShowMessage'"), R.id.rl_watch_version_show_version_detail, "field 'rlContectShowMessage'"));
    target.rlContentShowImage = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_watch_version_content_show_image, "field 'rlContentShowImage'"), R.id.rl_watch_version_content_show_image, "field 'rlContentShowImage'"));
    target.rlCheckNewVersion = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_check_new_version, "field 'rlCheckNewVersion'"), R.id.rl_check_new_version, "field 'rlCheckNewVersion'"));
    target.tvCheckNewVersion = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_check_new_version, "field 'tvCheckNewVersion'"), R.id.tv_check_new_version, "field 'tvCheckNewVersion'"));
    target.rcvShowDetail = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rcv_watch_version_show_detail, "field 'rcvShowDetail'"), R.id.rcv_watch_version_show_detail, "field 'rcvShowDetail'"));
    target.tvContentShowImageTip = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_watch_version_show_image_tip, "field 'tvContentShowImageTip'"), R.id.tv_watch_version_show_image_tip, "field 'tvContentShowImageTip'"));
    target.tvContentShowImageVersion = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_watch_version_show_image_version, "field 'tvContentShowImageVersion'"), R.id.tv_watch_version_show_image_version, "field 'tvContentShowImageVersion'"));
    ((View)finder.findRequiredView(source, R.id.tv_watch_version_content_button_updata, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.rl_content_item, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  /**
   * Nulls every view field that bind filled, so the fragment no longer references views of a
   * destroyed layout. The click listeners are not removed here; they stay on the views themselves.
   */
  @Override
  public void unbind(T target)
  {
    target.tvWatchName = null;
    target.tvWatchVersion = null;
    target.civHeaderImage = null;
    target.rl4GCheckTraffic = null;
    target.rlAutoUpdate = null;
    target.rlBottomButtonUpdata = null;
    target.rlLatestVersionImg = null;
    target.rlContectShowMessage = null;
    target.rlContentShowImage = null;
    target.rlCheckNewVersion = null;
    target.tvCheckNewVersion = null;
    target.rcvShowDetail = null;
    target.tvContentShowImageTip = null;
    target.tvContentShowImageVersion = null;
  }
}
