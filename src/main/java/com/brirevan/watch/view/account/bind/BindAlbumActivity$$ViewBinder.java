/*
 * Copies the title bar and photo grid views from the inflated layout into the activity's fields,
 * and clears those fields again on unbind.
 */
package com.brirevan.watch.view.account.bind;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class BindAlbumActivity$$ViewBinder<T extends com.brirevan.watch.view.account.bind.BindAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, if the id is missing, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.titleBar_bind_album_top, "field 'titleBarBindAlbumTop'");
    target.titleBarBindAlbumTop = (TitleBarView) finder.castView(view, R.id.titleBar_bind_album_top, "field 'titleBarBindAlbumTop'");
    view = finder.findRequiredView(source, R.id.rv_bind_album, "field 'bindAlbumRecyclerView'");
    target.bindAlbumRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_bind_album, "field 'bindAlbumRecyclerView'");
  }

  /**
   * Only drops the activity's references to the two views.
   */
  @Override public void unbind(T target) {
    target.titleBarBindAlbumTop = null;
    target.bindAlbumRecyclerView = null;
  }
}
