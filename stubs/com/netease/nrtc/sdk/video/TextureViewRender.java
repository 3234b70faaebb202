/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.video;

import android.content.Context;
import android.view.TextureView;

import com.netease.nrtc.video.render.IVideoRender;

/**
 * A TextureView a video stream is rendered into.
 */
public class TextureViewRender extends TextureView implements IVideoRender {

    public TextureViewRender(Context context) {
        super(context);
    }
}
