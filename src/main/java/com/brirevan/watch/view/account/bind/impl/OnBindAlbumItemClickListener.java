/*
 * A callback that receives the clicked view and its adapter position.
 */
package com.brirevan.watch.view.account.bind.impl;

import android.view.View;

/**
 * Click on a folder or a picture of the bind-by-album screens.
 */
public interface OnBindAlbumItemClickListener {

    void onItemClick(View v, int position);
}
