/*
 * A read-only pair of voice type and audio type; VoiceMessage and VoiceMsg have fields with the
 * same names.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 语音描述 extra 字段中的内容
 */
public class VoiceExtraEntity {

    private int voiceType;
    private int audioType;

    public int getVoiceType() {
        return voiceType;
    }

    public int getAudioType() {
        return audioType;
    }

}
