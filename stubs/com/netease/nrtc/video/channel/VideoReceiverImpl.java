/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.sdk.common.EglContextWrapper;
import com.netease.nrtc.video.engine.ReceiveStatistics;
import com.netease.nrtc.video.engine.VideoListener;

import java.util.List;

/**
 * Receive and render state of one remote channel; calls after release are ignored.
 */
public class VideoReceiverImpl implements VideoReceiver {

    private final long channelId;
    private final int leaseVersion;
    private volatile boolean receiving;
    private volatile boolean rendering;
    private volatile int codecFormat;
    private volatile int protocolVersion;
    private volatile int deviceOrientation;
    private volatile boolean autoRotate;
    private volatile boolean released;

    public VideoReceiverImpl(Context context, EglContextWrapper eglContext, List<VideoListener> observers,
                             VideoListener listener, long channelId, int leaseVersion) {
        this.channelId = channelId;
        this.leaseVersion = leaseVersion;
    }

    @Override
    public void setReceiving(boolean receiving) {
        if (!released) {
            this.receiving = receiving;
        }
    }

    @Override
    public void setRendering(boolean rendering) {
        if (!released) {
            this.rendering = rendering;
        }
    }

    @Override
    public void setCodecFormat(int codecFormat) {
        if (!released) {
            this.codecFormat = codecFormat;
        }
    }

    @Override
    public void setProtocolVersion(int version) {
        if (!released) {
            this.protocolVersion = version;
        }
    }

    @Override
    public void setDeviceOrientation(int degrees) {
        if (!released) {
            this.deviceOrientation = degrees;
        }
    }

    @Override
    public void setAutoRotate(boolean autoRotate) {
        if (!released) {
            this.autoRotate = autoRotate;
        }
    }

    @Override
    public void release() {
        receiving = false;
        rendering = false;
        released = true;
    }

    /**
     * Recreates the decoder with the current codec format.
     */
    public void refreshDecoder() {
        setCodecFormat(codecFormat);
    }

    public ReceiveStatistics getStatistics() {
        return new ReceiveStatistics(channelId, codecFormat, receiving, rendering);
    }
}
