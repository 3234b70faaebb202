/*
 * Implemented by the screen that shows a video. QiNiuVideoPlay draws into getVideoPlayView only
 * when it is a SurfaceView.
 */
package com.brirevan.watch.view.weichat.manager.videoplay;

import android.view.View;

/**
 * 视频播放过程的回调。位置和时长的单位都是毫秒
 */
public interface VideoPlayListener {

    /**
     * The view the video is drawn into.
     */
    View getVideoPlayView();

    View getVideoCaptureView();

    /**
     * QiNiuVideoPlay calls this every 200 ms while playing.
     */
    void onProgressChange(int currentMilliPosition, int totalMilliDuration);

    void onError(String message, int code);

    void onCompletion();

    /**
     * A remote video has been saved whole in the local cache.
     */
    void onAllCacheSaveToLocal();

    /**
     * loadTime is milliseconds since prepare; totalLoadSize is the played file's size in bytes.
     */
    void onFirstFramePlaySuccess(long loadTime, long totalLoadSize);

    void onPreparedSuccess(int preparedTime);
}
