/*
 * Chat-list model of a voice message extending ChatMsg: the duration, the cloud file key, the
 * local path, the voice and audio types, and two playback flags.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 语音消息，length 为秒数
 */
public class VoiceMsg extends ChatMsg {

    /**
     * Whole seconds as an int; VoiceMessage.time holds the same span in milliseconds.
     */
    private int length;
    private String fileKey;
    private String localPath;
    private int voiceType;
    private int audioType;
    /**
     * Marked transient, so Java serialization skips reading and recording; after deserialization
     * both are false again.
     */
    private transient boolean reading;
    private transient boolean recording;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

}
