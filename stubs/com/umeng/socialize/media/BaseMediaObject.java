/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize.media;

/**
 * Something to share, with an optional thumbnail.
 */
public abstract class BaseMediaObject {

    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        // The thumbnail is kept but nothing reads it, so no share shows it, unlike Umeng.
        this.thumb = thumb;
    }

    /**
     * The text a share intent carries for this object.
     */
    public abstract String toShareText();
}
