/*
 * Receives a share outcome together with its Umeng SHARE_MEDIA platform and URL; only
 * onShareFailure returns a value, a boolean.
 */
package com.brirevan.component.api.share.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 封装自己的分享回调监听
 */
public interface OnShareResultListener {

    void onShareSuccess(SHARE_MEDIA platform, String url);

    boolean onShareFailure(SHARE_MEDIA platform, String url);

    void onShareCancel(SHARE_MEDIA platform, String url);
}
