/*
 * Filled through Builder and read by the player's create. QiNiuVideoPlay uses only
 * videoPlayListener from it. Values never set on the Builder stay 0 or null.
 */
package com.brirevan.watch.view.weichat.manager.videoplay;

/**
 * 视频播放参数
 */
public class VideoPlayParamSettings {

    /** VideoPlayParamConstant.DECODE_TYPE 的取值 */
    public int decodeType;
    /** 1 为直播流 */
    public int liveStreaming;
    /**
     * The player takes callbacks and its drawing view from this listener; with null, playback
     * still runs but nothing is drawn or reported.
     */
    public VideoPlayListener videoPlayListener;

    @Override
    public String toString() {
        // The listener is left out of the text.
        return "VideoPlayParamSettings{decodeType=" + decodeType + ", liveStreaming=" + liveStreaming + '}';
    }

    public static class Builder {
        private int decodeType;
        private int liveStreaming;
        private VideoPlayListener videoPlayListener;

        public Builder setDecodeType(int decodeType) {
            this.decodeType = decodeType;
            return this;
        }

        public Builder setLiveStreaming(int liveStreaming) {
            this.liveStreaming = liveStreaming;
            return this;
        }

        public Builder setVideoPlayListener(VideoPlayListener videoPlayListener) {
            this.videoPlayListener = videoPlayListener;
            return this;
        }

        /**
         * Each call makes a new settings object from the Builder's current values, so one Builder
         * can produce several.
         */
        public VideoPlayParamSettings build() {
            VideoPlayParamSettings settings = new VideoPlayParamSettings();
            settings.decodeType = decodeType;
            settings.liveStreaming = liveStreaming;
            settings.videoPlayListener = videoPlayListener;
            return settings;
        }
    }
}
