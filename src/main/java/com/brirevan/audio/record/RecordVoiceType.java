package com.brirevan.audio.record;

/**
 * desc :录音类型
 */

public interface RecordVoiceType {

    /**
     * Not read in the code shown here.
     */
    int VOICE_TYPE_ON = 1;//手动录音

    int VOICE_TYPE_OFF = 0;//被动录音



}
