/*
 * Shared constants for chat voice: preference keys for OPUS recording settings and fixed
 * recording, playback and narrowband sample rates.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

public class WeiChatVoiceConstant {
    public static final String KEY_OPUS_RECORD_SAMPLE_RATE = "key_opus_record_sample_rate";
    public static final String KEY_OPUS_RECORD_BIT_RATE = "key_opus_record_bit_rate";
    public static final int RECORD_SAMPLE_RATE = 16000;
    public static final int PLAY_SAMPLE_RATE = 16000;
    public static final int NARROW_SAMPLE_RATE = 8000;
}
