/*
 * Carries every recording parameter as a plain object with public fields, filled through the
 * nested Builder. Each with call stores a value in the builder, and the size setters store two.
 * build then copies the whole set into a new settings object. Nothing is validated or given a
 * default beyond Java's own 0, false and null, so whatever the caller leaves unset reaches the
 * recorder as those values.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

import android.graphics.Bitmap;

/**
 * @description: 视频录制参数设置，编译构建类
 */
public class VideoRecordParamSettings {
    /**
     * All fields are public and mutable, so any holder of a built object can change it afterwards;
     * the builder keeps its own values and is not affected.
     */
    public String videoSaveDir;
    public String videoSaveFilePath;
    public String videoCaptureDir;
    /**
     * Android's bitmap compression enum; null if never set on the builder.
     */
    public Bitmap.CompressFormat videoCaptureSaveType;
    public int videoCaptureWidth;
    public int videoCaptureHeight;

    public int preferredEncodingWidth;
    public int preferredEncodingHeight;

    public int cameraShowType;
    public boolean faceBeautyEnable;
    /**
     * Stored exactly as given; this class attaches no unit or limit, and an unset value is 0.
     */
    public long maxRecordDuration;

    /**
     * Only the references are copied, so every settings object built from one builder reports to
     * the same listener instances.
     */
    public VideoRecordListener videoRecordListener;
    public VideoRecordFocusListener videoRecordFocusListener;

    /**
     * displayMode and cameraShowType are plain ints; this class defines no constants or range for
     * them.
     */
    public int displayMode;
    public int encodingVideoFps;
    public int encodingVideoBitrate;

    public int audioBitRate;
    public int audioSampleRate;
    public int audioChannels;

    public boolean hardwareEncoder;

    /**
     * Builds a readable dump for logging; listener fields print through their own toString, which
     * for a class without an override is the class name and hash code.
     */
    @Override
    public String toString() {
        return "VideoRecordParamSettings{" +
                "videoSaveDir='" + videoSaveDir + '\'' +
                ", videoSaveFilePath='" + videoSaveFilePath + '\'' +
                ", videoCaptureDir='" + videoCaptureDir + '\'' +
                ", videoCaptureSaveType=" + videoCaptureSaveType +
                ", videoCaptureWidth=" + videoCaptureWidth +
                ", videoCaptureHeight=" + videoCaptureHeight +
                ", preferredEncodingWidth=" + preferredEncodingWidth +
                ", preferredEncodingHeight=" + preferredEncodingHeight +
                ", faceBeautyEnable=" + faceBeautyEnable +
                ", cameraShowType=" + cameraShowType +
                ", maxRecordDuration=" + maxRecordDuration +
                ", videoRecordListener=" + videoRecordListener +
                ", videoRecordFocusListener=" + videoRecordFocusListener +
                ", displayMode=" + displayMode +
                ", encodingVideoFps=" + encodingVideoFps +
                ", encodingVideoBitrate=" + encodingVideoBitrate +
                ", audioBitRate=" + audioBitRate +
                ", audioSampleRate=" + audioSampleRate +
                ", hardwareEncoder=" + hardwareEncoder +
                '}';
    }

    /**
     * Mirrors the outer fields one for one as private state, so a partly configured builder can be
     * passed around and finished later without exposing half-built settings.
     */
    public static class Builder {
        private String videoSaveDir;
        private String videoSaveFilePath;
        private String videoCaptureDir;
        private Bitmap.CompressFormat videoCaptureSaveType;
        private int videoCaptureWidth;
        private int videoCaptureHeight;

        private int preferredEncodingWidth;
        private int preferredEncodingHeight;

        private int cameraShowType;
        private boolean faceBeautyEnable;
        private long maxRecordDuration;

        private VideoRecordListener videoRecordListener;
        private VideoRecordFocusListener videoRecordFocusListener;

        private int displayMode;

        private int encodingVideoFps;
        private int encodingVideoBitrate;

        private int audioBitRate;
        private int audioSampleRate;
        private int audioChannels;
        private boolean hardwareEncoder;

        /**
         * Every field starts at its Java default, and no argument is required.
         */
        public Builder() {
        }

        /**
         * Each with method overwrites the previous value and returns this builder, so calls chain
         * and the last call for a field wins; for example,
         * withVideoSaveDir("a").withVideoSaveDir("b") builds with "b".
         */
        public Builder withVideoSaveDir(String videoSaveDirPath) {
            this.videoSaveDir = videoSaveDirPath;
            return this;
        }

        public Builder withVideoSaveFilePath(String videoSaveFilePathPath) {
            this.videoSaveFilePath = videoSaveFilePathPath;
            return this;
        }

