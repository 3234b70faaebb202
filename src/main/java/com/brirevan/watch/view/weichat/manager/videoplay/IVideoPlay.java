/*
 * Implemented by QiNiuVideoPlay. There create must come first, start may be called before
 * preparing finishes, and after destroy every call does nothing until create runs again.
 */
package com.brirevan.watch.view.weichat.manager.videoplay;

/**
 * 视频播放器。位置和时长的单位都是毫秒
 */
public interface IVideoPlay {

    void create(VideoPlayParamSettings settings);

    /**
     * Prepares a local file or a remote url.
     */
    void prepare(String videoPath);

    void start(boolean isLiveStreaming);

    void pause();

    void resume();

    void stop();

    void reset();

    void destroy();

    void seekTo(int position);

    int getCurrentPlayPosition();

    boolean isPlaying();

    void setIOCacheSize(int size);
}
