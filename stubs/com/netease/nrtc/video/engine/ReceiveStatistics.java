/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.engine;

/**
 * State of one receiving channel.
 */
public final class ReceiveStatistics {

    public final long channelId;
    public final int codecFormat;
    public final boolean receiving;
    public final boolean rendering;

    public ReceiveStatistics(long channelId, int codecFormat, boolean receiving, boolean rendering) {
        this.channelId = channelId;
        this.codecFormat = codecFormat;
        this.receiving = receiving;
        this.rendering = rendering;
    }
}
