/*
 * Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), whose native engine cannot run on a JVM: only
 * the members the app uses.
 */
package io.agora.rtc.video;

import android.view.View;

/**
 * A view bound to a user's video.
 */
public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
