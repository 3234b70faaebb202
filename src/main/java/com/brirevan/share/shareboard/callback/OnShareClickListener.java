/*
 * Callback handed the social platform chosen on the share board.
 */
package com.brirevan.share.shareboard.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface OnShareClickListener {
    void onShareClick(SHARE_MEDIA media);
}
