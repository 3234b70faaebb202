/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share: bytes, a url or a drawable resource.
 */
public class UMImage extends BaseMediaObject {

    private final byte[] bytes;
    private final String url;
    private final int resId;

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
        this.url = null;
        this.resId = 0;
    }

    public UMImage(Context context, String url) {
        this.bytes = null;
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.bytes = null;
        this.url = null;
        this.resId = resId;
    }

    /**
     * An image url travels as text; image bytes and resources are not attached.
     */
    @Override
    public String toShareText() {
        return url;
    }
}
