/*
 * Audio constants: FRAME_SAMPLES 320 at SAMPLE_RATE 16000 is one 20 ms frame.
 */
package com.brirevan.audio.constants;

public interface Constant {
    /**
     * 单帧的大小
     */
    int FRAME_SAMPLES = 320;
    /**
     * 录音的采样率
     */
    int SAMPLE_RATE = 16000;

    int PACKET_BYTES_LIMIT = 150;

    /** 语音的最长时长，15s */
    long MAX_VOICE_DURATION = 15000;

    int HEADER_LENGTH = 13;

}
