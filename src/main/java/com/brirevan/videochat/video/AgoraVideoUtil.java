/*
 * Wraps an Agora RtcEngine behind the BaseVideoUtil contract, so callers can drive video, camera
 * and audio without touching the SDK directly. Almost every method passes its arguments straight
 * to the engine and returns the engine's int result unchanged. Canvas setup first builds a
 * VideoCanvasModule and then copies its view, render mode and uid into an Agora VideoCanvas.
 * Camera focus, zoom and torch calls first ask the engine whether the feature is supported, and
 * fall back to a no-op or a fixed value when it is not.
 */
package com.brirevan.videochat.video;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class AgoraVideoUtil extends BaseVideoUtil {

    /**
     * Given once in the constructor and used by every delegating call; no method checks it for
     * null, so a live engine must be passed in.
     */
    private RtcEngine rtcEngine;

    public AgoraVideoUtil(RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    @Override
    public void setLowVideoProfile() {
        // Passes width 160, height 180, frame rate 10 and bitrate 120 to the engine's
        // four-argument profile call.
        rtcEngine.setVideoProfile(160, 180, 10, 120);
    }

    /**
     * Not declared in BaseVideoUtil, so callers can only reach it through an AgoraVideoUtil
     * reference; it sets 240 by 320 at 10 fps with bitrate 160.
     */
    public void setMediumVideoProfile() {
        rtcEngine.setVideoProfile(240, 320, 10, 160);
    }

    @Override
    public void setHighVideoProfile() {
        // Same frame rate and bitrate as the low profile (10 and 120), with only the size raised
        // to 480 by 540.
        rtcEngine.setVideoProfile(480, 540, 10, 120);
    }

    @Override
    public void setVideoProfile(int profile, boolean swapWidthAndHeight) {
        rtcEngine.setVideoProfile(profile, swapWidthAndHeight);
    }

    @Override
    public void setupLocalVideo(SurfaceView view, int uid) {
        // The module carries the render mode and uid chosen by buildLocalCanvas, so a change there
        // also changes what the engine receives here.
        VideoCanvasModule localVideoCanvasModule = buildLocalCanvas(view, uid);
        VideoCanvas canvas = new VideoCanvas(localVideoCanvasModule.view, localVideoCanvasModule.renderMode, localVideoCanvasModule.uid);
        rtcEngine.setupLocalVideo(canvas);
    }

    @Override
    public void setupRemoteVideo(SurfaceView view, int uid) {
        VideoCanvasModule remoteVideoCanvasModule = buildRemoteCanvas(view, uid);
        VideoCanvas canvas = new VideoCanvas(remoteVideoCanvasModule.view, remoteVideoCanvasModule.renderMode, remoteVideoCanvasModule.uid);
        rtcEngine.setupRemoteVideo(canvas);
    }

    @Override
    public VideoCanvasModule buildLocalCanvas(SurfaceView view, int uid) {
        // Local and remote canvases both use RENDER_MODE_HIDDEN here, while the NetEase wrapper
        // uses RENDER_MODE_FIT for both.
        return buildCanvas(view, VideoCanvasModule.RENDER_MODE_HIDDEN, uid);
    }

    @Override
    public VideoCanvasModule buildRemoteCanvas(SurfaceView view, int uid) {
        return buildCanvas(view, VideoCanvasModule.RENDER_MODE_HIDDEN, uid);
    }

    @Override
    public VideoCanvasModule buildCanvas(SurfaceView view, int renderMode, int uid) {
        return new VideoCanvasModule(view, renderMode, uid);
    }

    @Override
    public int enableVideo() {
        return rtcEngine.enableVideo();
    }

    @Override
    public int disableVideo() {
        return rtcEngine.disableVideo();
    }

    @Override
    public int startVideoPreview() {
        return rtcEngine.startPreview();
    }

    @Override
    public int stopVideoPreview() {
        return rtcEngine.stopPreview();
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return rtcEngine.muteLocalVideoStream(muted);
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return rtcEngine.muteRemoteVideoStream(uid, muted);
    }

    @Override
    public int switchCamera() {
        return rtcEngine.switchCamera();
    }

    @Override
    public boolean hasMultipleCameras() {
        return false;
    }

    private boolean isCameraFocusSupported() {
        return rtcEngine.isCameraFocusSupported();
    }

    @Override
    public void setCameraFocusPosition(float x, float y) {
        // When focus is unsupported the call does nothing and gives no result, so callers cannot
        // tell whether it took effect.
        if (isCameraFocusSupported()) {
            rtcEngine.setCameraFocusPositionInPreview(x, y);
        }
    }

    @Override
    public void setAutoFocusFaceMode(boolean enabled) {
        if (isCameraFocusSupported()) {
            rtcEngine.setCameraAutoFocusFaceModeEnabled(true);
        }
    }

    private boolean isCameraZoomSupported() {
        return rtcEngine.isCameraZoomSupported();
    }

    @Override
    public void setZoom(float zoom) {
        // Zoom requests are dropped without notice on devices where the engine reports zoom as
        // unsupported.
        if (isCameraZoomSupported()) {
            rtcEngine.setCameraZoomFactor(zoom);
        }
    }

    @Override
    public float getCurrentZoom() {
        // Returns the same -1000.0F value that getMaxZoom gives when zoom is unsupported, so
        // callers should treat it as "no value" rather than as a real zoom factor.
        return -1000.0F;
    }

    @Override
    public float getMaxZoom() {
        if (isCameraZoomSupported()) {
            return rtcEngine.getCameraMaxZoomFactor();
        }

        // Fallback for devices without camera zoom support.
        return -1000.0F;
    }

    private boolean isCameraTorchSupported() {
        return rtcEngine.isCameraTorchSupported();
    }

    @Override
    public int setFlash(boolean onOff) {
        if (isCameraTorchSupported()) {
            return rtcEngine.setCameraTorchOn(onOff);
        }
        // -1 matches the BaseVideoUtil contract for a device that does not support the flash.
        return -1;
    }

    @Override
    public int setSpeaker(boolean onOff) {
        return rtcEngine.setEnableSpeakerphone(onOff);
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return rtcEngine.muteLocalAudioStream(muted);
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return rtcEngine.muteRemoteAudioStream(uid, muted);
    }

    @Override
    public int startAVRecording(long roomId) {
        return 0;
    }

    @Override
    public int stopAVRecording(long roomId) {
        return 0;
    }

    @Override
    public void configure(Context context, int uid, int profile) {

    }

}
