/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Engine parameters by key.
 */
public class NRtcParameters {

    public static final Key<Integer> KEY_DEVICE_FIXED_ROTATION = Key.createSpecializedKey("key_device_fixed_rotation");
    public static final Key<String> KEY_VIDEO_ENCODER_MODE = Key.createSpecializedKey("key_video_encoder_mode");
    public static final Key<String> KEY_VIDEO_DECODER_MODE = Key.createSpecializedKey("key_video_decoder_mode");
    public static final Key<Integer> KEY_VIDEO_FRAME_RATE = Key.createSpecializedKey("key_video_frame_rate");
    public static final Key<Integer> KEY_VIDEO_QUALITY = Key.createSpecializedKey("key_video_quality");
    public static final Key<Boolean> KEY_VIDEO_FRAME_FILTER = Key.createSpecializedKey("key_video_frame_filter");
    public static final Key<Integer> KEY_VIDEO_FIXED_CROP_RATIO = Key.createSpecializedKey("key_video_fixed_crop_ratio");
    public static final Key<String> KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL =
            Key.createSpecializedKey("key_audio_effect_automatic_gain_control");
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = Key.createSpecializedKey("key_audio_report_speaker");

    private final Map<String, Object> values = new HashMap<>();

    public void setInteger(Key<Integer> key, int value) {
        values.put(key.name, value);
    }

    <T> void set(Key<T> key, T value) {
        values.put(key.name, value);
    }

    Set<Map.Entry<String, Object>> entries() {
        return values.entrySet();
    }

    void putAll(Map<String, Object> map) {
        values.putAll(map);
    }

    /**
     * A parameter name with the type of its value.
     */
    public static final class Key<T> {

        final String name;

        private Key(String name) {
            this.name = name;
        }

        public static <T> Key<T> createSpecializedKey(String name) {
            return new Key<>(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
