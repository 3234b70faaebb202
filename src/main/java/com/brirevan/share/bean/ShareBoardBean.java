/*
 * Holds one entry of the share board: the target platform and the resource ids of its icon and
 * title. All three are set once in the constructor and then only read through getters.
 */
package com.brirevan.share.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板中的一项：分享平台、图标和名称
 */
public class ShareBoardBean {

    private SHARE_MEDIA shareMedia;

    private int iconId;

    private int titleId;

    public ShareBoardBean(SHARE_MEDIA shareMedia, int iconId, int titleId) {
        this.shareMedia = shareMedia;
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }
}
