/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.codec;

/**
 * Switch for hardware (MediaCodec) video decoding.
 */
public final class VideoHardwareDecoderHelper {

    private static volatile boolean enabled;

    private VideoHardwareDecoderHelper() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }
}
