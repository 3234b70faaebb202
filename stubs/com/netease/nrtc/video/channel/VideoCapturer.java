/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.engine.signalling.DataCallback;
import com.netease.nrtc.video.engine.VideoCapability;
import com.netease.nrtc.video.engine.VideoListener;

/**
 * The local video channel: capture settings and send/render state. With no camera pipeline, the
 * real capability is the requested one.
 */
public class VideoCapturer {

    private final Context context;
    private final DataCallback dataCallback;
    private final VideoListener listener;

    private VideoCapability requested = new VideoCapability(352, 288, 15);
    private volatile boolean sending;
    private volatile boolean rendering;
    private int codecFormat;
    private boolean highProfile;
    private int protocolVersion;
    private int deviceOrientation;
    private int fixedCropRatio;
    private int keyFrameRequests;

    VideoCapturer(Context context, DataCallback dataCallback, VideoListener listener) {
        this.context = context;
        this.dataCallback = dataCallback;
        this.listener = listener;
    }

    public synchronized void setVideoProfile(int width, int height, int fps) {
        requested = new VideoCapability(width, height, fps);
    }

    public synchronized VideoCapability getRequestedCapability() {
        return requested;
    }

    public synchronized VideoCapability getRealCapability() {
        return requested;
    }

    /**
     * Capturing while the channel is sending or rendering.
     */
    public boolean isCapturing() {
        return sending || rendering;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    public synchronized void setCodecInfo(int codecFormat, boolean highProfile) {
        this.codecFormat = codecFormat;
        this.highProfile = highProfile;
    }

    public synchronized void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public synchronized void setDeviceOrientation(int degrees) {
        this.deviceOrientation = degrees;
    }

    public synchronized void setFixedCropRatio(int ratio) {
        this.fixedCropRatio = ratio;
    }

    /**
     * The next encoded frame is a key frame.
     */
    public synchronized void forceKeyFrame() {
        keyFrameRequests++;
    }

    /**
     * Recreates the encoder with the current codec info; a pending key frame request is kept.
     */
    public synchronized void refreshEncoder() {
        setCodecInfo(codecFormat, highProfile);
    }
}
