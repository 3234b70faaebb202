/*
 * Holds one replaceable IVideoRecord and forwards each call to it, doing nothing while none is
 * set. setRecorder must come first for any call to take effect. destroy tears the recorder down
 * and clears it, so later calls do nothing until a new recorder is set.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

/**
 * @description: 视频录制功能管理类
 */
public class VideoRecordManager {
    private static final String TAG = "VideoPlayManager";
    private IVideoRecord recorder;

    public void setRecorder(IVideoRecord recorder) {
        this.recorder = recorder;
    }

    public void start() {
        if (recorder == null) return;
        recorder.start();
    }

    public void pause() {
        if (recorder == null) return;
        recorder.pause();
    }

    public void resume() {
        if (recorder == null) return;
        recorder.resume();
    }

    public void end() {
        if (recorder == null) return;
        recorder.end();
    }

    public void cancel() {
        if (recorder == null) return;
        recorder.cancel();
    }

    public void destroy() {
        if (recorder == null) return;
        recorder.destroy();
        // Clearing the field makes any call after destroy return early instead of reaching the
        // destroyed recorder.
        recorder = null;
    }

    public void manualFocus(int tapX, int tapY, int w, int h) {
        if (recorder == null) return;
        recorder.manualFocus(tapX, tapY, w, h);
    }

    public void switchCamera() {
        if (recorder == null) return;
        recorder.switchCamera();
    }

    public void openBeautyFace(boolean isOpen) {
        if (recorder == null) return;
        recorder.openBeautyFace(isOpen);
    }

}
