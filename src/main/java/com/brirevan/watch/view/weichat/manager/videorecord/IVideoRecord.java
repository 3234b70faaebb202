/*
 * Order of calls in QiNiuVideoRecord: create, prepareCamera, then start followed by end or cancel;
 * pause and resume bracket the screen going away, and destroy comes last.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

/**
 * 短视频录制器
 */
public interface IVideoRecord {

    void create(VideoRecordParamSettings settings);

    /**
     * Opens the camera and shows its preview.
     */
    void prepareCamera();

    void start();

    void pause();

    void resume();

    /**
     * Ends the recording and saves the video and its cover.
     */
    void end();

    /**
     * Ends the recording and throws it away.
     */
    void cancel();

    void destroy();

    /**
     * In QiNiuVideoRecord the focus size and tap point are in view pixels.
     */
    void manualFocus(int focusWidth, int focusHeight, int tapX, int tapY);

    void switchCamera();

    void openBeautyFace(boolean isOpen);
}
