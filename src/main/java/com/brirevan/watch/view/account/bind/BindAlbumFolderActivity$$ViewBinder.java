/*
 * Copies the folder list title bar and the folder recycler view from the inflated layout into the
 * activity's fields, and clears them again on unbind.
 */
package com.brirevan.watch.view.account.bind;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

public class BindAlbumFolderActivity$$ViewBinder<T extends com.brirevan.watch.view.account.bind.BindAlbumFolderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so the layout
    // must contain both ids.
    view = finder.findRequiredView(source, R.id.titleBar_bind_album_folder_top, "field 'titleBarBindAlbumFolderTop'");
    target.titleBarBindAlbumFolderTop = (TitleBarView) finder.castView(view, R.id.titleBar_bind_album_folder_top, "field 'titleBarBindAlbumFolderTop'");
    view = finder.findRequiredView(source, R.id.rv_bind_album_folder, "field 'bindAlbumFolderRecyclerView'");
    target.bindAlbumFolderRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_bind_album_folder, "field 'bindAlbumFolderRecyclerView'");
  }

  /**
   * Only drops the references to the two views.
   */
  @Override public void unbind(T target) {
    target.titleBarBindAlbumFolderTop = null;
    target.bindAlbumFolderRecyclerView = null;
  }
}
