/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video.codec;

import java.util.Locale;

/**
 * Codec format codes: 1 H.264 software, 2 VP8, 3 VP9, 4 H.264 hardware, 5 H.264 high profile software.
 */
public final class CodecFormats {

    public static final int H264 = 1;
    public static final int VP8 = 2;
    public static final int VP9 = 3;
    public static final int H264_HARDWARE = 4;
    public static final int H264_HIGH = 5;

    private CodecFormats() {
    }

    /**
     * Unknown names give H264.
     */
    public static int parse(String name) {
        switch (name.trim().toLowerCase(Locale.US)) {
            case "vp8":
                return VP8;
            case "vp9":
                return VP9;
            case "hw":
            case "h264_hw":
            case "mediacodec":
                return H264_HARDWARE;
            case "h264_high":
                return H264_HIGH;
            default:
                return H264;
        }
    }
}
