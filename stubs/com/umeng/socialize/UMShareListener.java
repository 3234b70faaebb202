/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
