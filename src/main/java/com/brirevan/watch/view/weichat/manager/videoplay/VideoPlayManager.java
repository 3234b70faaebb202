/*
 * Holds at most one IVideoPlay and passes each call on to it. Without a player, calls are ignored,
 * the position reads 0 and isPlaying reads false, so screens can call it before a player is set or
 * after destroy.
 */
package com.brirevan.watch.view.weichat.manager.videoplay;

/**
 * 视频播放管理：把调用交给设置的播放器，没有播放器时不做任何事
 */
public class VideoPlayManager {

    private IVideoPlay videoPlay;

    /**
     * Replacing the player does not destroy the previous one; that is up to the caller.
     */
    public void setVideoPlay(IVideoPlay videoPlay) {
        this.videoPlay = videoPlay;
    }

    public void prepare(String videoPath) {
        if (videoPlay == null) return;
        videoPlay.prepare(videoPath);
    }

    public void start(boolean isLiveStreaming) {
        if (videoPlay == null) return;
        videoPlay.start(isLiveStreaming);
    }

    public void pause() {
        if (videoPlay == null) return;
        videoPlay.pause();
    }

    public void resume() {
        if (videoPlay == null) return;
        videoPlay.resume();
    }

    public void stop() {
        if (videoPlay == null) return;
        videoPlay.stop();
    }

    public void reset() {
        if (videoPlay == null) return;
        videoPlay.reset();
    }

    /**
     * Releases the player; later calls do nothing.
     */
    public void destroy() {
        if (videoPlay == null) return;
        videoPlay.destroy();
        videoPlay = null;
    }

    public void seekTo(int position) {
        if (videoPlay == null) return;
        videoPlay.seekTo(position);
    }

    public int getCurrentPlayPosition() {
        return videoPlay == null ? 0 : videoPlay.getCurrentPlayPosition();
    }

    public boolean isPlaying() {
        return videoPlay != null && videoPlay.isPlaying();
    }

    public void setIOCacheSize(int size) {
        if (videoPlay == null) return;
        videoPlay.setIOCacheSize(size);
    }
}
