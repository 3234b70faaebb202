/*
 * Binds the version screen fragment's views by resource id and routes their clicks to the
 * fragment. bind fills each view field of the fragment from the given source and attaches click
 * listeners to three views, all of which call the fragment's onClick. unbind clears the same
 * fields so the fragment holds no view references once its view is gone. bind must run before the
 * fragment touches any bound field, and unbind is the matching last step.
 */
package com.brirevan.watch.view.baby.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * T can be the fragment or a subclass of it. The fields written here have package access on the
 * fragment, so this binder has to stay in the fragment's package.
 */
public class WatchVersionYVFragment$$ViewBinder<T extends WatchVersionYVFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup. Each pair of lines finds a required view by id
    // and then casts it to the field's declared type. The quoted description is what ButterKnife
    // reports if the view is absent or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.watch_ver_iv_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.watch_ver_iv_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.watch_ver_version_tv, "field 'currVersionTv'");
    target.currVersionTv = finder.castView(view, R.id.watch_ver_version_tv, "field 'currVersionTv'");
    view = finder.findRequiredView(source, R.id.watch_ver_new_version_layout, "field 'newVersionLayout'");
    target.newVersionLayout = finder.castView(view, R.id.watch_ver_new_version_layout, "field 'newVersionLayout'");
    view = finder.findRequiredView(source, R.id.rl_latest_version_img, "field 'rlLatestVersionImg'");
    target.rlLatestVersionImg = finder.castView(view, R.id.rl_latest_version_img, "field 'rlLatestVersionImg'");
    view = finder.findRequiredView(source, R.id.watch_ver_wait_version_layout, "field 'waitVersionLayout'");
    target.waitVersionLayout = finder.castView(view, R.id.watch_ver_wait_version_layout, "field 'waitVersionLayout'");
    view = finder.findRequiredView(source, R.id.watch_ver_new_version_tv, "field 'newVersionTv'");
    target.newVersionTv = finder.castView(view, R.id.watch_ver_new_version_tv, "field 'newVersionTv'");
    view = finder.findRequiredView(source, R.id.tv_check_new_version, "field 'tvCheckNewVersion'");
    target.tvCheckNewVersion = finder.castView(view, R.id.tv_check_new_version, "field 'tvCheckNewVersion'");
    view = finder.findRequiredView(source, R.id.rl_watch_version_content_button_updata, "field 'rlWatchVersionButton'");
    target.rlWatchVersionButton = finder.castView(view, R.id.rl_watch_version_content_button_updata, "field 'rlWatchVersionButton'");
    // The update button is stored in tvUpdate and also handled by onClick, so its description
    // names both uses.
    view = finder.findRequiredView(source, R.id.tv_watch_version_content_button_updata, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = finder.castView(view, R.id.tv_watch_version_content_button_updata, "field 'tvUpdate'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap on update reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_watch_version_auto_update, "field 'rlAutoUpdate'");
    target.rlAutoUpdate = finder.castView(view, R.id.rl_watch_version_auto_update, "field 'rlAutoUpdate'");
    view = finder.findRequiredView(source, R.id.watch_ver_name_tv, "field 'currentWatchNameTv'");
    target.currentWatchNameTv = finder.castView(view, R.id.watch_ver_name_tv, "field 'currentWatchNameTv'");
    view = finder.findRequiredView(source, R.id.watch_ver_wait_version_text, "field 'autoDownloadTv'");
    target.autoDownloadTv = finder.castView(view, R.id.watch_ver_wait_version_text, "field 'autoDownloadTv'");
    view = finder.findRequiredView(source, R.id.iv_watch_ver_wait_version, "field 'ivWatchVerWaitVersion'");
    target.ivWatchVerWaitVersion = finder.castView(view, R.id.iv_watch_ver_wait_version, "field 'ivWatchVerWaitVersion'");
    view = finder.findRequiredView(source, R.id.rv_watchversion_new_version_detail, "field 'rvWatchNewVersionDetail'");
    target.rvWatchNewVersionDetail = finder.castView(view, R.id.rv_watchversion_new_version_detail, "field 'rvWatchNewVersionDetail'");
    // The back icon and the content row are not kept in fields; only their click listener is set.
    // That is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_content_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls all 14 fields assigned in bind. The click listeners stay on the views themselves and
    // are not removed here.
    target.headView = null;
    target.currVersionTv = null;
    target.newVersionLayout = null;
    target.rlLatestVersionImg = null;
    target.waitVersionLayout = null;
    target.newVersionTv = null;
    target.tvCheckNewVersion = null;
    target.rlWatchVersionButton = null;
    target.tvUpdate = null;
    target.rlAutoUpdate = null;
    target.currentWatchNameTv = null;
    target.autoDownloadTv = null;
    target.ivWatchVerWaitVersion = null;
    target.rvWatchNewVersionDetail = null;
  }
}
