/*
 * Holds one set of short-video recording settings: frame rate, video bit rate, duration, audio
 * sample and bit rates, and the recorded width and height. All fields are primitives, so any value
 * the server leaves out reads as 0, and nothing here checks ranges or units.
 */
package com.brirevan.watch.net.watch.bean.weichat;

public class VideoRecordParamRes {
    /**帧率*/
    private int frameRate;
    /**码率*/
    private int bitRate;
    /**录制时长*/
    private long duration;
    /**声音采样率*/
    private int audioSampleRate;
    /**声音码率*/
    private int audioBitRate;
    /**录制的视频宽*/
    private int recordWidth;
    /**录制的视频高*/
    private int recordHeight;

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getRecordHeight() {
        return recordHeight;
    }

    public void setRecordHeight(int recordHeight) {
        this.recordHeight = recordHeight;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getRecordWidth() {
        return recordWidth;
    }

    public void setRecordWidth(int recordWidth) {
        this.recordWidth = recordWidth;
    }

    /**
     * Duration is the only long among these settings; keep it long when passing it into int-based
     * code, or large values get truncated.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Prints in a different order from the fields, with height before width; every value is a
        // bare number.
        return "{\"VideoRecordParamRes\":{" +
                "\"frameRate\":" + frameRate +
                ",\"bitRate\":" + bitRate +
                ",\"recordHeight\":" + recordHeight +
                ",\"recordWidth\":" + recordWidth +
                ",\"duration\":" + duration +
                ",\"audioBitRate\":" + audioBitRate +
                ",\"audioSampleRate\":" + audioSampleRate +
                "}}";
    }
}
