/*
 * Plain holder that pairs a SurfaceView with a render mode and a user id. The one-argument
 * constructor defaults to RENDER_MODE_HIDDEN and uid 0, and the fields stay public and mutable.
 */
package com.brirevan.videochat.video;

import android.view.SurfaceView;

public class VideoCanvasModule {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;
    public static final int RENDER_MODE_ADAPTIVE = 3;
    public SurfaceView view;
    public int renderMode;
    public int uid;

    public VideoCanvasModule(SurfaceView view) {
        this(view, RENDER_MODE_HIDDEN, 0);
    }

    public VideoCanvasModule(SurfaceView view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