        public Builder withVideoCaptureDir(String videoCaptureDirPath) {
            this.videoCaptureDir = videoCaptureDirPath;
            return this;
        }

        public Builder withVideoCaptureSaveType(Bitmap.CompressFormat videoCaptureSaveType) {
            this.videoCaptureSaveType = videoCaptureSaveType;
            return this;
        }

        /**
         * Width and height are always set as a pair, and both values pass through unchecked.
         */
        public Builder withVideoCaptureSize(int videoCaptureWidth, int videoCaptureHeight) {
            this.videoCaptureWidth = videoCaptureWidth;
            this.videoCaptureHeight = videoCaptureHeight;
            return this;
        }

        public Builder withVideoRecordListener(VideoRecordListener videoRecordListener) {
            this.videoRecordListener = videoRecordListener;
            return this;
        }

        public Builder withVideoRecordFocusListener(VideoRecordFocusListener videoRecordFocusListener) {
            this.videoRecordFocusListener = videoRecordFocusListener;
            return this;
        }

        /**
         * Uses the same pairing as the capture size but is stored separately, so setting one size
         * leaves the other unchanged.
         */
        public Builder withPreferredEncodingSize(int preferredEncodingWidth, int preferredEncodingHeight) {
            this.preferredEncodingWidth = preferredEncodingWidth;
            this.preferredEncodingHeight = preferredEncodingHeight;
            return this;
        }

        public Builder withCameraShowType(int cameraShowType) {
            this.cameraShowType = cameraShowType;
            return this;
        }

        public Builder withFaceBeautyEnable(boolean faceBeautyEnable) {
            this.faceBeautyEnable = faceBeautyEnable;
            return this;
        }

        public Builder withMaxRecordDuration(long duration) {
            this.maxRecordDuration = duration;
            return this;
        }

        public Builder withDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder withEncodingVideoFps(int encodingVideoFps) {
            this.encodingVideoFps = encodingVideoFps;
            return this;
        }

        public Builder withEncodingVideoBitrate(int encodingVideoBitrate) {
            this.encodingVideoBitrate = encodingVideoBitrate;
            return this;
        }

        public Builder withAudioBitRate(int audioBitRate) {
            this.audioBitRate = audioBitRate;
            return this;
        }

        public Builder withAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder withAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public Builder withHardwareEncoder(boolean isHardwareEncoder) {
            this.hardwareEncoder = isHardwareEncoder;
            return this;
        }

        /**
         * Copies all twenty fields one by one; a field added to both classes must also be added
         * here, or build will leave it at its default.
         */
        private void copyTo(VideoRecordParamSettings videoRecordParamSettings) {
            videoRecordParamSettings.videoSaveDir = this.videoSaveDir;
            videoRecordParamSettings.videoSaveFilePath = this.videoSaveFilePath;
            videoRecordParamSettings.videoCaptureDir = this.videoCaptureDir;
            videoRecordParamSettings.videoCaptureSaveType = this.videoCaptureSaveType;
            videoRecordParamSettings.videoCaptureWidth = this.videoCaptureWidth;
            videoRecordParamSettings.videoCaptureHeight = this.videoCaptureHeight;
            videoRecordParamSettings.videoRecordListener = this.videoRecordListener;
            videoRecordParamSettings.videoRecordFocusListener = this.videoRecordFocusListener;
            videoRecordParamSettings.preferredEncodingWidth = this.preferredEncodingWidth;
            videoRecordParamSettings.preferredEncodingHeight = this.preferredEncodingHeight;
            videoRecordParamSettings.cameraShowType = this.cameraShowType;
            videoRecordParamSettings.faceBeautyEnable = this.faceBeautyEnable;
            videoRecordParamSettings.maxRecordDuration = this.maxRecordDuration;
            videoRecordParamSettings.displayMode = this.displayMode;
            videoRecordParamSettings.encodingVideoFps = this.encodingVideoFps;
            videoRecordParamSettings.encodingVideoBitrate = this.encodingVideoBitrate;
            videoRecordParamSettings.audioBitRate = this.audioBitRate;
            videoRecordParamSettings.audioSampleRate = this.audioSampleRate;
            videoRecordParamSettings.audioChannels = this.audioChannels;
            videoRecordParamSettings.hardwareEncoder = this.hardwareEncoder;
        }

        /**
         * Each call returns a new object made from the builder's current values, so one builder
         * can produce several settings; a later with call only affects objects built after it.
         */
        public VideoRecordParamSettings build() {
            VideoRecordParamSettings videoRecordParamSettings = new VideoRecordParamSettings();
            this.copyTo(videoRecordParamSettings);
            return videoRecordParamSettings;
        }
    }

}
