/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.engine.signalling.DataCallback;
import com.netease.nrtc.video.engine.VideoListener;

public final class VideoCapturerFactory {

    private VideoCapturerFactory() {
    }

    public static VideoCapturer create(Context context, DataCallback callback, VideoListener listener) {
        return new VideoCapturer(context, callback, listener);
    }
}
