/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.settings;

public final class SettingKeys {

    /**
     * A codec format name ("vp8", "h264", "hw") that overrides the codec choice.
     */
    public static final String FORCE_CODEC_FORMAT = "force_codec_format";

    /**
     * Present when the hardware encoder is preferred.
     */
    public static final String PREFER_HARDWARE_ENCODER = "prefer_hardware_encoder";

    private SettingKeys() {
    }
}
